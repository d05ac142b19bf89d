/*
 * Fills the four view fields of an app list row holder from its item view and clears them again in
 * unbind. Each lookup is required, so a layout missing any of these ids fails at bind time.
 */
package com.garterix.video902.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterix.video902.R;

public class AppAdapter$AppHolder_ViewBinding implements Unbinder {
  private AppAdapter.AppHolder target;

  @UiThread
  public AppAdapter$AppHolder_ViewBinding(AppAdapter.AppHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvName'", TextView.class);
    target.mTvInstall = Utils.findRequiredViewAsType(source, R.id.btn_install_now, "field 'mTvInstall'", TextView.class);
    target.mIconApps = Utils.findRequiredViewAsType(source, R.id.img_apps, "field 'mIconApps'", ImageView.class);
    // mLayoutRoot is declared as a plain View, so it is found without a type cast and any view
    // class is accepted there.
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AppAdapter.AppHolder target = this.target;
    // Throws on a second unbind; target is nulled first so the check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvInstall = null;
    target.mIconApps = null;
    target.mLayoutRoot = null;
  }
}
