/*
 * Fills the image, name and root fields of a playlist row holder from its item view and clears
 * them in unbind. A missing id throws when the row is created.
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

public class PlaylistAdapter$PlaylistHolder_ViewBinding implements Unbinder {
  private PlaylistAdapter.PlaylistHolder target;

  @UiThread
  public PlaylistAdapter$PlaylistHolder_ViewBinding(PlaylistAdapter.PlaylistHolder target,
      View source) {
    this.target = target;

    target.mImgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgView'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // The root is stored as a plain View, so no type check is made for it.
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistAdapter.PlaylistHolder target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgView = null;
    target.mTvName = null;
    target.mLayoutRoot = null;
  }
}
