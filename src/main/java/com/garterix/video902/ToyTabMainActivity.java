/*
 * Hosts four tab lists in a ViewPager and, over it, at most one detail list, either a search or a
 * playlist, in a separate container. mListFragments holds the four tabs first and then the detail
 * list while one is shown, and favorite and download notices are passed over that whole list.
 * Opening a video passes through cast, the free-play limit and an interstitial counter before the
 * player starts with the shared playing list. Back first lets the visible list take it, then
 * closes the detail, and only then returns to the main menu.
 */
package com.garterix.video902;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterix.video902.fragment.FragmentDetailPlaylist;
import com.garterix.video902.fragment.FragmentFavoriteVideo;
import com.garterix.video902.fragment.FragmentOfflineVideo;
import com.garterix.video902.fragment.FragmentPlaylist;
import com.garterix.video902.fragment.FragmentSearchVideo;
import com.garterix.video902.fragment.FragmentTopVideo;
import com.garterix.video902.fragment.ToyListFragment;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.model.PlaylistModel;
import com.garterix.video902.ypylibs.ads.AdMobAdvertisement;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;

import java.util.ArrayList;

/**
 * Tab screen: top videos, playlists, favorites and downloads in a pager, with a search box. A
 * search or an opened playlist is shown over the pager until back closes it.
 */
public class ToyTabMainActivity extends ToyFragmentActivity {
    /**
     * This fixes the pager size and the tab count, and must match the four fragments added in
     * setUpTabs and the four tab views.
     */
    private static final int NUM_TABS = 4;

    private ViewPager mViewPager;
    private TextView[] mTabs;
    private View mLayoutTabs;
    private FrameLayout mLayoutContainer;
    private AppCompatEditText mEdtSearch;

    /**
     * The search or playlist list shown over the pager, or null.
     */
    private ToyListFragment<ChannelModel> mFragmentDetail;
    private AdMobAdvertisement mAdvertisement;
    /**
     * Counts the videos opened since the last interstitial and is reset to 0 each time one is
     * shown.
     */
    private int mCountViewVideo;
    /**
     * Kept so onDestroy can unregister it; it stays null if onDoWhenDone never ran.
     */
    private BroadcastReceiver mFavReceiver;

    @Override
    public int getResId() {
        return R.layout.activity_tab_main;
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        setUpGoogleCast();
        setUpTabs();
        setUpSearch();
        // Ads are set up only for non-premium users; otherwise mAdvertisement stays null, which
        // the later ad checks test for.
        if (!isPremium) {
            mAdvertisement = new AdMobAdvertisement(this, getString(R.string.ad_interstitial_id),
                    getString(R.string.ad_banner_id), getString(R.string.ad_medium_id));
            mAdvertisement.initAds();
            mAdvertisement.setUpAdBanner(findViewById(R.id.layout_ads), true);
        }
        // The player reports favorite changes with this broadcast.
        mFavReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras give id 0 and not favorite.
                notifyFavorite(intent.getLongExtra(KEY_VIDEO_ID, 0), intent.getBooleanExtra(KEY_IS_FAV, false));
            }
        };
        // The action is the package name followed by ACTION_FAV, so the sender must build the same
        // string.
        registerReceiver(mFavReceiver, new IntentFilter(getPackageName() + ACTION_FAV));
        showAppRate();
    }

    private void setUpTabs() {
        // The order here sets both the pager positions and the tab buttons: 0 top, 1 playlist, 2
        // favorite, 3 download. Only favorites and downloads are marked as offline data.
        mListFragments.add(createTab(new FragmentTopVideo(), TYPE_TAB_VIDEO, false));
        mListFragments.add(createTab(new FragmentPlaylist(), TYPE_TAB_PLAYLIST, false));
        mListFragments.add(createTab(new FragmentFavoriteVideo(), TYPE_TAB_FAVORITE, true));
        mListFragments.add(createTab(new FragmentOfflineVideo(), TYPE_TAB_DOWNLOAD, true));
        ((ToyListFragment) mListFragments.get(0)).setFirstInTab(true);

        mLayoutTabs = findViewById(R.id.layout_tabs);
        mLayoutContainer = findViewById(R.id.container);
        mTabs = new TextView[]{findViewById(R.id.tab_video), findViewById(R.id.tab_playlist),
                findViewById(R.id.tab_favorite), findViewById(R.id.tab_download)};
        mViewPager = findViewById(R.id.view_pager);
        // The pager shows only the four tabs, even when a detail list is added to mListFragments.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mListFragments.get(position);
            }

            @Override
            public int getCount() {
                return NUM_TABS;
            }
        });
        // All tabs are created at once, so a tab's view exists when it is first selected.
        mViewPager.setOffscreenPageLimit(NUM_TABS - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection highlights its tab and asks that list to start loading.
                selectTab(position);
                ((ToyListFragment) mListFragments.get(position)).startLoadData();
            }
        });
        for (int i = 0; i < NUM_TABS; i++) {
            final int position = i;
            // Tapping a tab only moves the pager; the page listener then does the highlighting and
            // loading.
            mTabs[i].setOnClickListener(v -> mViewPager.setCurrentItem(position));
        }
        // Highlights the first tab directly, matching the pager's starting page.
        selectTab(0);
    }

    /**
     * Every tab gets the same tab and refresh flags; only the type and the offline flag differ.
     */
    private Fragment createTab(Fragment fragment, int type, boolean isOffline) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE_FRAGMENT, type);
        args.putBoolean(KEY_IS_TAB, true);
        args.putBoolean(KEY_ALLOW_REFRESH, true);
        args.putBoolean(KEY_OFFLINE_DATA, isOffline);
        fragment.setArguments(args);
        return fragment;
    }

    private void selectTab(int position) {
        for (int i = 0; i < NUM_TABS; i++) {
            // Exactly one of the four tabs is selected at a time.
            mTabs[i].setSelected(i == position);
        }
    }

    private void setUpSearch() {
        mEdtSearch = findViewById(R.id.edt_search);
        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled; returning false leaves other actions
            // to their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A null Editable is treated as an empty query, which startSearch ignores.
                startSearch(mEdtSearch.getText() != null ? mEdtSearch.getText().toString() : "");
                return true;
            }
            return false;
        });
    }

    /**
     * Shows the search list over the pager, or searches again in the one already shown. An empty
     * query changes nothing.
     */
    public void startSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        ApplicationUtils.hiddenVirtualKeyboard(this, mEdtSearch);
        // Reuses the open search list, so repeated searches do not stack new fragments.
        if (mFragmentDetail instanceof FragmentSearchVideo) {
            ((FragmentSearchVideo) mFragmentDetail).startSearch(query);
            return;
        }
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE_FRAGMENT, TYPE_SEARCH);
        // The new list reads its first keyword from the arguments when it loads.
        args.putString(KEY_QUERY, query);
        showDetail(new FragmentSearchVideo(), args, TAG_FRAGMENT_DETAIL_SEARCH);
        setActionBarTitle(R.string.title_search);
    }

    /**
     * Replaces any open search or playlist with this playlist's list, titled with the playlist's
     * name.
     */
    public void goToPlaylistModel(PlaylistModel model) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE_FRAGMENT, TYPE_DETAIL_PLAYLIST);
        args.putLong(KEY_PLAYLIST_ID, model.getId());
        showDetail(new FragmentDetailPlaylist(), args, TAG_FRAGMENT_DETAIL_PLAYLIST);
        setActionBarTitle(model.getName());
    }

    private void showDetail(ToyListFragment<ChannelModel> fragment, Bundle args, String tag) {
        // Closing first keeps at most one detail list in the container and in mListFragments.
        closeDetail();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, tag).commit();
        mFragmentDetail = fragment;
        // Added after the four tabs so favorite notices reach it too.
        mListFragments.add(fragment);
        // Shows the container and hides the tab bar; closeDetail reverses both.
        mLayoutContainer.setVisibility(View.VISIBLE);
        mLayoutTabs.setVisibility(View.GONE);
    }

    /**
     * Returns false when no search or playlist was shown.
     */
    private boolean closeDetail() {
        if (mFragmentDetail == null) {
            return false;
        }
        // Removing it from both the fragment manager and mListFragments leaves the list with just
        // the four tabs.
        getSupportFragmentManager().beginTransaction().remove(mFragmentDetail).commit();
        mListFragments.remove(mFragmentDetail);
        mFragmentDetail = null;
        mLayoutContainer.setVisibility(View.GONE);
        mLayoutTabs.setVisibility(View.VISIBLE);
        // Undoes the title set by startSearch or goToPlaylistModel.
        setActionBarTitle(R.string.app_name);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The shown list keeps back while it is loading.
        Fragment shown = mFragmentDetail != null ? mFragmentDetail : mListFragments.get(mViewPager.getCurrentItem());
        if (((ToyListFragment) shown).isCheckBack()) {
            return;
        }
        // Second step: a shown detail list is closed and the pager comes back.
        if (closeDetail()) {
            return;
        }
        // Back leaves for the main menu only when nothing is left to close.
        startActivity(new Intent(this, ToyMainMenuActivity.class));
        finish();
    }

    public void startOpenListVideo(ArrayList<ChannelModel> list, ChannelModel model) {
        // With a connected cast session the video goes to the cast device, and none of the limit,
        // counting or ad steps run.
        if (mYPYCastManager != null && mYPYCastManager.isCastConnected()) {
            processCastVideo(model, ACTION_PLAY_NOW);
            return;
        }
        // Once the free-play limit is reached, the upgrade dialog appears instead of playback.
        if (isLimitedVideo()) {
            showDialogUpgradePremium(null);
            return;
        }
        // The play is counted before the player opens, including when an interstitial comes first.
        increasePlayTime();
        // The player reads the list from the shared manager and only the index from the intent, so
        // the list must be stored before it starts.
        mTotalMng.setListPlayingVideos(list);
        // indexOf uses the models' id equality; a model absent from the list gives -1.
        final int index = list.indexOf(model);
        if (mAdvertisement != null && !isPremium) {
            // Example with rate 3: the first two opens go straight to the player, and the third
            // shows the ad first and resets the count to 0.
            long rate = mTotalMng.getRateViewAds();
            // One interstitial every "rate" opened videos; a rate of 0 or below shows none.
            if (rate > 0 && ++mCountViewVideo >= rate) {
                mCountViewVideo = 0;
                // Here the player opens from the ad's callback, after the interstitial.
                mAdvertisement.showInterstitialAd(true, () -> goToPlayer(index));
                return;
            }
        }
        goToPlayer(index);
    }

    private void goToPlayer(int index) {
        Intent intent = new Intent(this, ToyVideoVerticalActivity.class);
        // Only the index is passed; the list itself travels through mTotalMng.
        intent.putExtra(KEY_INDEX, index);
        startActivity(intent);
    }

    /**
     * May run on a worker thread, so the lists of videos are told on the UI thread.
     */
    @Override
    public void notifyFavorite(long id, boolean isFav) {
        runOnUiThread(() -> {
            // A shown detail list is covered too, since it sits in mListFragments.
            for (Fragment fragment : mListFragments) {
                // Every list except the playlist tab updates the video's favorite flag.
                if (fragment instanceof ToyListFragment && !(fragment instanceof FragmentPlaylist)) {
                    ((ToyListFragment) fragment).notifyFavorite(id, isFav);
                }
                // The favorites tab also gets notifyData on top of the flag update above.
                if (fragment instanceof FragmentFavoriteVideo) {
                    ((FragmentFavoriteVideo) fragment).notifyData();
                }
            }
        });
    }

    @Override
    void notifyWhenDownloadDone() {
        // The downloads tab is refreshed first, whether or not an ad follows.
        notifyDownloadTab();
        if (mAdvertisement != null && !isPremium) {
            long rate = mTotalMng.getRateDownloadAds();
            // countFreqAdsDownload comes from the base activity; here it is only compared with the
            // rate and reset when an ad is shown.
            if (rate > 0 && countFreqAdsDownload >= rate) {
                countFreqAdsDownload = 0;
                // No callback is given, so nothing waits for the ad to close.
                mAdvertisement.showInterstitialAd(true, null);
            }
        }
    }

    @Override
    void notifyWhenDeleteDone() {
        // A deletion only refreshes the downloads tab, with no ad check.
        notifyDownloadTab();
    }

    private void notifyDownloadTab() {
        for (Fragment fragment : mListFragments) {
            if (fragment instanceof FragmentOfflineVideo) {
                ((FragmentOfflineVideo) fragment).notifyData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is null when onDoWhenDone did not run, so only a registered receiver is
        // unregistered.
        if (mFavReceiver != null) {
            unregisterReceiver(mFavReceiver);
        }
        if (mAdvertisement != null) {
            mAdvertisement.onDestroy();
        }
        super.onDestroy();
    }
}
