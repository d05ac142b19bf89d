// Stand-in for the Play services Tasks library: the listener of a finished task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
