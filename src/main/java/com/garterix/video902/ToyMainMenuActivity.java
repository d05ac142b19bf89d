/*
 * Drives the main menu screen: after setup it shows or hides the premium UI, can schedule a
 * pulsing gift offer, and routes the play, lock, sleep-timer, settings, remove-ads and gift
 * buttons, most of them through showDialogOperation. Premium users with the lock enabled are sent
 * to the pattern screen before the video tabs, while other users may be stopped by a video limit.
 * A background fetch of a promotional app list fills a view pager that then advances itself. Two
 * handlers keep the delayed gift offer and the pager rotation separate so each can be cancelled
 * alone, and onDestroy clears both.
 */
package com.garterix.video902;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garterix.video902.adapter.MoreAppAdapter;
import com.garterix.video902.dataMng.MemberShipManager;
import com.garterix.video902.dataMng.MoreAppNetUtils;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.model.AppModel;
import com.garterix.video902.model.ResultModel;
import com.garterix.video902.setting.ToySettingManager;
import com.garterix.video902.ypylibs.executor.YPYExecutorSupplier;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;
import com.garterix.video902.ypylibs.utils.ShareActionUtils;
import com.garterix.video902.ypylibs.view.HeartBeatFloatActionButton;
import com.balysv.materialripple.MaterialRippleLayout;
import com.triggertrap.seekarc.SeekArc;

import java.util.ArrayList;
import java.util.Collections;

public class ToyMainMenuActivity extends ToyFragmentActivity implements View.OnClickListener {
    /**
     * Holds only the delayed gift-offer post, so it can be cancelled when the user turns premium
     * or the screen is destroyed.
     */
    private final Handler mHandler = new Handler();
    /**
     * Drives only the pager rotation, so clearing it never cancels a pending gift offer.
     */
    private final Handler mMoreHandler = new Handler();
    @BindView(R.id.layout_remove_ads)
    MaterialRippleLayout mLayoutPremium;
    @BindView(R.id.btnGift)
    HeartBeatFloatActionButton btnGift;
    @BindView(R.id.img_badge_pro)
    AppCompatImageView mImgBadge;
    @BindView(R.id.img_lock)
    AppCompatImageView mImgLock;
    @BindView(R.id.btn_setting)
    AppCompatImageView mBtnSetting;
    @BindView(R.id.view_pager)
    ViewPager viewPagerMoreApps;
    @BindView(R.id.layoutMoreApps)
    ConstraintLayout layoutMoreApps;
    /**
     * Shuffled list behind the pager; autoNext reads its size to wrap around, and setting it to
     * null in onDestroy stops the rotation.
     */
    private ArrayList<AppModel> listMoreApps;

    @Override
    public int getResId() {
        return R.layout.activity_main_menu;
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        setIsAllowPressMoreToExit(true);
        updateInfoPremium();
        // Sets the lock icon from the stored flag at start; onUpdateLockFunction keeps it in sync
        // after that.
        final boolean flagLock = ToySettingManager.getLockFunction(this);
        this.mImgLock.setImageResource(flagLock ? R.drawable.ic_main_bt_lock_36dp : R.drawable.ic_main_bt_unlock_36dp);
        if (!this.isPremium) {
            // Scheduled only for non-premium users; showOffer checks again because the status can
            // change during the delay.
            mHandler.postDelayed(this::showOffer, SALE_OFF_TIMER);
        }
        startCheckMoreApps();
    }

    private void showOffer() {
        final boolean allow = ToyTotalDataManager.getInstance(this).isAllowShowSaleOff();
        // The offer needs a premium-free user, permission from the data manager and a network
        // connection.
        if (!isPremium && allow && ApplicationUtils.isOnline(this)) {
            btnGift.setVisibility(View.VISIBLE);
            btnGift.setDuration(150);
            btnGift.toggle();
        }
    }

    /**
     * Called from both onDoWhenDone and onDoWhenResume, so on the non-premium path every call adds
     * one to the stored open count.
     */
    private void updateInfoPremium() {
        this.mLayoutPremium.setVisibility(this.isPremium ? View.GONE : View.VISIBLE);
        mImgBadge.setVisibility(this.isPremium ? View.VISIBLE : View.GONE);
        if (this.isPremium) {
            final int id = ToySettingManager.getIdMember(this);
            // Member ids start at 1, so id 1 picks the first badge image.
            mImgBadge.setImageResource(MemberShipManager.IMG_MEMBERS[id - 1]);

            final int minute = ToySettingManager.getSleepMode(this);
            // Restarts the sleep countdown from the stored minutes, for example 15 becomes 15 *
            // ONE_MINUTE, while non-premium users get 0.
            ToyTotalDataManager.getInstance(this).setCurrentTime(minute * ONE_MINUTE);

            // If the user upgraded while the gift was showing, pending offer posts are dropped and
            // the button is hidden.
            if (btnGift.getVisibility() == View.VISIBLE) {
                mHandler.removeCallbacksAndMessages(null);
                btnGift.stop();
                btnGift.setVisibility(View.INVISIBLE);
            }

        } else {

            final long openApp = ToySettingManager.getOpenApp(this) + 1;
            ToySettingManager.setOpenApp(this, openApp);

            ToyTotalDataManager.getInstance(this).setCurrentTime(0L);
        }
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();
        this.updateInfoPremium();
    }

    @Override
    @OnClick({R.id.btn_play, R.id.btn_remove_ads, R.id.btn_lock, R.id.btn_setting, R.id.btn_sleep, R.id.img_badge_pro, R.id.btnGift})
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.btn_play) {
            this.onStartGoToTabVideo();

        } else if (id == R.id.btn_setting) {
            showDialogOperation(this::showMenuPopup);

        } else if (id == R.id.btn_remove_ads) {
            showDialogOperation(() -> goToPremium(ToyMainMenuActivity.class));

        } else if (id == R.id.btn_lock) {
            // The inverted flag goes only to showDialogOperation; onUpdateLockFunction reads and
            // flips the stored value itself.
            final boolean flagLock = !ToySettingManager.getLockFunction(this);
            showDialogOperation(this::onUpdateLockFunction, flagLock);

        } else if (id == R.id.btn_sleep) {
            showDialogOperation(this::showDialogSleepMode);

        } else if (id == R.id.img_badge_pro) {
            showToast(R.string.info_premium_member);

        } else if (id == R.id.btnGift) {
            showDialogOperation(() -> {
                // The gift button is stopped and hidden before the sale screen opens.
                btnGift.stop();
                btnGift.setVisibility(View.INVISIBLE);
                goToSaleOff();
            });
        }
    }

    @Override
    protected void onDestroy() {
        //stop
        btnGift.stop();

        // Clearing the list and setting it to null makes any autoNext tick that is still queued
        // return at once.
        if (this.listMoreApps != null) {
            this.listMoreApps.clear();
            this.listMoreApps = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mMoreHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void onStartGoToTabVideo() {
        // The lock only applies to premium users; when no pattern is saved, isEmptyLock has
        // already opened the create screen, so this returns.
        if (ToySettingManager.getLockFunction(this) && isPremium) {
            final boolean flagEmpty = this.isEmptyLock(true);
            if (flagEmpty) {
                return;
            }

            this.goToPattern(TYPE_CHECK_PATTERN, true);

        } else {
            if (this.isLimitedVideo()) {
                this.showDialogUpgradePremium(ToyMainMenuActivity.class);

            } else {
                this.goToTabVideo();
            }
        }
    }

    private void goToTabVideo() {
        dismissProgressDialog();
        this.startActivity(new Intent(this, ToyTabMainActivity.class));
        // Finishing removes the menu, so the tab screen replaces it.
        finish();
    }

    private void onUpdateLockFunction() {
        //bạn cần upgrade premium mới dùng được function này!
        if (!this.isPremium) {
            showToastWithLongTime(R.string.info_upgrade_premium);
            this.goToPremium(ToyMainMenuActivity.class);
            return;
        }

        // If the app is locked but no pattern exists, the create screen opens and the stored flag
        // stays as it was.
        final boolean flagLock = ToySettingManager.getLockFunction(this);

        //nếu khóa đang mở, mà password rỗng => tạo mới!
        if (flagLock) {
            final boolean flagEmpty = this.isEmptyLock(false);
            if (flagEmpty) {
                return;
            }
        }

        //update
        final boolean flagNewStatus = !flagLock;
        ToySettingManager.setLockFunction(this, flagNewStatus);
        this.mImgLock.setImageResource(flagNewStatus ? R.drawable.ic_main_bt_lock_36dp : R.drawable.ic_main_bt_unlock_36dp);

        //thông báo
        if (flagNewStatus) {
            showToastWithLongTime(R.string.info_lock_application);
        } else {
            showToastWithLongTime(R.string.info_unlock_application);
        }
    }

    /**
     * Returns true after launching pattern creation, which also finishes this activity, so callers
     * must stop right away.
     */
    private boolean isEmptyLock(final boolean flagShowControl) {
        final String pass = ToySettingManager.getPatternData(this);
        //-> create mới lock screen
        if (TextUtils.isEmpty(pass)) {
            this.goToPattern(TYPE_CREATE_PATTERN, flagShowControl);
            return true;
        }
        return false;
    }

    public void showDialogSleepMode() {
        if (!this.isPremium) {
            showToastWithLongTime(R.string.info_upgrade_premium);
            this.goToPremium(ToyMainMenuActivity.class);
            return;
        }

        final int minute = ToySettingManager.getSleepMode(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_sleep_time, null);

        final TextView mTvInfo = view.findViewById(R.id.tv_info);
        // Zero minutes shows the "off" label instead of a minute count.
        final String info = (minute > 0) ? String.format(getString(R.string.format_minutes), minute) : getString(R.string.title_off);
        mTvInfo.setText(info);
        final SeekArc sb = view.findViewById(R.id.seek_sleep);
        sb.setProgressColor(getResources().getColor(R.color.dialog_color_accent));
        sb.setArcColor(getResources().getColor(R.color.dialog_color_secondary_text));
        // The arc counts steps, not minutes.
        sb.setMax(MAX_SLEEP_MODE / STEP_SLEEP_MODE);
        sb.setProgressWidth(getResources().getDimensionPixelOffset(R.dimen.tiny_margin));
        // each step of the arc is 5 minutes
        sb.setProgress(minute / STEP_SLEEP_MODE);
        sb.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                try {
                    // Saves progress * step, then reads the value back, so the label and the
                    // countdown use what was actually stored.
                    ToySettingManager.setSleepMode(ToyMainMenuActivity.this, progress * STEP_SLEEP_MODE);

                    final int min = ToySettingManager.getSleepMode(ToyMainMenuActivity.this);
                    final String inforPro = String.format(getString(R.string.format_minutes), min);

                    // Progress 0 means the timer is off.
                    mTvInfo.setText((progress == 0) ? getString(R.string.title_off) : inforPro);

                    //update
                    ToyTotalDataManager.getInstance(ToyMainMenuActivity.this).setCurrentTime(min * ONE_MINUTE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            }
        });
        final MaterialDialog.Builder builder = this.createBasicDialogBuilder(R.string.title_sleep_timer, R.string.title_done, 0);
        // The false argument puts the custom view in without a scroll wrapper.
        builder.customView(view, false);

        //show
        final MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private void showMenuPopup() {
        try {
            final PopupMenu popup = new PopupMenu(this, this.mBtnSetting);
            popup.inflate(R.menu.menu_main);
            // Returns true so the click counts as handled even if processing throws.
            popup.setOnMenuItemClickListener(item -> {
                try {
                    processItemClick(item.getItemId());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            });

            popup.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processItemClick(final int itemId) {
        if (itemId == R.id.action_term_of_use) {
            ShareActionUtils.goToUrl(this, "https://app-policy.example/privacy-policy.html");
        } else if (itemId == R.id.action_contact_us) {
            ShareActionUtils.shareViaEmail(this, "support@app-contact.example", "", "");
        } else if (itemId == R.id.action_privacy_policy) {
            ShareActionUtils.goToUrl(this, "https://app-policy.example/privacy-policy.html");
        } else if (itemId == R.id.action_share) {
            // Builds the store link for this app's own package name.
            final String mUrl = String.format(URL_FORMAT_LINK_APP, this.getPackageName());
            final String text = String.format(getString(R.string.info_share_app), getString(R.string.app_name), mUrl);

            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, getString(R.string.title_menu_share)));

        } else if (itemId == R.id.action_rate_me) {
            final String mUrl = String.format(URL_FORMAT_LINK_APP, getPackageName());
            ShareActionUtils.goToUrl(this, mUrl);
            // Marks the app as rated as soon as the store page opens.
            ToySettingManager.setRateApp(this, true);
        }
    }

    /**
     * Finishes after starting, so the pattern screen replaces the menu; KEY_IS_PLAY carries the
     * controller flag.
     */
    private void goToPattern(final int type, final boolean flagController) {
        final Intent intent = new Intent(this, ToyPatternActivity.class);
        intent.putExtra(KEY_TYPE_PATTERN, type);
        intent.putExtra(KEY_IS_PLAY, flagController);
        startActivity(intent);
        finish();
    }

    private void startCheckMoreApps() {
        // Does nothing offline, so the section keeps its layout visibility; the fetch runs on a
        // background executor and the UI update goes back to the main thread.
        try {
            final boolean isOnline = ApplicationUtils.isOnline(this);
            if (!isOnline) {
                return;
            }
            YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                final ResultModel results = MoreAppNetUtils.getListAppModels(mTotalMng.getUrlMoreApp());
                runOnUiThread(() -> {
                    try {
                        if (results != null && results.isResultOk()) {
                            final ArrayList<AppModel> listModel = results.getListModels();
                            if (listModel != null && listModel.size() > 0) {

                                // Shuffled so the app order changes between launches.
                                Collections.shuffle(listModel);

                                this.listMoreApps = listModel;
                                layoutMoreApps.setVisibility(View.VISIBLE);
                                //update
                                MoreAppAdapter mMoreAppAdapter = new MoreAppAdapter(this, listModel);
                                mMoreAppAdapter.setOnItemClickListener(model -> {
                                    final String mUrl = String.format(URL_FORMAT_LINK_APP, model.getPkg());
                                    ShareActionUtils.goToUrl(this, mUrl);
                                });
                                viewPagerMoreApps.setAdapter(mMoreAppAdapter);
                                // Removes any earlier rotation before starting a new one, so two
                                // chains never run at once.
                                mMoreHandler.removeCallbacksAndMessages(null);
                                this.autoNext();
                            }
                        } else {
                            // A failed or missing result hides the section, while an ok result
                            // with an empty list leaves it unchanged.
                            mMoreHandler.removeCallbacksAndMessages(null);
                            layoutMoreApps.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void autoNext() {
        // Reschedules itself every TIME_MORE_APP and wraps to the start: with 3 apps, item 2 moves
        // to 3, which is out of range, so it goes to 0.
        mMoreHandler.postDelayed(() -> {
            try {
                if (listMoreApps == null || listMoreApps.size() == 0) {
                    return;
                }
                final int current = this.viewPagerMoreApps.getCurrentItem();
                final int nextPosition = (current + 1);
                final int next = nextPosition >= listMoreApps.size() ? 0 : nextPosition;
                this.viewPagerMoreApps.setCurrentItem(next, true);

                this.autoNext();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, TIME_MORE_APP);
    }
}
