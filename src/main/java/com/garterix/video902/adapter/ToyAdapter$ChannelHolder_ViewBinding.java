/*
 * Binds the seven view fields of a ToyAdapter.ChannelHolder to views found by id in the given root
 * view, and clears them again on unbind. The constructor does all lookups up front. unbind() may
 * run only once per instance, because it drops its reference to the holder.
 */
package com.garterix.video902.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterix.video902.R;
import com.garterix.video902.ypylibs.view.MaterialIconView;
import com.like.LikeButton;

public class ToyAdapter$ChannelHolder_ViewBinding implements Unbinder {
  private ToyAdapter.ChannelHolder target;

  public ToyAdapter$ChannelHolder_ViewBinding(ToyAdapter.ChannelHolder target, View source) {
    this.target = target;

    target.mImgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgView'", AppCompatImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    // Card view is the only optional lookup, so mCardView stays null when source has no view with
    // that id, while every other lookup fails if its view is absent.
    target.mCardView = Utils.findOptionalViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mBtnFavorite = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFavorite'", LikeButton.class);
    target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'mBtnMenu'", MaterialIconView.class);
  }

  @Override
  public void unbind() {
    ToyAdapter.ChannelHolder target = this.target;
    // Clearing target first makes a second unbind call fail here instead of silently nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgView = null;
    target.mTvName = null;
    target.mTvDuration = null;
    target.mLayoutRoot = null;
    target.mCardView = null;
    target.mBtnFavorite = null;
    target.mBtnMenu = null;
  }
}
