package com.garterix.video902.ypylibs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garterix.video902.R;
import com.garterix.video902.ypylibs.model.YPYRXModel;
import com.garterix.video902.ypylibs.task.IYPYCallback;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;

import java.util.ArrayList;

/**
 * Base activity: progress dialog, toasts, simple dialogs, a network listener, list set-up, the
 * fragments it shows, press back twice to exit, and the Rx subscriptions it owns.
 */
public class YPYFragmentActivity extends AppCompatActivity {

    /**
     * Second back press within this time exits.
     */
    private static final long TIME_PRESS_BACK_TO_EXIT = 2000;

    public interface INetworkListener {
        void onNetworkState(boolean isOnline);
    }

    public ArrayList<Fragment> mListFragments;
    public final YPYRXModel mYPYRXModel = new YPYRXModel();

    private MaterialDialog mProgressDialog;
    private BroadcastReceiver mNetworkReceiver;
    private INetworkListener mNetworkListener;
    private boolean isAllowPressMoreToExit;
    private long mPivotTimePressBack;

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog.Builder(this)
                    .content(R.string.title_loading)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastWithLongTime(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * A dialog builder with the title and the two buttons; an id of 0 leaves that part out.
     */
    public MaterialDialog.Builder createBasicDialogBuilder(int titleId, int positiveId, int negativeId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (titleId != 0) {
            builder.title(titleId);
        }
        if (positiveId != 0) {
            builder.positiveText(positiveId);
            builder.positiveColorRes(R.color.dialog_color_accent);
        }
        if (negativeId != 0) {
            builder.negativeText(negativeId);
            builder.negativeColorRes(R.color.dialog_color_secondary_text);
        }
        return builder;
    }

    /**
     * Shows a message dialog; the positive button runs onPositive, the negative one only closes it.
     */
    public void showFullDialog(int titleId, String message, int positiveId, int negativeId, IYPYCallback onPositive) {
        MaterialDialog.Builder builder = createBasicDialogBuilder(titleId, positiveId, negativeId);
        builder.content(message);
        builder.onPositive((dialog, which) -> {
            if (onPositive != null) {
                onPositive.onAction();
            }
        });
        builder.show();
    }

    /**
     * Tells the listener the connection state on every connectivity change (and once at once, as
     * the system repeats the last change to a new receiver). It stays registered until onDestroy;
     * a second call only replaces the listener.
     */
    public void registerNetworkBroadcastReceiver(INetworkListener listener) {
        mNetworkListener = listener;
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mNetworkListener != null) {
                        mNetworkListener.onNetworkState(ApplicationUtils.isOnline(context));
                    }
                }
            };
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setActionBarTitle(int titleId) {
        setActionBarTitle(getString(titleId));
    }

    /**
     * A vertical list; a divider, when given, is drawn between the rows.
     */
    public void setUpRecyclerViewAsListView(RecyclerView recyclerView, Drawable divider) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(divider);
            recyclerView.addItemDecoration(decoration);
        }
    }

    public void setUpRecyclerViewAsGridView(RecyclerView recyclerView, int numberColumns) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, numberColumns));
    }

    /**
     * Width of the screen in pixels.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void createArrayFragment() {
        mListFragments = new ArrayList<>();
    }

    /**
     * After a re-creation, puts the fragments the FragmentManager kept back into mListFragments.
     */
    public void onRestoreFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (!mListFragments.contains(fragment)) {
                    mListFragments.add(fragment);
                }
            }
        }
    }

    /**
     * When on, the first back press only shows a hint, and a second one within 2 s exits.
     */
    public void setIsAllowPressMoreToExit(boolean isAllowPressMoreToExit) {
        this.isAllowPressMoreToExit = isAllowPressMoreToExit;
    }

    @Override
    public void onBackPressed() {
        if (!isAllowPressMoreToExit) {
            super.onBackPressed();
            return;
        }
        long now = System.currentTimeMillis();
        if (now - mPivotTimePressBack <= TIME_PRESS_BACK_TO_EXIT) {
            onDestroyData();
            finish();
        } else {
            mPivotTimePressBack = now;
            showToast(R.string.info_press_back_to_exit);
        }
    }

    /**
     * Releases what the app holds when it exits; subclasses add theirs. Not called on a plain
     * onDestroy, since screens finish while the app goes on.
     */
    public void onDestroyData() {
        mYPYRXModel.onDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        mYPYRXModel.onDestroy();
    }
}
