/*
 * Runs app startup behind a progress bar. onInitData checks in-app purchase membership off the UI
 * thread, and both a failed check and the membership listener lead to startLoadData. startLoadData
 * fetches remote config and schedules loadDataFromFirebase, either from a fetch callback or from a
 * timeout. loadDataFromFirebase copies the remote values into the shared ToyTotalDataManager, and
 * checkUpdate may then stop on a ban or upgrade dialog. Otherwise startCheckData warms the caches
 * in the background, resets daily play time and opens the main menu. One Handler carries every
 * delayed step and is cleared on destroy.
 */
package com.garterix.video902;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.dataMng.MemberShipManager;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.setting.ToySettingManager;
import com.garterix.video902.ypylibs.activity.YPYSplashActivity;
import com.garterix.video902.ypylibs.executor.YPYExecutorSupplier;
import com.garterix.video902.ypylibs.firebaseremote.YPYFirebaseRemoteModel;
import com.garterix.video902.ypylibs.task.IYPYCallback;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;
import com.garterix.video902.ypylibs.utils.ShareActionUtils;
import com.garterix.video902.ypylibs.utils.YPYLog;
import com.garterix.video902.ypylibs.view.CircularProgressBar;

import java.io.File;
import java.util.List;

public class ToySplashActivity extends YPYSplashActivity implements ToyConstants, PurchasesUpdatedListener {

  public static final String TAG = ToySplashActivity.class.getSimpleName();

  @BindView(R.id.progressBar1)
  CircularProgressBar mProgressBar;

  private Unbinder mBinder;

  private YPYFirebaseRemoteModel mFirebaseConfig;

  /**
   * Created on the thread that builds the activity, so its delayed steps run on the UI thread; one
   * handler holds both the fetch follow-up and the timeout, which lets each clear the other.
   */
  private final Handler mHandler = new Handler();

  private ToyTotalDataManager mTotalMng;

  private MemberShipManager memberShipManager;

  /**
   * Makes sure the config is applied and the next step started only once, even when both a fetch
   * callback and the timeout fire.
   */
  private boolean isLoaded;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mBinder = ButterKnife.bind(this);
    YPYLog.setDebug(false);
    mTotalMng = ToyTotalDataManager.getInstance(getApplicationContext());
    setStatusBarTranslucent(false);

    mFirebaseConfig = new YPYFirebaseRemoteModel(this, 0L, R.xml.remote_config_defaults);

    memberShipManager = new MemberShipManager(this, this);
    // The listener continues startup whatever the purchase check reports.
    memberShipManager.setMemberManagerListener((isSuccess, errorCode) -> {
      YPYLog.e("DCM", "==========>onFinishingCheckIAP errorCode=" + errorCode + "==>isSuccess=" + isSuccess);
      startLoadData();
    });
  }

  @Override
  public int getResId() {
    return R.layout.activity_splash;
  }

  @Override
  public void onInitData() {
    mProgressBar.setVisibility(View.VISIBLE);
    YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
      // Only a missing manager or a false result continues startup from here, switching to the UI
      // thread where the rest of the startup chain runs.
      boolean success = memberShipManager != null && memberShipManager.checkIAP();
      if (!success) {
        runOnUiThread(this::startLoadData);
      }
    });
  }

  /**
   * Fetches the remote config from firebase, with a delayed fallback if fetching takes too long
   */
  private void startLoadData() {
    if (mFirebaseConfig != null) {
      mFirebaseConfig.fetchDataFromFireBase(() -> {
        YPYLog.e("DCM", "=======>fetchDataFromFireBase");
        // On either fetch outcome the pending timeout is dropped and replaced with a TIMER_WAIT
        // delay; removeCallbacksAndMessages(null) clears every runnable on this handler, not just
        // the timeout.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this::loadDataFromFirebase, TIMER_WAIT);
      }, () -> {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this::loadDataFromFirebase, TIMER_WAIT);
      });

      // Fallback for when no fetch callback arrives within TIME_OUT_MAX_TIME_WAIT.
      mHandler.postDelayed(() -> {
        YPYLog.e("DCM","=======>loadDataFromFirebase");
        loadDataFromFirebase();
      }, TIME_OUT_MAX_TIME_WAIT);
    } else {
      // Without a remote config object, the config step and the update check are skipped.
      startCheckData();
    }
  }

  private void checkExpiredPlayTime() {
    // Premium members never have their play time reset here.
    if(!MemberShipManager.isIAPremiumMember(this)) {
      long pivotPlayTime = ToySettingManager.getPivotPlayTime(this);
      long delta = System.currentTimeMillis() - pivotPlayTime;
      // play time resets once a day
      boolean isExpired = pivotPlayTime <= 0 || delta >= 86400000L;

      Log.e("DCM", "==========>isExpired=" + isExpired + "==>delta=" + delta);
      // A pivot of 0 or less counts as expired, as does any pivot at least 86400000 ms old. For
      // example, a pivot 25 hours back gives a delta of 90000000, so play time is set to 0 and the
      // pivot moves to now.
      if(isExpired) {
        long time = System.currentTimeMillis();
        ToySettingManager.setPivotPlayTime(this, time);
        ToySettingManager.setPlayTime(this, 0);
      }
    }
  }

  /**
   * Start caching data before going to Main Activity, reduce loadData on MainActivity
   */
  private void startCheckData() {
    YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
      // The main activity opens only after the cache read, the configuration load and the
      // play-time check have finished.
      mTotalMng.readAllCache(ToySplashActivity.this);

      mTotalMng.getConfigureModelWithCheck(ToySplashActivity.this);
      checkExpiredPlayTime();
      runOnUiThread(this::goToMainActivity);
    });
  }

  /**
   * Load important data from firebase to handle internal operations of the application
   */
  private void loadDataFromFirebase() {
    try {
      if(!isLoaded) {
        isLoaded = true;
        long rateSplashAds = mFirebaseConfig.getFirebaseLongConfig("rate_splash_ads");
        long rateViewVideoAds = mFirebaseConfig.getFirebaseLongConfig("rate_view_video_ads");
        // A remote value of -2 or lower is replaced with a default: 1 here, or
        // MAX_VIDEO_IN_PLAYLIST for the playlist size. Values of -1 and higher pass through
        // unchanged.
        if(rateViewVideoAds <= -2) {
          rateViewVideoAds = 1;
        }
        boolean showRateDialog = mFirebaseConfig.getFirebaseBooleanConfig("show_rate_dialog");
        long rateDownloadAds = mFirebaseConfig.getFirebaseLongConfig("rate_download_ads");
        if(rateDownloadAds <= -2) {
          rateDownloadAds = 1;
        }
        long maxVideoPlaylist = mFirebaseConfig.getFirebaseLongConfig("max_video_playlist");
        if(maxVideoPlaylist <= -2) {
          maxVideoPlaylist = MAX_VIDEO_IN_PLAYLIST;
        }

        boolean isAllowSaleOff = mFirebaseConfig.getFirebaseBooleanConfig("show_dialog_sale_off");
        long maximumFreeVideo = mFirebaseConfig.getFirebaseLongConfig("maximum_free_video");
        String urlMoreApp = mFirebaseConfig.getFirebaseStringConfig("url_more_app");
        YPYLog.e("DCM", "====>isAllowSaleOff=" + isAllowSaleOff + "==>maximumFreeVideo=" + maximumFreeVideo);
        mTotalMng.setMaxVideoInPlaylist(maxVideoPlaylist);
        mTotalMng.setRateViewAds(rateViewVideoAds);
        mTotalMng.setShowRate(showRateDialog);
        mTotalMng.setRateDownloadAds(rateDownloadAds);
        mTotalMng.setRateSplashAds(rateSplashAds);
        mTotalMng.setAllowShowSaleOff(isAllowSaleOff);
        mTotalMng.setMaximumFreeVideo(maximumFreeVideo);
        mTotalMng.setUrlMoreApp(urlMoreApp);

        // The update check decides whether startup continues: startCheckData runs only when no
        // dialog is shown or the optional prompt is cancelled.
        checkUpdate(this::startCheckData);
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Function is called to check for updates to the application
   * logic of update works follow with firebase remote config values:
   * version_code, isBanned, update_message and link_update
   */
  private void checkUpdate(IYPYCallback callback) {
    if(mFirebaseConfig != null) {
      long versionCode = mFirebaseConfig.getFirebaseLongConfig("version_code");
      boolean isBanned = mFirebaseConfig.getFirebaseBooleanConfig("isBanned");
      String updateMessage = mFirebaseConfig.getFirebaseStringConfig("update_message");
      String linkUpdate = mFirebaseConfig.getFirebaseStringConfig("link_update");
      long currentVersionCode = ApplicationUtils.getVersionCode(ToySplashActivity.this);
      // A banned flag shows a dialog that never continues startup. Both buttons destroy data and
      // finish, and upgrade first opens link_update.
      if(isBanned) {
        MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_info, R.string.title_upgrade, R.string.title_exit);
        builder.canceledOnTouchOutside(false);
        builder.content(updateMessage);
        builder.onPositive((dialog, which) -> {
          ShareActionUtils.goToUrl(ToySplashActivity.this, linkUpdate);
          onDestroyData();
          finish();
        });

        builder.onNegative((dialog, which) -> {
          onDestroyData();
          finish();
        });
        // Returning true for the back key consumes it, so back cannot dismiss this dialog.
        builder.keyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        builder.show();
      } else {
        // CHECK CHO KHI UPGRADE
        if(versionCode > currentVersionCode && System.currentTimeMillis() - ToySettingManager.getPivotTime(this) >= 172800000L) {
          ToySettingManager.setPivotTime(this, System.currentTimeMillis());
          MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_info, R.string.title_upgrade, R.string.title_cancel);
          builder.content(updateMessage);
          builder.onPositive((dialog, which) -> {
            // Opens the store listing for this package, not link_update.
            ShareActionUtils.goToUrl(ToySplashActivity.this, String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
            onDestroyData();
            finish();
          });

          // Cancel (the dialog cancels itself on it), back or an outside tap continues startup.
          // Upgrade opens the store listing and finishes.
          builder.cancelListener(dialog -> {
            if (callback != null) {
              callback.onAction();
            }
          });
          builder.show();
        } else {
          // Already up to date, or prompted recently: continue at once.
          if (callback != null) {
            callback.onAction();
          }
        }

      }
    } else {
      if(callback != null) {
        callback.onAction();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(mBinder != null) {
      mBinder.unbind();
    }
    // Drops any pending fetch follow-up or timeout so that loadDataFromFirebase cannot run after
    // destroy.
    mHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public File getDirectoryCached() {
    return null;
  }

  @Override
  public String[] getListPermissionNeedGrant() {
    return null;
  }

  public void goToMainActivity() {
    try {
      if(mProgressBar != null) {
        mProgressBar.setVisibility(View.INVISIBLE);
      }

      MemberShipManager.isIAPremiumMember(this);
      Intent intent = new Intent(this, ToyMainMenuActivity.class);
      startActivity(intent);
      finish();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroyData() {
    super.onDestroyData();
    // Releases the membership manager created in onCreate; the update dialogs also call this
    // before finishing.
    if(memberShipManager != null) {
      memberShipManager.onDestroy();
    }
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

  }
}
