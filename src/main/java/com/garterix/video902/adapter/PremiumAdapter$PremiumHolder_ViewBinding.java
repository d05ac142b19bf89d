/*
 * Fills the six view fields of a premium plan row holder: image, name, buy button, price text, buy
 * icon and root. unbind clears them again. The buy button must be a RelativeLayout and the icon an
 * AppCompatTextView, or binding throws.
 */
package com.garterix.video902.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterix.video902.R;

public class PremiumAdapter$PremiumHolder_ViewBinding implements Unbinder {
  private PremiumAdapter.PremiumHolder target;

  @UiThread
  public PremiumAdapter$PremiumHolder_ViewBinding(PremiumAdapter.PremiumHolder target,
      View source) {
    this.target = target;

    target.mImgMember = Utils.findRequiredViewAsType(source, R.id.img_member, "field 'mImgMember'", ImageView.class);
    target.mTvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'mTvMember'", TextView.class);
    // The buy button is typed as RelativeLayout because the adapter sets its background and click
    // listener as a container, not as a text view.
    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBtnBuy'", RelativeLayout.class);
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'mTvBuy'", TextView.class);
    target.mIconBuy = Utils.findRequiredViewAsType(source, R.id.ic_buy, "field 'mIconBuy'", AppCompatTextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumAdapter.PremiumHolder target = this.target;
    // A repeated unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgMember = null;
    target.mTvMember = null;
    target.mBtnBuy = null;
    target.mTvBuy = null;
    target.mIconBuy = null;
    target.mLayoutRoot = null;
  }
}
