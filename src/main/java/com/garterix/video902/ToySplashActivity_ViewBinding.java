/*
 * Binds the splash layout's progress bar into ToySplashActivity's field and clears it on unbind;
 * the lookup throws if the id is missing or is not a CircularProgressBar.
 */
package com.garterix.video902;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterix.video902.ypylibs.view.CircularProgressBar;

public class ToySplashActivity_ViewBinding implements Unbinder {
  private ToySplashActivity target;

  @UiThread
  public ToySplashActivity_ViewBinding(ToySplashActivity target) {
    // Searches the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToySplashActivity_ViewBinding(ToySplashActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToySplashActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}
