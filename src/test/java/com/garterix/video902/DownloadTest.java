/*
 * Exercises the tab screen's download flow against files served from a temporary folder by a local
 * HTTP server. setUp clears the billing store and the shared data manager, points the server at
 * the folder, allows five free videos and opens the tab screen. One test follows a download into
 * the downloads tab and checks the saved bytes, the play count and the ad request. It then deletes
 * the download through the item menu and its confirmation. The other test walks the refusals:
 * offline, at the play limit, and for a file the server lacks.
 */
package com.garterix.video902;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.LocalBillingStore;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.setting.ToySettingManager;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Downloads on the tab screen (ToyFragmentActivity.startDownloadFile), over a local HTTP server,
 * into the downloads tab, and their deletion from the item menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder mServed = new TemporaryFolder();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ToyTabMainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        AppRunner.useStubData();
        LocalBillingStore.clear();
        ToyTotalDataManager.getInstance(mApp).onDestroy();
        AppRunner.serve(mServed.getRoot());
        // Five free videos, so the limit check in the second test trips once the play count is
        // also five.
        ToyTotalDataManager.getInstance(mApp).setMaximumFreeVideo(5);
        mActivity = TabScreenTest.start();
    }

    @After
    public void tearDown() {
        ToyTotalDataManager.getInstance(mApp).onDestroy();
    }

    private static ChannelModel video(String file) {
        // Every video built here has id 7 and only the file name changes, so the downloads list is
        // checked for id 7.
        ChannelModel model = new ChannelModel(7, "Clip", null);
        model.setLink("http://127.0.0.1:8765/" + file);
        return model;
    }

    @Test
    public void downloadLandsInDownloadsTabAndDeleteRemovesFileAndEntry() throws Exception {
        byte[] content = new byte[20000];
        // One non-zero byte, so a file of the right length but all zeros would fail the byte
        // comparison below.
        content[123] = 7;
        Files.write(new File(mServed.getRoot(), "clip.mp4").toPath(), content);
        ChannelModel model = video("clip.mp4");
        // Index 3 of mListFragments is the downloads tab on this screen.
        Fragment downloads = mActivity.mListFragments.get(3);
        AppRunner.setOnline(true);
        int adRequests = MobileAds.getLoadRequestCount();
        mActivity.startDownloadFile(model);
        // The download finishes off the main thread; the test idles until the downloads tab's list
        // has an adapter before checking the toast, the bytes and the count.
        assertTrue(AppRunner.idleUntil(() -> TabScreenTest.list(downloads).getAdapter() != null));
        assertEquals("a free user gets an interstitial after each download at rate 1", adRequests + 1, MobileAds.getLoadRequestCount());
        assertArrayEquals(new long[]{7}, TabScreenTest.ids(downloads));
        assertEquals(mApp.getString(R.string.info_saved_song_success), ShadowToast.getTextOfLatestToast());
        // getDownloadFileNoCheck gives the model's target path even when no file is there, which
        // lets the second test check that nothing was left behind.
        File file = ToyTotalDataManager.getInstance(mApp).getDownloadFileNoCheck(mApp, model);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals("a download counts as a play", 1, ToySettingManager.getPlayTime(mApp));

        TabScreenTest.row(downloads, 0).findViewById(R.id.btn_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // An item already downloaded has the download action hidden in its menu.
        assertFalse(menu.getMenu().findItem(R.id.action_download).isVisible());
        // The delete item's listener is invoked directly through the shadow instead of by a tap on
        // the popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue("nothing goes before the confirmation", file.exists());
        // Only the dialog's positive button deletes; the file is checked to still exist up to this
        // click.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppRunner.idleUntil(() -> mApp.getString(R.string.info_delete_success).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, downloads.getView().findViewById(R.id.tv_no_result).getVisibility());
        // Dropping the singleton and reading the cache into a new instance shows the delete was
        // written to storage, not just removed from memory.
        ToyTotalDataManager.getInstance(mApp).onDestroy();
        ToyTotalDataManager manager = ToyTotalDataManager.getInstance(mApp);
        manager.readAllCache(mApp);
        assertTrue("the saved list is empty", manager.getListData(11).isEmpty());
    }

    @Test
    public void downloadStopsOfflineAtLimitAndOnServerError() {
        ChannelModel model = video("missing.mp4");
        // Until setOnline(true) the test runs offline, so the download is refused at once with the
        // lost-internet toast, with no idling needed.
        mActivity.startDownloadFile(model);
        assertEquals(mApp.getString(R.string.info_lose_internet), ShadowToast.getTextOfLatestToast());

        AppRunner.setOnline(true);
        // A play count of 5 meets the limit of 5 set in setUp, so the limit dialog shows that
        // number and the count stays at 5.
        ToySettingManager.setPlayTime(mApp, 5);
        mActivity.startDownloadFile(model);
        assertEquals(String.format(mApp.getString(R.string.format_info_limit), 5L),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(5, ToySettingManager.getPlayTime(mApp));

        // Back under the limit, the request reaches the server, which has no missing.mp4; the
        // error toast follows.
        ToySettingManager.setPlayTime(mApp, 0);
        mActivity.startDownloadFile(model);
        assertTrue(AppRunner.idleUntil(() -> mApp.getString(R.string.info_download_error).equals(ShadowToast.getTextOfLatestToast())));
        ArrayList<?> list = ToyTotalDataManager.getInstance(mApp).getListData(11);
        // The list may be null when nothing was ever saved, so both null and empty count as no
        // entry.
        assertTrue(list == null || list.isEmpty());
        assertFalse(ToyTotalDataManager.getInstance(mApp).getDownloadFileNoCheck(mApp, model).exists());
    }
}
