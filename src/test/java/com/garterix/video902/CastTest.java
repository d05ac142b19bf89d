/*
 * Drives the tab screen's video tap with and without a connected cast session. setUp resets the
 * shared data manager and starts the tab screen. It then waits until the screen has built its cast
 * manager and begun finishing, and builds a three-video list: an HLS link, an MP4 link and no
 * link. Each test taps items through startOpenListVideo and checks either the remote media
 * client's loaded item or the next started intent. tearDown ends any session, so the other test
 * starts disconnected.
 */
package com.garterix.video902;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.model.ChannelModel;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A video tapped on the tab screen (ToyTabMainActivity.startOpenListVideo, as the list items call
 * it) goes to the cast device while a session is connected, else to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    private Application mApp;
    private SessionManager mSessions;
    /**
     * Kept and used after the screen starts finishing; the tests call startOpenListVideo and read
     * mTotalMng on it directly.
     */
    private ToyTabMainActivity mTab;
    private ArrayList<ChannelModel> mList;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Resets the shared data manager before the stub data and the screen are set up, as
        // tearDown does again after each test.
        ToyTotalDataManager.getInstance(mApp).onDestroy();
        AppRunner.useStubData();
        mSessions = CastContext.getSharedInstance(mApp).getSessionManager();
        mTab = AppRunner.start(ToyTabMainActivity.class, new Intent(mApp, ToyTabMainActivity.class));
        // the first tab's licence check fails with the stand-in data and finishes the screen
        assertTrue(AppRunner.idleUntil(() -> mTab.mYPYCastManager != null && mTab.isFinishing()));
        mList = new ArrayList<>();
        mList.add(video(1, "Stream", "http://127.0.0.1:8765/live/index.m3u8"));
        mList.add(video(2, "Clip", "http://127.0.0.1:8765/clip.mp4"));
        mList.add(video(3, "Broken", null));
    }

    @After
    public void tearDown() {
        mSessions.endCurrentSession(true);
        ToyTotalDataManager.getInstance(mApp).onDestroy();
    }

    private static ChannelModel video(long id, String name, String link) {
        ChannelModel model = new ChannelModel(id, name, null);
        model.setLink(link);
        return model;
    }

    @Test
    public void tappedVideoIsLoadedOnDevice() {
        // Connecting first makes the tap take the cast branch; the same client is read after each
        // of the three taps.
        RemoteMediaClient client = mSessions.connectSession().getRemoteMediaClient();

        mTab.startOpenListVideo(mList, mList.get(0));
        // Loading on the device is asynchronous, so the test idles until the client reports an
        // item. The .m3u8 link is expected to go out as application/x-mpegurl with the name as
        // title.
        assertTrue(AppRunner.idleUntil(() -> client.getCurrentItem() != null));
        MediaInfo media = client.getMediaInfo();
        assertEquals("http://127.0.0.1:8765/live/index.m3u8", media.getContentId());
        assertEquals("application/x-mpegurl", media.getContentType());
        assertEquals("Stream", media.getMetadata().getString(MediaMetadata.KEY_TITLE));

        mTab.startOpenListVideo(mList, mList.get(1));
        // The client already holds an item, so the wait is on the title changing to the second
        // video rather than on an item appearing; the .mp4 link goes out as video/mp4.
        assertTrue(AppRunner.idleUntil(() -> "Clip".equals(client.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE))));
        assertEquals("http://127.0.0.1:8765/clip.mp4", client.getMediaInfo().getContentId());
        assertEquals("video/mp4", client.getMediaInfo().getContentType());

        // no link: an error toast, the device keeps its video
        String error = mApp.getString(R.string.info_error_queue);
        mTab.startOpenListVideo(mList, mList.get(2));
        assertTrue(AppRunner.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("http://127.0.0.1:8765/clip.mp4", client.getMediaInfo().getContentId());
        // Neither the player nor any other screen is started for the item with no link.
        assertNull(AppRunner.nextStarted(mTab));
    }

    @Test
    public void withoutSessionThePlayerOpens() {
        // The free-video limit is raised to 10 before the tap; the menu test shows a limit of 0
        // stopping play with a dialog.
        ToyTotalDataManager.getInstance(mApp).setMaximumFreeVideo(10);
        mTab.startOpenListVideo(mList, mList.get(1));
        assertTrue(AppRunner.idleUntil(() -> AppRunner.nextStarted(mTab) != null));
        Intent intent = AppRunner.nextStarted(mTab);
        assertEquals(ToyVideoVerticalActivity.class.getName(), intent.getComponent().getClassName());
        // KEY_INDEX carries the tapped item's position, 1 for the second of the three videos.
        assertEquals(1, intent.getIntExtra(ToyConstants.KEY_INDEX, -1));
        // assertSame checks that the manager holds the very list passed to the tap, not an equal
        // one.
        assertSame(mList, mTab.mTotalMng.getListPlayingVideos());
    }
}
