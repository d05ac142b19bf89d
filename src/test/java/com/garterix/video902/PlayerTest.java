/*
 * Drives the vertical player screen under Robolectric with a three-channel playing list that each
 * test places in the shared data manager. setUp resets the manager singleton with onDestroy and
 * builds channels A, B and C. open starts the player with only an index extra and waits until its
 * VideoView reports playing. click runs the main looper after each tap, so posted work has
 * finished before the next assertion. The tests cover the downloaded-file source, previous and
 * next against the free play count, seeking, the sleep timer, and favourites with their broadcast.
 */
package com.garterix.video902;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.setting.ToySettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player ToyVideoVerticalActivity, opened as ToyTabMainActivity.startOpenListVideo opens it:
 * the shared playing list and the index in KEY_INDEX.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Application mApp;
    /**
     * Taken from getInstance after onDestroy on the earlier instance; the tests read and set play
     * limits, the sleep time and cached lists through it.
     */
    private ToyTotalDataManager mMng;
    /**
     * The list handed to the player; tests index into it (0 is A, 1 is B, 2 is C) to compare
     * titles and sources.
     */
    private ArrayList<ChannelModel> mList;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Drops whatever manager state an earlier test left before a new instance is taken;
        // tearDown repeats this on the way out.
        ToyTotalDataManager.getInstance(mApp).onDestroy();
        mMng = ToyTotalDataManager.getInstance(mApp);
        mList = new ArrayList<>();
        for (String name : Arrays.asList("A", "B", "C")) {
            // The id is the list size plus one at creation, so A, B and C get ids 1, 2 and 3.
            ChannelModel model = new ChannelModel(mList.size() + 1, name, null);
            // Each link ends in the channel name, so source() can be compared with getLink when no
            // downloaded file exists.
            model.setLink("http://127.0.0.1:8765/" + name + ".mp4");
            mList.add(model);
        }
        // The player finds its channels here; the intent carries only the index.
        mMng.setListPlayingVideos(mList);
    }

    @After
    public void tearDown() {
        ToyTotalDataManager.getInstance(mApp).onDestroy();
    }

    private ToyVideoVerticalActivity open(int index) {
        Intent intent = new Intent(mApp, ToyVideoVerticalActivity.class).putExtra(ToyConstants.KEY_INDEX, index);
        ToyVideoVerticalActivity player = AppRunner.start(ToyVideoVerticalActivity.class, intent);
        // Fails the test at once if playback never starts, rather than in a later assertion about
        // titles or positions.
        assertTrue(AppRunner.idleUntil(() -> video(player).isPlaying()));
        return player;
    }

    /**
     * Clicks the view, then runs what the click posted (ButterKnife lets a next click through
     * only after its posted re-enable has run).
     */
    private static void click(ToyVideoVerticalActivity player, int id) {
        player.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VideoView video(ToyVideoVerticalActivity player) {
        return player.findViewById(R.id.surface_view);
    }

    private static String title(ToyVideoVerticalActivity player) {
        return ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
    }

    private static String source(ToyVideoVerticalActivity player) {
        return video(player).getVideoUri().toString();
    }

    private static MaterialDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not a MaterialDialog or is no longer showing, so
        // assertNull(shownDialog()) means no visible dialog.
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    @Test
    public void opensAtIndexAndPlaysDownloadedFile() throws Exception {
        // The path where B's download would live; writing three bytes there makes it exist, and
        // the player is expected to take this file over B's link.
        File file = mMng.getDownloadFileNoCheck(mApp, mList.get(1));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ToyVideoVerticalActivity player = open(1);
        assertEquals("B", title(player));
        assertEquals(file.getAbsolutePath(), source(player));
    }

    @Test
    public void nextAndPreviousStopAtFreeLimit() {
        // Limit 3 with a count of 1 already used: prev takes it to 2, prev at the start leaves 2,
        // next makes 3, and the last next is refused because 3 has reached the limit.
        mMng.setMaximumFreeVideo(3);
        ToySettingManager.setPlayTime(mApp, 1);
        ToyVideoVerticalActivity player = open(1);

        click(player, R.id.btn_prev);
        assertEquals("A", title(player));
        assertEquals(mList.get(0).getLink(), source(player));
        assertEquals(2, ToySettingManager.getPlayTime(mApp));

        // the start of the list: nothing moves, nothing is counted
        click(player, R.id.btn_prev);
        assertEquals("A", title(player));
        assertEquals(2, ToySettingManager.getPlayTime(mApp));
        assertNull(shownDialog());

        click(player, R.id.btn_next);
        assertEquals("B", title(player));
        assertEquals(3, ToySettingManager.getPlayTime(mApp));

        // the limit: the upgrade dialog, and the video stays
        click(player, R.id.btn_next);
        assertEquals("B", title(player));
        assertEquals(3, ToySettingManager.getPlayTime(mApp));
        MaterialDialog dialog = shownDialog();
        // The message is format_info_limit filled with the limit as a long, 3L, matching the value
        // passed by the code under test.
        assertEquals(String.format(mApp.getString(R.string.format_info_limit), 3L),
                dialog.getContentView().getText().toString());
    }

    @Test
    public void forwardAndRewindMoveByTenSeconds() {
        ToyVideoVerticalActivity player = open(0);
        VideoView video = video(player);
        long start = video.getCurrentPosition();
        click(player, R.id.btn_forward);
        // One forward adds exactly 10000 ms to the position.
        assertEquals(start + 10000, video.getCurrentPosition());
        click(player, R.id.btn_forward);
        click(player, R.id.btn_replay);
        // A forward followed by a rewind cancels out, leaving start + 10 s.
        assertEquals(start + 10000, video.getCurrentPosition());
        click(player, R.id.btn_replay);
        click(player, R.id.btn_replay);
        // Two rewinds from start + 10 s would reach start − 10 s; the expected 0 shows the
        // position is held at the start of the video.
        assertEquals(0, video.getCurrentPosition());
    }

    @Test
    public void sleepTimerStopsPlayerWhenItRunsOut() {
        // 3000 ms left on the sleep timer, shown as 00:03.
        mMng.setCurrentTime(3000);
        ToyVideoVerticalActivity player = open(0);
        TextView info = player.findViewById(R.id.tv_sleep_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("00:03", info.getText().toString());

        // paused, the timer does not count
        click(player, R.id.btn_play);
        // Five seconds pass while paused, longer than the 3 s left, yet the player stays open and
        // the remaining time is unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(player.isFinishing());
        assertEquals(3000, mMng.getCurrentTime());

        click(player, R.id.btn_play);
        // Once resumed, the looper runs until the activity finishes itself; the timer ends at 0
        // with playback stopped.
        assertTrue(AppRunner.idleUntil(player::isFinishing));
        assertFalse(video(player).isPlaying());
        assertEquals(0, mMng.getCurrentTime());
    }

    @Test
    public void favouriteFromPlayerUpdatesCacheAndTellsLists() {
        ToyVideoVerticalActivity player = open(0);
        ChannelModel model = mList.get(0);
        // the background task flags the model after the cache has it
        click(player, R.id.btn_favourite);
        assertTrue(AppRunner.idleUntil(model::isFavorite));
        // The cached list the manager returns for 3 now holds the same model object.
        assertTrue(mMng.getListData(3).contains(model));
        assertFavBroadcast(model.getId(), true);

        click(player, R.id.btn_favourite);
        assertTrue(AppRunner.idleUntil(() -> !model.isFavorite()));
        assertFalse(mMng.getListData(3).contains(model));
        assertFavBroadcast(model.getId(), false);
    }

    private void assertFavBroadcast(long id, boolean isFav) {
        List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        // Only the most recent broadcast is checked, so the earlier favourite broadcast does not
        // count in the second call.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(mApp.getPackageName() + ToyConstants.ACTION_FAV, last.getAction());
        assertEquals(id, last.getLongExtra("video_id", 0));
        // The default is the opposite of the expected value, so a missing extra fails instead of
        // passing.
        assertEquals(isFav, last.getBooleanExtra("is_fav", !isFav));
    }
}
