/*
 * Connects ToyMainMenuActivity's view fields to layout views and forwards clicks on seven views to
 * its single onClick. The one-argument constructor uses the window's decor view as the lookup
 * root. Every lookup is required, so a missing id or a wrong view type fails when binding. Views
 * that get listeners are kept in fields so unbind can detach them; unbind also sets the activity's
 * fields to null and may run only once.
 */
package com.garterix.video902;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterix.video902.ypylibs.view.HeartBeatFloatActionButton;
import com.balysv.materialripple.MaterialRippleLayout;

public class ToyMainMenuActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the marker that bindings were already cleared.
     */
    private ToyMainMenuActivity target;

    /**
     * These fields are kept only so unbind can remove the click listeners.
     */
    private View viewBtnSetting;
    private View viewImgBadge;
    private View viewBtnGift;
    private View viewBtnPlay;
    private View viewBtnRemoveAds;
    private View viewBtnSleep;
    private View viewBtnLock;

    public ToyMainMenuActivity_ViewBinding(ToyMainMenuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ToyMainMenuActivity_ViewBinding(final ToyMainMenuActivity target, View source) {
        this.target = target;

        target.mLayoutPremium = Utils.findRequiredViewAsType(source, R.id.layout_remove_ads, "field 'mLayoutPremium'", MaterialRippleLayout.class);

        target.layoutMoreApps = Utils.findRequiredViewAsType(source,
                R.id.layoutMoreApps, "field 'layoutMoreApps'", ConstraintLayout.class);

        target.viewPagerMoreApps = Utils.findRequiredViewAsType(source,
                R.id.view_pager, "field 'viewPagerMoreApps'", ViewPager.class);

        // The description string is used in the error message if the lookup or cast fails.
        View view = Utils.findRequiredView(source, R.id.btn_setting, "field 'mBtnSetting' and method 'onClick'");
        target.mBtnSetting = Utils.castView(view, R.id.btn_setting, "field 'mBtnSetting'", AppCompatImageView.class);
        viewBtnSetting = view;
        // The debouncing listener filters rapid repeat taps; every button forwards to the same
        // onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnGift, "field 'btnGift' and method 'onClick'");
        target.btnGift = Utils.castView(view, R.id.btnGift, "field 'btnGift'", HeartBeatFloatActionButton.class);
        viewBtnGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Bound without a listener; taps on the lock reach onClick through btn_lock instead.
        target.mImgLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'mImgLock'", AppCompatImageView.class);

        view = Utils.findRequiredView(source, R.id.img_badge_pro, "field 'mImgBadge' and method 'onClick'");
        target.mImgBadge = Utils.castView(view, R.id.img_badge_pro, "field 'mImgBadge'", AppCompatImageView.class);
        viewImgBadge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // No field is assigned here, only a click listener.
        view = Utils.findRequiredView(source, R.id.btn_play, "method 'onClick'");
        viewBtnPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_remove_ads, "method 'onClick'");
        viewBtnRemoveAds = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_sleep, "method 'onClick'");
        viewBtnSleep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_lock, "method 'onClick'");
        viewBtnLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ToyMainMenuActivity target = this.target;
        // A second call to unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null means the activity no longer holds these views after release.
        target.mLayoutPremium = null;
        target.layoutMoreApps = null;
        target.viewPagerMoreApps = null;
        target.mBtnSetting = null;
        target.btnGift = null;
        target.mImgLock = null;
        target.mImgBadge = null;

        viewBtnSetting.setOnClickListener(null);
        viewBtnSetting = null;
        viewBtnGift.setOnClickListener(null);
        viewBtnGift = null;
        viewImgBadge.setOnClickListener(null);
        viewImgBadge = null;
        viewBtnPlay.setOnClickListener(null);
        viewBtnPlay = null;
        viewBtnRemoveAds.setOnClickListener(null);
        viewBtnRemoveAds = null;
        viewBtnSleep.setOnClickListener(null);
        viewBtnSleep = null;
        viewBtnLock.setOnClickListener(null);
        viewBtnLock = null;
    }
}
