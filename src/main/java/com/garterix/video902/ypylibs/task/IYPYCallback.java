package com.garterix.video902.ypylibs.task;

/**
 * A plain action to run later, e.g. when a dialog button is pressed or a load is done.
 */
public interface IYPYCallback {
    void onAction();
}
