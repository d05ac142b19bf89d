/*
 * Binds the sale-off screen's views into ToySaleOffActivity's fields and sends clicks on the
 * terms, policy, decline and buy views to the activity's single onClick. The constructor looks up
 * each view by id in the given root and fails at once if one is missing or has the wrong type.
 * unbind must then be called once. It clears the fields and detaches the four click listeners,
 * whose views are kept in their own fields so the listeners can still be removed after the
 * activity's references are nulled.
 */
package com.garterix.video902;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

public class ToySaleOffActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks this binding as already
   * released.
   */
  private ToySaleOffActivity target;

  /**
   * Clicked views, kept only so unbind can remove their listeners.
   */
  private View tosViewRef;
  private View policyViewRef;
  private View declineViewRef;
  private View buyViewRef;

  @UiThread
  public ToySaleOffActivity_ViewBinding(ToySaleOffActivity target) {
    // With no root given, lookups search the window's whole decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToySaleOffActivity_ViewBinding(final ToySaleOffActivity target, View source) {
    this.target = target;

    View view;
    target.layoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layoutBg'", RelativeLayout.class);
    target.layoutTotal = Utils.findRequiredViewAsType(source, R.id.layoutTotal, "field 'layoutTotal'", RelativeLayout.class);
    target.mTvTitleSaleOff = Utils.findRequiredViewAsType(source, R.id.tvTitleSaleOff, "field 'mTvTitleSaleOff'", AppCompatTextView.class);
    target.mTvInfoSaleOff = Utils.findRequiredViewAsType(source, R.id.tvInfoSaleOff, "field 'mTvInfoSaleOff'", AppCompatTextView.class);
    target.mTvInfoPrice = Utils.findRequiredViewAsType(source, R.id.tvInfoPrice, "field 'mTvInfoPrice'", AppCompatTextView.class);
    // Fetched as a plain View first because the same instance also gets the click listener and is
    // saved for unbind.
    view = Utils.findRequiredView(source, R.id.tv_tos, "field 'mTvTos' and method 'onClick'");
    target.mTvTos = Utils.castView(view, R.id.tv_tos, "field 'mTvTos'", AppCompatTextView.class);
    tosViewRef = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // calls onClick once. All four listeners pass on the clicked view, so onClick can tell them
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "field 'mTvPolicy' and method 'onClick'");
    target.mTvPolicy = Utils.castView(view, R.id.tv_policy, "field 'mTvPolicy'", AppCompatTextView.class);
    policyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvInfoDuration = Utils.findRequiredViewAsType(source, R.id.tvInfoDuration, "field 'mTvInfoDuration'", AppCompatTextView.class);
    target.mImgSaleOff = Utils.findRequiredViewAsType(source, R.id.imgSaleOff, "field 'mImgSaleOff'", AppCompatImageView.class);
    target.layoutDecline = Utils.findRequiredViewAsType(source, R.id.layoutDecline, "field 'layoutDecline'", MaterialRippleLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDecline, "field 'btnDecline' and method 'onClick'");
    target.btnDecline = Utils.castView(view, R.id.btnDecline, "field 'btnDecline'", AppCompatTextView.class);
    declineViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onClick'");
    // Stored without a cast, so any view type with this id is accepted.
    target.mBtnBuy = view;
    buyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToySaleOffActivity target = this.target;
    // A second call throws instead of running again on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBg = null;
    target.layoutTotal = null;
    target.mTvTitleSaleOff = null;
    target.mTvInfoSaleOff = null;
    target.mTvInfoPrice = null;
    target.mTvTos = null;
    target.mTvPolicy = null;
    target.mTvInfoDuration = null;
    target.mImgSaleOff = null;
    target.layoutDecline = null;
    target.btnDecline = null;
    target.mDivider = null;
    target.mBtnBuy = null;

    tosViewRef.setOnClickListener(null);
    tosViewRef = null;
    policyViewRef.setOnClickListener(null);
    policyViewRef = null;
    declineViewRef.setOnClickListener(null);
    declineViewRef = null;
    buyViewRef.setOnClickListener(null);
    buyViewRef = null;
  }
}
