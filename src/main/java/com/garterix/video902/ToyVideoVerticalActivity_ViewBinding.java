/*
 * Connects the vertical video player screen to its layout: it looks up the header, control bar,
 * overlay, video surface, title, play button, sleep text, progress bar and favourite button, and
 * stores each in a field of the activity. It also attaches debounced click handlers to seven
 * views, and every one of them forwards the tapped view to the activity's single onClick method.
 * The constructor must run before the activity touches any bound field. unbind reverses both
 * steps: it clears the activity's fields and detaches the listeners.
 */
package com.garterix.video902;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterix.video902.R;
import com.garterix.video902.ypylibs.view.CircularProgressBar;
import com.garterix.video902.ypylibs.view.MaterialIconView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.like.LikeButton;

public class ToyVideoVerticalActivity_ViewBinding implements Unbinder {
  private ToyVideoVerticalActivity target;

  /**
   * These view fields keep each clickable view after binding, so unbind can remove its listener
   * without searching the layout again.
   */
  private View viewImgFake;

  private View viewBtnPlay;

  private View viewBtnBack;

  private View viewBtnNext;

  private View viewBtnPrev;

  private View viewBtnForward;

  private View viewBtnReplay;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The content view must already be set, or the first missing required view throws.
   */
  @UiThread
  public ToyVideoVerticalActivity_ViewBinding(ToyVideoVerticalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: a missing id, or a view of the wrong type, throws
   * IllegalStateException and names the quoted field, so the layout and the activity's fields must
   * stay in step.
   */
  @UiThread
  public ToyVideoVerticalActivity_ViewBinding(final ToyVideoVerticalActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", RelativeLayout.class);
    target.mLayoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'mLayoutControl'", RelativeLayout.class);
    target.mImgOverlay = Utils.findRequiredViewAsType(source, R.id.img_overlay, "field 'mImgOverlay'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mVideoView'", VideoView.class);
    // One lookup serves two purposes. The view is cast into the mImgFake field and also receives
    // the click listener, which is why the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.img_fake, "field 'mImgFake' and method 'onClick'");
    target.mImgFake = Utils.castView(view, R.id.img_fake, "field 'mImgFake'", ImageView.class);
    viewImgFake = view;
    // DebouncingOnClickListener runs doClick only for a click that is not already pending, so a
    // rapid double tap reaches the activity once. Passing the view along lets onClick tell which
    // control was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", MaterialIconView.class);
    viewBtnPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvSleepInfo = Utils.findRequiredViewAsType(source, R.id.tv_sleep_info, "field 'mTvSleepInfo'", AppCompatTextView.class);
    target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mCircularProgressBar'", CircularProgressBar.class);
    target.mBtnFav = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFav'", LikeButton.class);
    // The back, next, previous, forward and replay buttons get no field on the activity. They are
    // found only to attach the click handler, and the local field is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'onClick'");
    viewBtnPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forward, "method 'onClick'");
    viewBtnForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClick'");
    viewBtnReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called exactly once, on the UI thread. A second call throws because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ToyVideoVerticalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any other step makes a repeated unbind fail fast, instead of nulling
    // fields a second time.
    this.target = null;

    target.mLayoutHeader = null;
    target.mLayoutControl = null;
    target.mImgOverlay = null;
    target.mVideoView = null;
    target.mImgFake = null;
    target.mTvTitle = null;
    target.mBtnPlay = null;
    target.mTvSleepInfo = null;
    target.mCircularProgressBar = null;
    target.mBtnFav = null;

    // Removing the listeners drops the anonymous handlers, which capture the activity, so the
    // views no longer keep it reachable.
    viewImgFake.setOnClickListener(null);
    viewImgFake = null;
    viewBtnPlay.setOnClickListener(null);
    viewBtnPlay = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnPrev.setOnClickListener(null);
    viewBtnPrev = null;
    viewBtnForward.setOnClickListener(null);
    viewBtnForward = null;
    viewBtnReplay.setOnClickListener(null);
    viewBtnReplay = null;
  }
}
