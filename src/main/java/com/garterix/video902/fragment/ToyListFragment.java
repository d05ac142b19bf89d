/*
 * Abstract list screen that loads items of type T from either a disk cache or a Firebase database
 * path, and shows them in a recycler view with a progress bar, an empty-result text and
 * pull-to-refresh. findView decides whether to load now, and startLoadData runs the load only
 * once. onReceiveData then takes the offline path, or an authentication check followed by a
 * Firebase fetch. Both paths do their work on a background executor and return to the UI thread,
 * where setUpInfo rebuilds the adapter from the result. Subclasses supply the path, the element
 * class and the adapter, and isDestroy keeps late callbacks away from the views.
 */
package com.garterix.video902.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.garterix.video902.R;
import com.garterix.video902.ToyTabMainActivity;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.dataMng.ToyJsonParsingUtils;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.garterix.video902.ypylibs.executor.YPYExecutorSupplier;
import com.garterix.video902.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.garterix.video902.ypylibs.firebasedb.YPYFireBaseDatabase;
import com.garterix.video902.ypylibs.fragment.YPYFragment;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;
import com.garterix.video902.ypylibs.view.CircularProgressBar;
import com.garterix.video902.ypylibs.view.YPYRecyclerView;
import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;
import java.util.Collections;

public abstract class ToyListFragment<T> extends YPYFragment implements ToyConstants {
    YPYRecyclerViewAdapter<T> mAdapter;
    ToyTabMainActivity mContext;
    @BindView(R.id.list_datas)
    YPYRecyclerView mRecyclerView;
    @BindView(R.id.progressBar1)
    CircularProgressBar mProgressBar;
    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;
    ArrayList<T> mListModels;
    /**
     * Cell size from setUpListView: screen width divided by NUM_COLUMN_HORI, so a 1080-pixel width
     * with a constant of 3 gives 360.
     */
    int mSizeH;
    private int mType;
    int mTypeUI;
    /**
     * Set in onDestroy and checked by every UI-thread callback, so a result that arrives after
     * destruction is dropped.
     */
    private boolean isDestroy;
    private boolean isTab;
    private boolean isAllowRefresh = true;
    /**
     * When true, the list comes from the activity's shared mTotalMng store, so this fragment never
     * clears it and pull-to-refresh is disabled.
     */
    private boolean isOfflineData;

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void findView() {
        mContext = (ToyTabMainActivity) getActivity();
        mRefreshLayout.setOnRefreshListener(this::onRefreshData);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Swipe is enabled only when the bundle allows refresh and the data is not offline.
        mRefreshLayout.setEnabled(isAllowRefresh && !isOfflineData);
        setUpUI();

        // A tab that is not first skips loading here and relies on a later startLoadData call.
        if (isFirstInTab() || !isTab) {
            startLoadData();
        }
    }

    /**
     * Empty hook for subclasses; it runs before the first load, so it can call setUpListView.
     */
    void setUpUI() {

    }

    /**
     * A type other than TYPE_UI_LIST gets a grid of NUM_COLUMN_HORI columns with its padding
     * removed.
     */
    void setUpListView(int type) {
        mSizeH = mContext.getScreenWidth() / NUM_COLUMN_HORI;
        mTypeUI = type;
        if (type == TYPE_UI_LIST) {
            mContext.setUpRecyclerViewAsListView(mRecyclerView, null);
        } else {
            mContext.setUpRecyclerViewAsGridView(mRecyclerView, NUM_COLUMN_HORI);
            mRecyclerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void startLoadData() {
        super.startLoadData();
        // The loaded flag is set before loading starts, so repeated calls, such as from tab
        // switches, do nothing.
        if (mContext == null || isLoadedData()) {
            return;
        }
        setLoadedData(true);
        onReceiveData(false, true);
    }

    void onRefreshData() {
        if (mContext != null && mProgressBar != null) {
            // A swipe while the first-load spinner is visible only cancels the swipe indicator, so
            // no second load starts.
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mRefreshLayout.setRefreshing(false);
            } else {
                onReceiveData(true, false);
            }
        }
    }

    /**
     * isRefresh resets the recycler's paged data, and isShowProgress hides the list behind the
     * spinner; both cases restart at page 0.
     */
    private void onReceiveData(boolean isRefresh, boolean isShowProgress) {
        if (isRefresh) {
            mRecyclerView.onResetData(false);
        }
        if (isShowProgress) {
            mRecyclerView.setVisibility(View.GONE);
            showLoading(true);
        }
        mRecyclerView.setCurrentPage(0);

        if (isOfflineData) {
            startGetOfflineData();
        } else {
            checkFBAuthenticate();
        }
    }

    /* * * * * * * * * * * * * * *
     * Get Offline Data
     * * * * * * * * * * * * * * */
    private void startGetOfflineData() {
        // The cache read may hit the disk, so it runs off the main thread.
        YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            ArrayList<T> list = getDataFromCacheDisk();

            mContext.runOnUiThread(() -> {
                try {
                    if (isDestroy) return;
                    showLoading(false);
                    mRefreshLayout.setRefreshing(false);
                    setUpInfo(list);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            });
        });
    }

    private void checkFBAuthenticate() {
        // On success the data fetch starts; on failure the activity's data is released and the
        // activity is closed.
        ToyJsonParsingUtils.checkAuthenticate(mContext,
                this::startGetData,
                () -> {
                    try {
                        mContext.onDestroyData();
                        mContext.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    private void startGetData() {
        String fbPath = getFirebasePath();
        Class<T> fbClass = getClassType();
        // A missing path, a missing class or no network ends the load with null, which shows the
        // no-data text.
        if (TextUtils.isEmpty(fbPath) || fbClass == null || !ApplicationUtils.isOnline(mContext)) {
            setUpInfo(null);
            return;
        }

        getDataFromFirebase(new IYPYFireBaseCallback<T>() {
            @Override
            public void onSuccess(ArrayList<T> list) {
                processDataWhenSuccess(list);
            }

            @Override
            public void onError(DatabaseError databaseError) {
                // Connectivity is checked again to choose between the no-data message and the
                // lost-internet message.
                int resid = ApplicationUtils.isOnline(mContext) ? R.string.title_no_data : R.string.info_lose_internet;
                showLoading(false);
                mRefreshLayout.setRefreshing(false);
                showResult(resid);
            }
        });
    }

    /**
     * Overridable; by default it queries DATABASE_FIRE_BASE_URL with the subclass's path and
     * class.
     */
    void getDataFromFirebase(IYPYFireBaseCallback<T> firebaseCallback) {
        YPYFireBaseDatabase.findListModels(DATABASE_FIRE_BASE_URL, getFirebasePath(), getClassType(),
                firebaseCallback);
    }

    private void processDataWhenSuccess(ArrayList<T> list) {
        YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            ArrayList<T> result = doOnNextWithList(list);

            mContext.runOnUiThread(() -> {
                try {
                    if (isDestroy) return;
                    showLoading(false);
                    // Null-checked because the view bindings may already be cleared when this
                    // runs.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    setUpInfo(result);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            });
        });
    }

    /**
     * Shuffles the given list in place and returns that same list; a null or empty list is
     * returned untouched, and nothing changes when isRandom is false.
     */
    ArrayList<T> doOnNextWithList(ArrayList<T> list) {
        try {
            if (list != null && list.size() > 0 && isRandom()) {
                Collections.shuffle(list);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return list;
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        // Offline lists belong to mTotalMng, so only lists fetched by this fragment are cleared.
        if (mListModels != null && !isOfflineData) {
            mListModels.clear();
            mListModels = null;
        }
        super.onDestroy();
    }

    private void updateInfo() {
        if (mTvNoResult != null) {
            boolean hasData = mListModels != null && mListModels.size() > 0;
            mTvNoResult.setVisibility(hasData ? View.GONE : View.VISIBLE);
            if (!hasData) mTvNoResult.setText(R.string.title_no_data);
        }
    }

    private void showLoading(boolean isShow) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                // While the spinner shows, both the list and the empty text are hidden.
                mRecyclerView.setVisibility(View.GONE);
                mTvNoResult.setVisibility(View.GONE);
            }
        }
    }

    private void showResult(int stringId) {
        showResult(mContext.getString(stringId));
    }

    private void showResult(String text) {
        if (mTvNoResult != null) {
            mTvNoResult.setText(text);
            // With no adapter nothing is on screen, so the message goes in the text view;
            // otherwise the current list stays and the message appears as a toast.
            if (mAdapter == null) {
                mTvNoResult.setVisibility(View.VISIBLE);
            } else {
                mTvNoResult.setVisibility(View.GONE);
                mContext.showToast(text);
            }
        }
    }

    private void setUpInfo(ArrayList<T> listModels) {
        try {
            if (isDestroy) return;
            showLoading(false);
            mRefreshLayout.setRefreshing(false);
            // The adapter is discarded and rebuilt on each result instead of being updated.
            mRecyclerView.setAdapter(null);
            mAdapter = null;
            if (mListModels != null && !isOfflineData) {
                mListModels.clear();
                mListModels = null;
            }
            mListModels = listModels;
            // A null or empty result creates no adapter, and updateInfo then shows the no-data
            // text.
            if (mListModels != null && mListModels.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter = createAdapter(listModels);
                mRecyclerView.setAdapter(mAdapter);
            }
            updateInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCheckBack() {
        // Back is consumed while the spinner is visible.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
            return true;
        return super.isCheckBack();
    }

    @Override
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            // Defaults when keys are absent: type -1, not a tab, refresh allowed, online data.
            mType = bundle.getInt(KEY_TYPE_FRAGMENT, -1);
            isTab = bundle.getBoolean(KEY_IS_TAB, false);
            isAllowRefresh = bundle.getBoolean(KEY_ALLOW_REFRESH, true);
            isOfflineData = bundle.getBoolean(KEY_OFFLINE_DATA, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that onExtractData reads.
        outState.putInt(KEY_TYPE_FRAGMENT, mType);
        outState.putBoolean(KEY_IS_TAB, isTab);
        outState.putBoolean(KEY_ALLOW_REFRESH, isAllowRefresh);
        outState.putBoolean(KEY_OFFLINE_DATA, isOfflineData);
    }

    public void notifyFavorite(long id, boolean isFav) {
        if (mContext == null || mListModels == null || mListModels.size() <= 0) return;
        // A negative index means nothing is refreshed.
        int index = mContext.mTotalMng.updateFavoriteForId((ArrayList) mListModels, id, isFav);
        if (index >= 0) {
            // Posted to the UI thread because callers may be on another thread.
            mContext.runOnUiThread(() -> notifyData(index));
        }
    }

    @Override
    public void notifyData(int index) {
        if (mAdapter == null) return;
        mAdapter.notifyItemChanged(index);
        updateInfo();
    }

    private ArrayList<T> getDataFromCacheDisk() {
        return getDataFromCacheDisk(mType);
    }

    private ArrayList<T> getDataFromCacheDisk(int type) {
        // On a cache miss the type is read into mTotalMng, and the list is fetched again.
        ArrayList list = mContext.mTotalMng.getListData(type);
        if (list == null) {
            mContext.mTotalMng.readTypeData(mContext, type);
            list = mContext.mTotalMng.getListData(type);
        }
        return list;
    }

    @Override
    public void notifyData() {
        if (mAdapter == null) return;
        mAdapter.notifyDataSetChanged();
        updateInfo();
    }

    public abstract String getFirebasePath();

    public abstract Class<T> getClassType();

    public abstract YPYRecyclerViewAdapter<T> createAdapter(ArrayList<T> listModels);

    /**
     * Defaults to true, so fetched lists are shuffled unless a subclass overrides this.
     */
    boolean isRandom() {
        return true;
    }
}
