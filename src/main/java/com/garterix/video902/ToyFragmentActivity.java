/*
 * Shared base for the app's screens. onCreate binds the subclass layout, reads premium status and
 * restores fragments, then waits for the configure model, fetched in the background if absent,
 * before onDoWhenDone, which calls onDoWhenNetworkOn once the device is online. Subclasses plug in
 * through empty hooks such as updateWhenCastConnect and notifyWhenDownloadDone. If a subclass sets
 * up casting, lifecycle events forward to the cast manager and processCastVideo feeds the remote
 * queue. Favorites, downloads and deletes run on the background executor against the shared
 * ToyTotalDataManager, while a play counter in ToySettingManager caps free downloads for
 * non-premium users.
 */
package com.garterix.video902;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.dataMng.MemberShipManager;
import com.garterix.video902.dataMng.MoreAppNetUtils;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.fragment.FragmentDetailPlaylist;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.model.ResultModel;
import com.garterix.video902.setting.ToySettingManager;
import com.garterix.video902.ypylibs.activity.YPYFragmentActivity;
import com.garterix.video902.ypylibs.executor.YPYExecutorSupplier;
import com.garterix.video902.ypylibs.googlecast.YPYCastManager;
import com.garterix.video902.ypylibs.googlecast.queue.YPYQueueDataProvider;
import com.garterix.video902.ypylibs.googlecast.queue.YPYQueueUtils;
import com.garterix.video902.ypylibs.task.IYPYCallback;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;
import com.garterix.video902.ypylibs.utils.ShareActionUtils;
import com.garterix.video902.ypylibs.view.CircularProgressView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import hotchemi.android.rate.AppRate;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public abstract class ToyFragmentActivity extends YPYFragmentActivity implements ToyConstants {
    public static final String TAG = ToyFragmentActivity.class.getSimpleName();
    /**
     * State bundle from the last onCreate; null on a fresh start.
     */
    public Bundle mSavedInstance;
    public ToyTotalDataManager mTotalMng;
    /**
     * Read in onCreate and again in onDoWhenResume, so a purchase made on another screen takes
     * effect when this one returns from a pause; it gates increasePlayTime and isLimitedVideo.
     */
    public boolean isPremium;
    /**
     * Set in onPause and cleared in onResume, so onDoWhenResume runs only on a resume that follows
     * a pause, not on the first resume after onCreate.
     */
    public boolean isPausing;

    /**
     * Subscription for the running download; cancelDownload disposes it to stop the transfer.
     */
    private Disposable mDownloadDisposable;

    /**
     * Source of the operands for the arithmetic question in showDialogOperation.
     */
    private final Random mRandom = new Random();
    /**
     * Stays null unless a subclass calls setUpGoogleCast; the lifecycle hooks check it before
     * forwarding.
     */
    public YPYCastManager mYPYCastManager;

    private Unbinder mBinder;
    /**
     * Non-null while a download dialog is open; startRealDownloadFile returns early while it is
     * showing, and dismissProgressDownload sets it back to null.
     */
    private AppCompatDialog mDownloadProgressDialog;
    /**
     * Layout resource each subclass supplies; onCreate passes it to setContentView.
     */
    public abstract int getResId();

    /**
     * Hook for subclasses to refresh cast-related UI; called from onResume and
     * onPrepareOptionsMenu with the current connection state.
     */
    public void updateWhenCastConnect(boolean isConnected) {

    }

    /**
     * Runs before super.onCreate, so subclasses can apply settings that must come before the
     * content view exists.
     */
    protected void onDoBeforeSetView() {

    }

    /**
     * Called by onDoWhenDone once the device is online, either at once or later from the network
     * receiver.
     */
    public void onDoWhenNetworkOn() {

    }

    /**
     * A subclass must call one of these to enable casting; without it the cast steps in pause,
     * resume, menu and destroy are skipped.
     */
    public void setUpGoogleCast(){
        mYPYCastManager = new YPYCastManager(this, getString(R.string.info_intro_cast), R.color.intro_cast_bg_color);
    }
    /**
     * Variant that also hands a SessionManagerListener to YPYCastManager for cast session
     * callbacks.
     */
    public void setUpGoogleCast(SessionManagerListener<CastSession> listener){
        mYPYCastManager = new YPYCastManager(this, getString(R.string.info_intro_cast), R.color.intro_cast_bg_color, listener);
    }
    /**
     * Order matters: onDoBeforeSetView precedes super.onCreate, the layout and ButterKnife binding
     * come before the fragment list is built and restored, and checkConfigure is last so the hooks
     * it triggers run with views and fragments in place.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        onDoBeforeSetView();
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        mTotalMng = ToyTotalDataManager.getInstance(getApplicationContext());
        mSavedInstance = savedInstanceState;
        isPremium = MemberShipManager.isIAPremiumMember(this);
        createArrayFragment();
        onRestoreFragment(savedInstanceState);
        checkConfigure();
    }
    public void checkConfigure() {
        // With no configure model cached, it is fetched on the background executor behind a
        // progress dialog and onDoWhenDone runs on the UI thread afterwards; otherwise
        // onDoWhenDone runs at once on the calling thread.
        if (mTotalMng.getConfigureModel() == null) {
            showProgressDialog();
            YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                mTotalMng.getConfigureModelWithCheck(this);
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    onDoWhenDone();
                });
            });
        } else {
            onDoWhenDone();
        }
    }

    /**
     * Overridden so every layout set on this activity is bound with ButterKnife; the Unbinder is
     * released in onDestroy.
     */
    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mBinder = ButterKnife.bind(this);
    }

    /**
     * Also releases the shared data manager as part of the base class teardown.
     */
    @Override public void onDestroyData() {
        super.onDestroyData();
        mTotalMng.onDestroy();
    }


    /**
     * Cast pause is forwarded before super.onPause, and isPausing is set afterwards so onResume
     * knows the next resume follows a pause.
     */
    @Override protected void onPause() {
        if (mYPYCastManager != null) {
            mYPYCastManager.onCastPause();
        }
        super.onPause();
        isPausing = true;
    }

    @Override protected void onResume() {
        if (mYPYCastManager != null) {
            mYPYCastManager.onCastResume();
            // Pushes the connection state to the subclass on every resume, since it may have
            // changed while the activity was in the background.
            updateWhenCastConnect(mYPYCastManager.isCastConnected());
        }
        super.onResume();
        if (isPausing) {
            isPausing = false;
            onDoWhenResume();
        }
    }

    /**
     * The menu can be prepared again after invalidation, so the cast state is passed to the
     * subclass each time.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        if (mYPYCastManager != null) {
            updateWhenCastConnect(mYPYCastManager.isCastConnected());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Gives the cast framework the first chance at volume keys; if getting the CastContext throws,
     * the exception is logged and the key goes through normal dispatch.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            CastContext castContext = CastContext.getSharedInstance(this);
            if (castContext != null) {
                return castContext.onDispatchVolumeKeyEventBeforeJellyBean(event) || super
                        .dispatchKeyEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Re-reads premium membership after a pause; an override should call super to keep isPremium
     * current.
     */
    public void onDoWhenResume() {
        isPremium = MemberShipManager.isIAPremiumMember(this);
    }

    /**
     * Reached from checkConfigure once the configure model is available. When offline, a network
     * receiver is registered and onDoWhenNetworkOn fires only when it reports online; offline
     * reports are ignored.
     */
    public void onDoWhenDone() {
        setStatusBarTranslucent(false);
        if (!ApplicationUtils.isOnline(this)) {
            registerNetworkBroadcastReceiver(isOnline -> {
                if (isOnline) {
                    onDoWhenNetworkOn();
                }
            });
        } else {
            onDoWhenNetworkOn();
        }
    }

    /**
     * Prompts only if the user has not rated yet and the data manager allows it; AppRate then
     * applies its install-day, launch-count and reminder thresholds before showing.
     */
    public void showAppRate() {
        if (!ToySettingManager.getRateApp(this)) {
            if (mTotalMng.isShowRate()) {
                AppRate.with(this).setInstallDays(NUMBER_INSTALL_DAYS)
                        .setLaunchTimes(NUMBER_LAUNCH_TIMES)
                        .setRemindInterval(REMIND_TIME_INTERVAL)
                        .setShowLaterButton(true)
                        .setShowNeverButton(false)
                        .setDebug(false)
                        .setOnClickButtonListener(which -> {
                            // Only the positive button marks the app as rated and opens the link
                            // built from URL_FORMAT_LINK_APP and the package name; other buttons
                            // leave the flag unset so the prompt can return.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ToySettingManager.setRateApp(this, true);
                                ShareActionUtils.goToUrl(this,
                                        String.format(URL_FORMAT_LINK_APP, getPackageName()));
                            }
                        })
                        .monitor();
                AppRate.showRateDialogIfMeetsConditions(this);
            }
        }
    }

    /**
     * The cast manager is torn down and nulled before super.onDestroy, and the ButterKnife views
     * are unbound afterwards.
     */
    @Override protected void onDestroy() {
        if (mYPYCastManager != null) {
            mYPYCastManager.onCastDestroy();
            mYPYCastManager = null;
        }
        super.onDestroy();
        if (mBinder != null) {
            mBinder.unbind();
        }
    }

    /**
     * Takes milliseconds: 125000 gives "02:05". Minutes are not capped at 59, so
     * 3725000 gives "62:05".
     */
    public String getStringFromMillis(long timeInMillis) {
        long seconds = timeInMillis / 1000;
        int min = (int) (seconds / 60);
        int sec = (int) (seconds % 60);
        String minStr = String.valueOf(min);
        String secStr = String.valueOf(sec);
        // Pads only values below 10; a minute count of 100 or more keeps all three digits, e.g.
        // 6000000 ms gives "100:00".
        String finalMin = minStr.length() < 2 ? "0" + minStr : minStr;
        String finalSec = secStr.length() < 2 ? "0" + secStr : secStr;
        return finalMin + ":" + finalSec;
    }

    /**
     * Runs on the background executor against the favorite cache. Removal clears the flag only if
     * the cache reported removing the model; adding stores a clone flagged as favorite and, only
     * if cloning succeeded, flags the original and notifies fragments.
     */
    public void updateFavorite(final ChannelModel model, final boolean isFav) {
        if (model != null) {
            try {
                YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                    if (!isFav) {
                        if (mTotalMng.removeModelToCache(TYPE_TAB_FAVORITE, model)) {
                            model.setFavorite(false);
                            notifyFavorite(model.getId(), false);

                        }
                    } else {
                        ChannelModel newModel = model.cloneObject();
                        if (newModel != null) {
                            newModel.setFavorite(true);
                            mTotalMng.addModelToCache(TYPE_TAB_FAVORITE, newModel);
                            model.setFavorite(true);
                            notifyFavorite(model.getId(), true);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the change to every FragmentDetailPlaylist in the fragment list so open playlists
     * can update their state.
     */
    public void notifyFavorite(long id, boolean isFav) {
        if (mListFragments != null && mListFragments.size() > 0) {
            for (Fragment fragment : mListFragments) {
                if (fragment instanceof FragmentDetailPlaylist) {
                    ((FragmentDetailPlaylist) fragment).notifyFavorite(id, isFav);
                }
            }
        }
    }

    /**
     * The action is the package name followed by ACTION_FAV, so receivers must register for that
     * same package-prefixed action; the extras carry the video id and the new favorite state.
     */
    public void sendFavBroadcast(final long id, final boolean isFav) {
        try {
            Intent intent = new Intent(getPackageName() + ACTION_FAV);
            intent.putExtra(KEY_VIDEO_ID, id);
            intent.putExtra(KEY_IS_FAV, isFav);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same package-prefixed action scheme with ACTION_DOWNLOAD and no extras.
     */
    public void sendDownloadBroadcast() {
        try {
            sendBroadcast(new Intent(getPackageName() + ACTION_DOWNLOAD));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to the simple single-multiplication question.
     */
    public void showDialogOperation(IYPYCallback callback) {
        showDialogOperation(callback, true);
    }

    /**
     * Gate dialog: it asks an arithmetic question and calls callback.onAction only after a correct
     * answer.
     */
    public void showDialogOperation(IYPYCallback callback, boolean isSimple) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_operation, null);
        final AppCompatEditText edtResult = dialogView.findViewById(R.id.ed_result);
        AppCompatTextView tvOperation = dialogView.findViewById(R.id.tv_operation);
        int result;
        if (isSimple) {
            // nextInt gives 0 to SIMPLE_RANGE_NUMBER - 1; zero is raised to 1 so neither factor is
            // zero, e.g. drawing 0 and 7 asks 1 times 7 with answer 7.
            int a = mRandom.nextInt(SIMPLE_RANGE_NUMBER);
            int b = mRandom.nextInt(SIMPLE_RANGE_NUMBER);
            if (a <= 0) {
                a = 1;
            }
            if (b <= 0) {
                b = 1;
            }
            tvOperation.setText(String.format(getString(R.string.format_simple_operation), a, b));
            result = a * b;
        } else {
            // Each operand lies in COMPLEX_OFFSET to COMPLEX_OFFSET + COMPLEX_RANGE_NUMBER - 1 and
            // the answer is a * b + c; with a = 3, b = 4, c = 5 the expected answer is 17.
            int a = mRandom.nextInt(COMPLEX_RANGE_NUMBER) + COMPLEX_OFFSET;
            int b = mRandom.nextInt(COMPLEX_RANGE_NUMBER) + COMPLEX_OFFSET;
            int c = mRandom.nextInt(COMPLEX_RANGE_NUMBER) + COMPLEX_OFFSET;
            tvOperation.setText(
                    String.format(getString(R.string.format_complex_operation), a, b, c));
            result = a * b + c;
        }
        MaterialDialog.Builder builder =
                createBasicDialogBuilder(R.string.title_parent_only, R.string.title_submit,
                        R.string.title_cancel);
        builder.canceledOnTouchOutside(false);
        builder.titleGravity(GravityEnum.CENTER);
        builder.buttonsGravity(GravityEnum.CENTER);
        builder.customView(dialogView, false);
        // autoDismiss is off so a wrong answer keeps the dialog open; each button dismisses
        // explicitly.
        builder.autoDismiss(false);
        builder.onNegative((dialog, which) -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        builder.onPositive((dialog, which) -> {
            try {
                ApplicationUtils.hiddenVirtualKeyboard(this, edtResult);
                String str = "";
                if (edtResult.getText() != null) {
                    str = edtResult.getText().toString();
                }
                // Non-digit input, including a minus sign, counts as wrong without parsing; a
                // digit string too long for an int makes parseInt throw, the catch logs it and the
                // dialog stays open.
                if (TextUtils.isEmpty(str) || !TextUtils.isDigitsOnly(str)) {
                    showToast(R.string.info_wrong_answer);
                } else {
                    int content = Integer.parseInt(str);
                    if (content != result) {
                        showToast(R.string.info_wrong_answer);
                    } else {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onAction();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Consuming the back key, together with canceledOnTouchOutside(false), leaves Cancel or a
        // correct answer as the only ways out.
        builder.keyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        final MaterialDialog dlg = builder.build();
        edtResult.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ApplicationUtils.hiddenVirtualKeyboard(this, edtResult);
                return true;
            }
            return false;
        });
        // The dialog is shown only if it has a window; soft input is forced visible and the answer
        // field focused so the keyboard opens with it.
        if (dlg.getWindow() != null) {
            dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            dlg.show();
            edtResult.requestFocus();
        }
    }

    /**
     * Requires network. It clears the local queue provider, resolves the model's MediaInfo on the
     * background executor, then on the UI thread wraps it in an autoplay MediaQueueItem with
     * PRELOAD_TIME_S preload and passes it to processMediaItemQueue with the given key; a null
     * MediaInfo shows a queue error instead.
     */
    public void processCastVideo(final ChannelModel model,final int key) {
        try {
            if (ApplicationUtils.isOnline(this)) {
                YPYQueueDataProvider queueDataProvider = YPYQueueDataProvider.getInstance(this);
                queueDataProvider.removeAll();
                showProgressDialog();
                YPYExecutorSupplier.getInstance()
                        .forBackgroundTasks()
                        .execute(() -> {
                            MediaInfo mediaInfo = model.getMediaInfo(ToyFragmentActivity.this);
                            runOnUiThread(() -> {
                                try {
                                    dismissProgressDialog();
                                    if(mediaInfo == null){
                                        showToast(R.string.info_error_queue);
                                        return;
                                    }

                                    MediaQueueItem item =
                                            new MediaQueueItem.Builder(mediaInfo).setAutoplay(
                                                    true).setPreloadTime(PRELOAD_TIME_S)
                                                    .build();
                                    processMediaItemQueue(key, item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        });
            } else {
                showToast(R.string.info_lose_internet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // keyCommand: 1 = play now, 2 = play next, 3 = add to queue
    private void processMediaItemQueue(int keyCommand, MediaQueueItem mediaItem) {
        try {
            YPYQueueDataProvider queueDataProvider =
                    YPYQueueDataProvider.getInstance(this);
            RemoteMediaClient remoteMediaClient =
                    mYPYCastManager.getRemoteMediaClient();
            // For a detached queue that still has items, play-now and add-to-queue reload the
            // whole queue with the new item appended and start at the old count, which is the new
            // item's index; e.g. with 3 items it starts at index 3. Play-next does nothing in this
            // branch.
            if (queueDataProvider.isQueueDetached() && queueDataProvider.getCount() > 0) {
                if (keyCommand == ACTION_PLAY_NOW
                        || keyCommand == ACTION_ADD_QUEUE) {
                    MediaQueueItem[] newItemArray = YPYQueueUtils.rebuildQueueAndAppend(
                            queueDataProvider.getItems(), mediaItem);
                    int startIndex = queueDataProvider.getCount();
                    remoteMediaClient.queueLoad(newItemArray, startIndex,
                            MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
                }
            } else {
                MediaQueueItem[] newItemArray = {mediaItem};
                // An empty queue is loaded with the single item from index 0, whatever the key.
                if (queueDataProvider.getCount() == 0) {
                    remoteMediaClient.queueLoad(newItemArray, 0,
                            MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
                } else {
                    int itemId = queueDataProvider.getCurrentItemId();
                    if (keyCommand == ACTION_PLAY_NOW) {
                        // Inserts before the current item and starts playing it.
                        remoteMediaClient.queueInsertAndPlayItem(mediaItem, itemId, null);
                    } else if (keyCommand == ACTION_PLAY_NEXT) {
                        int position = queueDataProvider.getPositionByItemId(itemId);
                        // If the current item is last, the new one is appended; otherwise it goes
                        // before the item after the current one, i.e. right after current, e.g.
                        // current at position 1 of 4 puts it before position 2.
                        if (position == queueDataProvider.getCount() - 1) {
                            remoteMediaClient.queueAppendItem(mediaItem, null);
                        } else {
                            MediaQueueItem nextItem =
                                    queueDataProvider.getItem(position + 1);
                            remoteMediaClient.queueInsertItems(newItemArray, nextItem.getItemId(),
                                    null);
                        }
                        showToast(R.string.info_item_added_to_play_next);
                    } else if (keyCommand == ACTION_ADD_QUEUE) {
                        remoteMediaClient.queueAppendItem(mediaItem, null);
                        showToast(R.string.info_item_added_to_queue);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last model passed to startDownloadFile, set before the download starts.
     */
    public ChannelModel downloadModel;

    /**
     * One download at a time: returns if the progress dialog is showing. The target name is the
     * MD5 hash of the link plus FORMAT_CACHE inside the download folder, and an existing file with
     * that name is deleted first; a null folder shows the storage error toast.
     */
    public void startRealDownloadFile(final ChannelModel model) {
        try {
            if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
                return;
            }
            final File folder = mTotalMng.getDownloaded(this);
            if (folder != null) {
                final String fileName = ApplicationUtils.getMd5Hash(model.getLink()) + FORMAT_CACHE;
                File file = new File(folder, fileName);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                mDownloadProgressDialog = new AppCompatDialog(ToyFragmentActivity.this);
                mDownloadProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDownloadProgressDialog.setContentView(R.layout.item_download_process);
                mDownloadProgressDialog.setCancelable(false);
                // Back is consumed and the dialog is not cancelable, so it closes only through
                // Cancel, completion or error.
                mDownloadProgressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
                final View mBtnCancel = mDownloadProgressDialog.findViewById(R.id.btn_cancel);
                mBtnCancel.setOnClickListener(v -> {
                    cancelDownload(model);
                });
                final CircularProgressView mCircleView =
                        mDownloadProgressDialog.findViewById(R.id.circle_view);
                mCircleView.setProgress(0);
                final AppCompatTextView mTvPercent =
                        mDownloadProgressDialog.findViewById(R.id.tv_percentage);
                mTvPercent.setText(R.string.title_loading);
                mDownloadProgressDialog.show();
                Observable<ResultModel<File>> observable =
                        MoreAppNetUtils.downloadFile(model.getLink(), folder.getAbsolutePath())
                                .doOnNext(result -> {
                                    if (result != null && result.isResultOk()) {
                                        ChannelModel newModel = model.cloneObject();
                                        if(newModel != null){
                                            model.setPath(fileName);
                                            newModel.setPath(fileName);
                                        }
                                        mTotalMng.addModelToCache(TYPE_TAB_DOWNLOAD, newModel);
                                    }
                                });
                // The returned Disposable is kept so cancelDownload can stop the transfer.
                mDownloadDisposable = mYPYRXModel.addObservableToObserver(observable, new DisposableObserver<ResultModel<File>>() {
                    @Override public void onNext(ResultModel<File> result) {
                        if (result != null) {
                            // Progress results update the ring and the text, e.g. 42 becomes
                            // "42%"; the final OK result closes the dialog, shows success and
                            // calls notifyWhenDownloadDone.
                            if (result.isDownloadingFile()) {
                                String percent = result.getPercentage() + "%";
                                mCircleView.setProgress(result.getPercentage());
                                mTvPercent.setText(percent);
                                mTvPercent.setTextColor(
                                        getResources().getColor(R.color.colorAccent));
                            } else if (result.isResultOk()){
                                dismissProgressDownload();
                                showToast(R.string.info_saved_song_success);
                                notifyWhenDownloadDone();
                            }
                        }
                    }

                    // Closes the dialog and removes this model's download cache entry in the
                    // background; subclasses are notified only if an entry was removed.
                    @Override public void onError(Throwable e) {
                        dismissProgressDownload();
                        showToast(R.string.info_download_error);
                        YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                            if(mTotalMng.removeModelToCache(TYPE_TAB_DOWNLOAD, model)){
                                runOnUiThread(() -> notifyWhenDownloadDone());
                            }
                        });
                    }

                    // Completion can follow the OK result's dismissal; dismissProgressDownload
                    // nulls the field, so a second call does nothing.
                    @Override public void onComplete() {
                        dismissProgressDownload();
                    }
                });
            } else {
                showToast(R.string.info_sdcard_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDownload() {
        try {
            if (mDownloadProgressDialog != null) {
                mDownloadProgressDialog.dismiss();
                mDownloadProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog, disposes the running download and deletes the file found for the model.
     * The dialog reference is not cleared here, but startRealDownloadFile checks isShowing, so a
     * later download can still start.
     */
    private void cancelDownload(ChannelModel model) {
        try {
            mDownloadProgressDialog.dismiss();
            if (mDownloadDisposable != null) {
                mDownloadDisposable.dispose();
                mDownloadDisposable = null;
            }
            File file = mTotalMng.getDownloadFileNoCheck(this, model);
            if (file != null) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Download and delete are toggled by whether the model's file exists, so only one of them
     * shows. Delete asks for confirmation first; share sends the model name with a message
     * containing the app name and the app link.
     */
    public void showPopUpMenu(View view, final ChannelModel model) {
        try {
            PopupMenu popupMenu = new PopupMenu(this, view);
            popupMenu.getMenuInflater().inflate(R.menu.menu_video, popupMenu.getMenu());
            boolean isExist = mTotalMng.isFileDownloaded(this, model);
            popupMenu.getMenu().findItem(R.id.action_download).setVisible(!isExist);
            popupMenu.getMenu().findItem(R.id.action_delete).setVisible(isExist);
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                final int id = menuItem.getItemId();
                if (id == R.id.action_delete) {
                    showFullDialog(R.string.title_confirm,
                            getString(R.string.info_remove_file),
                            R.string.title_remove,
                            R.string.title_cancel,
                            () -> deleteFile(model));
                } else if (id == R.id.action_share) {
                    String title = model.getName();
                    String url = String.format(URL_FORMAT_LINK_APP, getPackageName());
                    ShareActionUtils.shareInfo(this,
                            title + "\n" + String.format(getString(R.string.info_content_share),
                                    getString(R.string.app_name), url));
                } else if (id == R.id.action_download) {
                    startDownloadFile(model);
                }
                return true;
            });
            popupMenu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline shows a long toast; a non-premium user at the limit gets the upgrade dialog with no
     * screen to close. Otherwise the play counter rises before the download starts, so the limit
     * counts attempts, including ones later cancelled or failed.
     */
    public void startDownloadFile(ChannelModel model) {
        if (!ApplicationUtils.isOnline(this)) {
            showToastWithLongTime(R.string.info_lose_internet);
        } else if (isLimitedVideo()) {
            showDialogUpgradePremium(null);
        } else {
            increasePlayTime();
            downloadModel = model;
            countFreqAdsDownload++;
            startRealDownloadFile(model);
        }
    }

    /**
     * Counts downloads started in this activity instance; only startDownloadFile increments it.
     */
    int countFreqAdsDownload;

    /**
     * Subclass hook called on the UI thread after a download finishes or after a failed download's
     * cache entry is removed.
     */
    void notifyWhenDownloadDone() {

    }

    /**
     * Subclass hook called on the UI thread after a delete that found a stored path.
     */
    void notifyWhenDeleteDone() {

    }

    /**
     * Runs in the background: the stored path is resolved, the file removed if present, and the
     * model dropped from the download list, which is then saved. Success means a non-empty path
     * was found, even if the file was already gone; the UI thread then shows the matching toast.
     */
    private void deleteFile(ChannelModel model) {
        showProgressDialog();
        YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            boolean isDeleted = false;
            try {
                String mCurrentPath = mTotalMng.getFileDownloaded(ToyFragmentActivity.this, model);
                if (!TextUtils.isEmpty(mCurrentPath)) {
                    File file = new File(mCurrentPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    isDeleted = true;
                }
                ArrayList<ChannelModel> mListDownloads = (ArrayList<ChannelModel>) mTotalMng.getListData(TYPE_TAB_DOWNLOAD);
                if (mListDownloads != null) {
                    // ArrayList.remove uses ChannelModel.equals to find the entry to drop.
                    mListDownloads.remove(model);
                }
                mTotalMng.saveListCacheModel(TYPE_TAB_DOWNLOAD);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean finalIsDeleted = isDeleted;
            runOnUiThread(() -> {
                dismissProgressDialog();
                if (finalIsDeleted) {
                    showToast(R.string.info_delete_success);
                    notifyWhenDeleteDone();
                } else {
                    showToast(R.string.info_deleted_error);
                }
            });
        });
    }

    /**
     * A non-null startFrom is passed under KEY_GO_BACK_SCREEN and this activity finishes; with
     * null it stays open underneath the upgrade screen.
     */
    void goToPremium(Class<? extends ToyFragmentActivity> startFrom) {
        Intent intent = new Intent(this, ToyUpgradePremiumActivity.class);
        intent.putExtra(KEY_GO_BACK_SCREEN, startFrom);
        startActivity(intent);
        if(startFrom != null){
            finish();
        }
    }

    void goToSaleOff() {
        Intent intent = new Intent(this, ToySaleOffActivity.class);
        startActivity(intent);
    }

    /**
     * The message shows the free-video limit from the data manager; confirming goes to the upgrade
     * screen with startFrom.
     */
    public void showDialogUpgradePremium(Class<? extends ToyFragmentActivity> startFrom) {
        long num = ToyTotalDataManager.getInstance(this).getMaximumFreeVideo();
        showFullDialog(R.string.title_info, String
                        .format(getString(R.string.format_info_limit), num),
                R.string.title_upgrade_now, R.string.title_cancel, () -> goToPremium(startFrom));
    }

    /**
     * Premium users are never counted; for others the stored counter grows by one per call.
     */
    public void increasePlayTime() {
        if (!isPremium) {
            long num = ToySettingManager.getPlayTime(this);
            num++;
            ToySettingManager.setPlayTime(this, num);
        }
    }

    /**
     * True once a non-premium user's count reaches the maximum; with a maximum of 5, five counted
     * downloads make the sixth attempt show the upgrade dialog.
     */
    public boolean isLimitedVideo() {
        return !isPremium && ToySettingManager.getPlayTime(this)
                >= ToyTotalDataManager.getInstance(this).getMaximumFreeVideo();
    }
}
