package com.garterix.video902;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.setting.ToySettingManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Start-up from ToySplashActivity (job 1): remote values, the daily play-time reset, the update
 * prompt and the banned dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private static final long DAY = 86400000L;

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        ToyTotalDataManager.getInstance(mContext).onDestroy();
    }

    /**
     * Points the remote config at the given JSON (null: a missing file, a failed fetch), starts the
     * splash and runs it until it opens a screen or shows a dialog.
     */
    private Activity startSplash(String json) throws Exception {
        File file = new File(mTemp.getRoot(), "remote_config.json");
        file.delete();
        if (json != null) {
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("firebase.remoteconfig.file", file.getPath());
        Activity splash = Robolectric.buildActivity(ToySplashActivity.class).setup().get();
        assertTrue(AppRunner.idleUntil(() -> AppRunner.nextStarted(splash) != null || shownDialog() != null));
        return splash;
    }

    private static MaterialDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    /**
     * Takes the splash's started intent (started intents are kept per application).
     */
    private static void assertOpensMenu(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ToyMainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startUpAppliesRemoteValuesAndResetsDailyPlayTime() throws Exception {
        ToyTotalDataManager mng = ToyTotalDataManager.getInstance(mContext);
        long now = System.currentTimeMillis();
        // A failed fetch leaves the defaults of res/xml; a pivot younger than a day keeps the count.
        ToySettingManager.setPivotPlayTime(mContext, now - DAY / 2);
        ToySettingManager.setPlayTime(mContext, 2);
        assertOpensMenu(startSplash(null));
        assertEquals(5, mng.getMaximumFreeVideo());
        assertTrue(mng.isAllowShowSaleOff());
        assertTrue(mng.getUrlMoreApp().startsWith("https://storage.example/"));
        assertEquals(2, ToySettingManager.getPlayTime(mContext));
        assertEquals(now - DAY / 2, ToySettingManager.getPivotPlayTime(mContext));

        // Fetched values win; a pivot older than a day zeroes the count and moves to now.
        ToySettingManager.setPivotPlayTime(mContext, now - DAY - 1000);
        ToySettingManager.setPlayTime(mContext, 3);
        assertOpensMenu(startSplash("{\"maximum_free_video\": 7, \"max_video_playlist\": 9, \"show_dialog_sale_off\": false,"
                + " \"rate_view_video_ads\": 3, \"url_more_app\": \"http://127.0.0.1:8765/apps.json\"}"));
        assertEquals(7, mng.getMaximumFreeVideo());
        assertEquals(9, mng.getMaxVideoInPlaylist());
        assertEquals(3, mng.getRateViewAds());
        assertFalse(mng.isAllowShowSaleOff());
        assertEquals("http://127.0.0.1:8765/apps.json", mng.getUrlMoreApp());
        assertEquals(0, ToySettingManager.getPlayTime(mContext));
        assertTrue(ToySettingManager.getPivotPlayTime(mContext) >= now);
    }

    @Test
    public void updatePromptEveryTwoDaysAndBannedDialogBlocks() throws Exception {
        String newer = "{\"version_code\": " + (BuildConfig.VERSION_CODE + 1) + ", \"update_message\": \"New version\"}";
        ToySettingManager.setPivotTime(mContext, System.currentTimeMillis() - 2 * DAY - 1000);
        Activity splash = startSplash(newer);
        MaterialDialog prompt = shownDialog();
        assertEquals("New version", prompt.getContentView().getText().toString());
        assertNull(AppRunner.nextStarted(splash));
        prompt.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(AppRunner.idleUntil(() -> AppRunner.nextStarted(splash) != null));
        assertOpensMenu(splash);

        // Prompted just now: within two days the start goes straight on.
        assertOpensMenu(startSplash(newer));

        // Closed with the back key, the prompt goes on as Cancel does.
        ToySettingManager.setPivotTime(mContext, System.currentTimeMillis() - 2 * DAY - 1000);
        Activity closed = startSplash(newer);
        shownDialog().onBackPressed();
        assertTrue(AppRunner.idleUntil(() -> AppRunner.nextStarted(closed) != null));
        assertOpensMenu(closed);

        Activity banned = startSplash("{\"isBanned\": true}");
        MaterialDialog blocking = shownDialog();
        assertEquals(mContext.getString(R.string.title_exit), blocking.getActionButton(DialogAction.NEGATIVE).getText().toString());
        // Past the splash's 10 s fallback (240 steps of 50 ms) the menu still never opens.
        int[] steps = {0};
        AppRunner.idleUntil(() -> ++steps[0] > 240);
        assertNull(AppRunner.nextStarted(banned));
        blocking.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(banned.isFinishing());
        assertNull(AppRunner.nextStarted(banned));
    }
}
