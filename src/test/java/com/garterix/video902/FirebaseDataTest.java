/*
 * Checks how the tab screen's list fragments load their data behind the "hash" check. Each test
 * resets the shared data manager and the stub data file, then builds the tab screen. The first
 * test shows the check finishing the screen online, and the second shows it letting lists through
 * offline. To get past the refusal online, startGetData calls the fragment's private loader by
 * reflection. The list, noResult and ids helpers read the fragment's RecyclerView, its empty-state
 * text and the loaded model ids in adapter order.
 */
package com.garterix.video902;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.fragment.FragmentDetailPlaylist;
import com.garterix.video902.fragment.FragmentPlaylist;
import com.garterix.video902.fragment.FragmentTopVideo;
import com.garterix.video902.fragment.ToyListFragment;
import com.garterix.video902.model.AbstractModel;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Firebase lists on the tab screen: the "hash" check refuses this build online, lets the
 * lists through offline, and behind it the lists come from stubs/data/database.json.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseDataTest {

    @Before
    public void setUp() {
        AppRunner.useStubData();
        ToyTotalDataManager.getInstance(RuntimeEnvironment.getApplication()).onDestroy();
    }

    @After
    public void tearDown() {
        ToyTotalDataManager.getInstance(RuntimeEnvironment.getApplication()).onDestroy();
    }

    @Test
    public void hashCheckRefusesThisBuildAndFinishesTheTabScreen() throws Exception {
        ToyTabMainActivity activity = Robolectric.buildActivity(ToyTabMainActivity.class).setup().get();
        assertTrue("the first tab's check finishes the screen", AppRunner.idleUntil(activity::isFinishing));
        assertNull("no list was shown", list(activity.mListFragments.get(0)).getAdapter());
        assertNull("a refusal, not a read error (which toasts)", ShadowToast.getTextOfLatestToast());

        // The list is still loading; its own read failing ends that and says so.
        Fragment top = activity.mListFragments.get(0);
        // The missing file is set for this one call only: useStubData restores the normal data
        // file straight afterwards, before idling, so only the read started here points at it.
        System.setProperty("firebase.database.file", "stubs/data/missing.json");
        startGetData(top);
        AppRunner.useStubData();
        assertTrue(AppRunner.idleUntil(() -> noResult(top).getVisibility() == View.VISIBLE));
        // The visible empty-state text together with the hidden progress bar show that loading
        // ended, not that it is still running.
        assertEquals(View.GONE, top.getView().findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void offlineCheckLetsListsThroughAndListsLoadFromTheDataFile() throws Exception {
        // Offline from the start, so the check on the first tab lets the screen stay open.
        AppRunner.setOnline(false);
        ToyTabMainActivity activity = Robolectric.buildActivity(ToyTabMainActivity.class).setup().get();
        Fragment top = activity.mListFragments.get(0);
        // The first tab's own read also fails offline and shows title_no_data in place of a list.
        assertTrue(AppRunner.idleUntil(() -> top.getView() != null && noResult(top).getVisibility() == View.VISIBLE));
        assertEquals("offline the list says it has no data", activity.getString(R.string.title_no_data), noResult(top).getText().toString());
        assertFalse(activity.isFinishing());

        // Back online, the check would refuse again, so the loader is invoked directly on the
        // first two tabs.
        AppRunner.setOnline(true);
        Fragment playlists = activity.mListFragments.get(1);
        assertTrue(top instanceof FragmentTopVideo && playlists instanceof FragmentPlaylist);
        startGetData(top);
        startGetData(playlists);
        assertTrue(AppRunner.idleUntil(() -> list(top).getAdapter() != null && list(playlists).getAdapter() != null));
        long[] topIds = ids(list(top));
        // The top list's order is not fixed, so the ids are sorted before comparing with the six
        // channels.
        Arrays.sort(topIds);
        assertArrayEquals("every channel, in any order", new long[]{1, 2, 3, 4, 5, 6}, topIds);
        assertArrayEquals("the playlists in file order", new long[]{1, 2}, ids(list(playlists)));

        // Offline again, so the detail screen opened by the tap passes the check instead of
        // finishing the activity.
        AppRunner.setOnline(false);
        assertTrue(AppRunner.idleUntil(() -> list(playlists).findViewHolderForAdapterPosition(1) != null));
        // Position 1 is the second playlist, id 2; the detail fragment it opens is taken as the
        // last entry of mListFragments.
        list(playlists).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_root).performClick();
        Fragment detail = activity.mListFragments.get(activity.mListFragments.size() - 1);
        assertTrue(detail instanceof FragmentDetailPlaylist);
        assertTrue(AppRunner.idleUntil(() -> detail.getView() != null && noResult(detail).getVisibility() == View.VISIBLE));
        AppRunner.setOnline(true);
        // As with the first two tabs, the loader is invoked directly once online.
        startGetData(detail);
        assertTrue(AppRunner.idleUntil(() -> list(detail).getAdapter() != null));
        assertArrayEquals("the channels of playlist 2 only", new long[]{4, 5, 6}, ids(list(detail)));
        assertFalse(activity.isFinishing());
    }

    /**
     * The step the "hash" check hands on to, the fragment's own private startGetData.
     */
    private static void startGetData(Fragment fragment) throws Exception {
        // The method is looked up on ToyListFragment, where it is declared, so the same call works
        // on the top, playlist and detail fragments passed in.
        Method method = ToyListFragment.class.getDeclaredMethod("startGetData");
        method.setAccessible(true);
        method.invoke(fragment);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.list_datas);
    }

    private static TextView noResult(Fragment fragment) {
        return fragment.getView().findViewById(R.id.tv_no_result);
    }

    private static long[] ids(RecyclerView list) {
        // mListObjects is the adapter's backing list; each entry is cast to AbstractModel for its
        // id, keeping adapter order, so the adapter must be a YPYRecyclerViewAdapter.
        ArrayList<?> models = ((YPYRecyclerViewAdapter<?>) list.getAdapter()).mListObjects;
        long[] ids = new long[models.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((AbstractModel) models.get(i)).getId();
        }
        return ids;
    }
}
