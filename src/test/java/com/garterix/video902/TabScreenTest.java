/*
 * Tests the tab screen with stub data and an empty billing store, resetting the data manager
 * before and after each test. start builds the activity offline and waits for four fragments with
 * the first tab loaded. fetch then turns the network on only around a reflective call to the
 * fragment's private startGetData, and waits for a new adapter to replace the old one. list,
 * adapter, row and ids read a fragment's RecyclerView for the assertions. The tests cover lazy tab
 * loading and back handling, search, favourites surviving a cache reload, the free play limit and
 * the rate dialog.
 */
package com.garterix.video902;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.LocalBillingStore;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.fragment.FragmentDetailPlaylist;
import com.garterix.video902.fragment.ToyListFragment;
import com.garterix.video902.model.AbstractModel;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.setting.ToySettingManager;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The tab screen ToyTabMainActivity. It starts offline, so the first tab's licence check lets it
 * through; the Firebase lists are then fetched by the fragment's own startGetData (see fetch).
 */
@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRunner.useStubData();
        LocalBillingStore.clear();
        ToyTotalDataManager.getInstance(mApp).onDestroy();
    }

    @After
    public void tearDown() {
        ToyTotalDataManager.getInstance(mApp).onDestroy();
    }

    @Test
    public void tabLoadsWhenSelectedAndBackClosesPlaylistFirst() throws Exception {
        ToyTabMainActivity activity = start();
        Fragment playlists = activity.mListFragments.get(1);
        // The playlist tab has not loaded anything before it is selected.
        assertFalse(((ToyListFragment<?>) playlists).isLoadedData());
        activity.findViewById(R.id.tab_playlist).performClick();
        assertTrue(activity.findViewById(R.id.tab_playlist).isSelected());
        // Selecting the tab starts its load.
        assertTrue(((ToyListFragment<?>) playlists).isLoadedData());

        fetch(playlists);
        // Opening a playlist appends a detail fragment to mListFragments and swaps the tab layout
        // for the container.
        row(playlists, 0).findViewById(R.id.layout_root).performClick();
        Fragment detail = activity.mListFragments.get(activity.mListFragments.size() - 1);
        assertTrue(detail instanceof FragmentDetailPlaylist);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_tabs).getVisibility());

        // The first back removes only the detail fragment and brings the tabs back, while the
        // screen stays open; the second back leaves for the main menu.
        activity.onBackPressed();
        assertFalse(activity.mListFragments.contains(detail));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_tabs).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(ToyMainMenuActivity.class.getName(), AppRunner.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchKeepsMatchingNamesAndEmptyQueryChangesNothing() throws Exception {
        ToyTabMainActivity activity = start();
        EditText box = activity.findViewById(R.id.edt_search);
        box.setText("bus");
        // The search action adds a search fragment; the wait covers its view being created.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idleUntil(() -> last(activity).getView() != null);
        Fragment search = last(activity);
        fetch(search);
        // In the stub data only id 1 matches "bus".
        assertArrayEquals(new long[]{1}, ids(search));

        activity.startSearch("THE");
        // A second search reuses the existing search fragment instead of adding another.
        assertSame("the search list is searched again", search, last(activity));
        fetch(search);
        assertArrayEquals("case-insensitive, in file order", new long[]{1, 5, 6}, ids(search));

        activity.startSearch("");
        fetch(search);
        // An empty query keeps the earlier keyword, so the results stay 1, 5 and 6.
        assertArrayEquals("the keyword stays", new long[]{1, 5, 6}, ids(search));
    }

    @Test
    public void favouriteShowsInFavouritesTabAndSurvivesRestart() throws Exception {
        ToyTabMainActivity activity = start();
        Fragment top = activity.mListFragments.get(0);
        Fragment favourites = activity.mListFragments.get(2);
        activity.findViewById(R.id.tab_playlist).performClick();
        fetch(activity.mListFragments.get(1));
        fetch(top);
        // Kept so the same object's favourite flag can be checked after each tap.
        ChannelModel model = (ChannelModel) adapter(top).mListObjects.get(0);
        row(top, 0).findViewById(R.id.btn_favourite).performClick();
        // The favourites fragment gets its list without the tab being selected.
        assertTrue("the shown favourites list is told", AppRunner.idleUntil(() -> list(favourites).getAdapter() != null));
        assertArrayEquals(new long[]{model.getId()}, ids(favourites));
        assertTrue(model.isFavorite());
        row(top, 0).findViewById(R.id.btn_favourite).performClick();
        assertTrue("a second tap takes it out", AppRunner.idleUntil(() -> ids(favourites).length == 0 && !model.isFavorite()));
        row(top, 0).findViewById(R.id.btn_favourite).performClick();
        assertTrue(AppRunner.idleUntil(() -> ids(favourites).length == 1 && model.isFavorite()));

        // A new manager instance with readAllCache loads saved state, showing the favourite was
        // written out and not only held in memory.
        ToyTotalDataManager.getInstance(mApp).onDestroy();
        ToyTotalDataManager manager = ToyTotalDataManager.getInstance(mApp);
        manager.readAllCache(mApp);
        ChannelModel saved = (ChannelModel) manager.getListData(3).get(0);
        assertEquals(model.getId(), saved.getId());
        assertTrue(saved.isFavorite());
    }

    @Test
    public void freePlayLimitStopsPlayWithUpgradeDialog() throws Exception {
        // Limit 2 with 2 plays already used, so the first tap is refused.
        ToyTotalDataManager.getInstance(mApp).setMaximumFreeVideo(2);
        ToySettingManager.setPlayTime(mApp, 2);
        ToyTabMainActivity activity = start();
        Fragment top = activity.mListFragments.get(0);
        fetch(top);
        View item = row(top, 1).findViewById(R.id.layout_root);
        item.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog names the limit, formatted as the long 2L.
        assertEquals(String.format(activity.getString(R.string.format_info_limit), 2L), dialog.getContentView().getText().toString());
        assertNull("no player", AppRunner.nextStarted(activity));
        // A refused play is not counted.
        assertEquals(2, ToySettingManager.getPlayTime(mApp));

        // below the limit the play is counted and the player opens at the item
        dialog.dismiss();
        // With 1 play used the tap is allowed: the player opens at the tapped index and the count
        // becomes 2.
        ToySettingManager.setPlayTime(mApp, 1);
        item.performClick();
        assertTrue(AppRunner.idleUntil(() -> AppRunner.nextStarted(activity) != null));
        Intent player = AppRunner.nextStarted(activity);
        assertEquals(ToyVideoVerticalActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra(ToyConstants.KEY_INDEX, -1));
        // The adapter's own list object becomes the playing list, not a copy.
        assertSame(adapter(top).mListObjects, ToyTotalDataManager.getInstance(mApp).getListPlayingVideos());
        assertEquals(2, ToySettingManager.getPlayTime(mApp));
    }

    @Test
    public void rateDialogShowsOnceLaunchCountIsMet() throws Exception {
        // the rate library's singleton keeps the context of its first use
        Field singleton = AppRate.class.getDeclaredField("singleton");
        // The private singleton field is cleared by reflection so the library binds again to this
        // test's application.
        singleton.setAccessible(true);
        singleton.set(null, null);
        ToyTotalDataManager.getInstance(mApp).setShowRate(true);
        // Three launches are recorded; the first start makes the fourth with no dialog, and the
        // second start makes the fifth, which shows it.
        mApp.getSharedPreferences("android_rate_pref_file", 0).edit().putInt("android_rate_launch_times", 3).commit();
        start();
        assertNull("the fourth launch", ShadowAlertDialog.getLatestAlertDialog());
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the fifth", dialog != null && dialog.isShowing());
    }

    /**
     * Starts the tab screen offline and waits until the first tab has loaded.
     */
    static ToyTabMainActivity start() {
        // Built offline; the wait below also requires all four fragments before the first one's
        // load is checked.
        AppRunner.setOnline(false);
        ToyTabMainActivity activity = Robolectric.buildActivity(ToyTabMainActivity.class).setup().get();
        assertTrue(AppRunner.idleUntil(() -> activity.mListFragments.size() == 4
                && ((ToyListFragment<?>) activity.mListFragments.get(0)).isLoadedData()));
        return activity;
    }

    /**
     * Runs the fragment's own startGetData (what the licence check hands on to) online; waits for the list.
     */
    static void fetch(Fragment fragment) throws Exception {
        Method method = ToyListFragment.class.getDeclaredMethod("startGetData");
        method.setAccessible(true);
        // The adapter in place before the call is kept, so the wait accepts only a new one and not
        // a list that was already shown.
        RecyclerView.Adapter<?> before = list(fragment).getAdapter();
        AppRunner.setOnline(true);
        method.invoke(fragment);
        // Online only around the call; the rest of the test sees the offline state that start set
        // up.
        AppRunner.setOnline(false);
        assertTrue(AppRunner.idleUntil(() -> list(fragment).getAdapter() != null && list(fragment).getAdapter() != before));
    }

    static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.list_datas);
    }

    static YPYRecyclerViewAdapter<?> adapter(Fragment fragment) {
        return (YPYRecyclerViewAdapter<?>) list(fragment).getAdapter();
    }

    static View row(Fragment fragment, int position) {
        // Rows bind after the looper runs, so this waits for the holder before reading its view.
        assertTrue(AppRunner.idleUntil(() -> list(fragment).findViewHolderForAdapterPosition(position) != null));
        return list(fragment).findViewHolderForAdapterPosition(position).itemView;
    }

    static long[] ids(Fragment fragment) {
        // Ids in adapter order, which the search test compares against file order.
        return adapter(fragment).mListObjects.stream().mapToLong(m -> ((AbstractModel) m).getId()).toArray();
    }

    private static Fragment last(ToyTabMainActivity activity) {
        return activity.mListFragments.get(activity.mListFragments.size() - 1);
    }
}
