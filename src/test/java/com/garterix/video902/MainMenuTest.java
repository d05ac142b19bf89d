/*
 * Drives the main menu's buttons and the pattern screen, with settings and the shared data manager
 * as the state each test changes. setUp resets the data manager, reads its configuration, points
 * the more-apps address at the local server and turns ButterKnife's click flag back on. Most
 * buttons first show a parent gate, a sum whose answer the gate and answer helpers read from the
 * dialog and type in. The tests then check the next started intent, the latest toast or dialog,
 * and what ToySettingManager stored. The pattern tests tap dots by number and press done, once to
 * create and confirm a pattern and once to check it before play.
 */
package com.garterix.video902;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.setting.ToySettingManager;
import com.triggertrap.seekarc.SeekArc;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The main menu (jobs 2, 3, 6, 7) and the pattern screen (job 8), driven through its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        ToyTotalDataManager.getInstance(mContext).onDestroy();
        // A fresh instance after onDestroy, which the next two lines prepare the way the splash
        // screen leaves it.
        ToyTotalDataManager mng = ToyTotalDataManager.getInstance(mContext);
        // As the splash leaves it: config read, more apps on this machine.
        mng.getConfigureModelWithCheck(mContext);
        mng.setUrlMoreApp("http://127.0.0.1:8765/more_apps.json");
        // ButterKnife ignores clicks until its static flag is set again by a main-looper post;
        // a test that ended before that post ran leaves it off, so set it here.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the pending main-looper work (as between two taps), then clicks the view. */
    private static void click(View view) {
        // Idling first lets work posted by the previous click finish, including ButterKnife
        // turning clicks back on, so this click is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static ToyMainMenuActivity openMenu() {
        return Robolectric.buildActivity(ToyMainMenuActivity.class).setup().get();
    }

    /** Takes the activity's next started intent and returns its class name. */
    private static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one
        // started; with none started it returns null and this helper throws.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks the button and answers the parent gate it shows. */
    private static MaterialDialog gate(View button, String answer) {
        click(button);
        // The gate is read as the latest dialog straight after the click.
        MaterialDialog gate = (MaterialDialog) ShadowDialog.getLatestDialog();
        answer(gate, answer);
        return gate;
    }

    /**
     * Submits the given answer, or when null the value of the shown sum (a × b or a × b + c).
     */
    private static void answer(MaterialDialog gate, String answer) {
        if (answer == null) {
            TextView sum = gate.getCustomView().findViewById(R.id.tv_operation);
            // Every run of digits in the shown sum is read in order. For "3 × 4 + 2", n becomes
            // {3, 4, 2} and the answer 14; for "3 × 4", c stays 0 and the answer is 12.
            Matcher m = Pattern.compile("\\d+").matcher(sum.getText());
            int[] n = {0, 0, 0};
            // n has room for three numbers, so the shown sum must not contain more than three.
            for (int i = 0; m.find(); i++) {
                n[i] = Integer.parseInt(m.group());
            }
            answer = String.valueOf(n[0] * n[1] + n[2]);
        }
        ((EditText) gate.getCustomView().findViewById(R.id.ed_result)).setText(answer);
        // The tests then read the toast and isShowing to see whether the gate accepted the answer.
        gate.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void tapPattern(Activity pattern, int... dots) {
        // Dots are numbered 1 to 9 and map to ids[dot - 1]; tapping 1, 5, 9, 6 is the pattern the
        // test later finds stored as "1596".
        int[] ids = {R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4, R.id.dot_5, R.id.dot_6, R.id.dot_7, R.id.dot_8, R.id.dot_9};
        for (int dot : dots) {
            pattern.findViewById(ids[dot - 1]).performClick();
        }
        // Each call ends with done, so two calls with the same dots make the create and confirm
        // steps.
        pattern.findViewById(R.id.btn_done).performClick();
    }

    @Test
    public void parentGateKeepsDialogOnWrongOrEmptyAnswer() {
        ToyMainMenuActivity menu = openMenu();
        String wrong = mContext.getString(R.string.info_wrong_answer);
        // An empty answer is refused with the wrong-answer toast, and the gate stays open.
        MaterialDialog gate = gate(menu.findViewById(R.id.btn_remove_ads), "");
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isShowing());
        // 0 is never right: the sums are at least 1.
        answer(gate, "0");
        // A second toast, two in all, shows that "0" was checked and refused on its own.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // The computed answer closes the gate and lets the remove-ads button open the upgrade
        // screen.
        answer(gate, null);
        assertFalse(gate.isShowing());
        assertEquals(ToyUpgradePremiumActivity.class.getName(), started(menu));
    }

    @Test
    public void settingsPopupOpensTermsMailShareAndRate() {
        ToyMainMenuActivity menu = openMenu();
        gate(menu.findViewById(R.id.btn_setting), null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group with it as first child, so
        // both shapes are handled.
        ListView items = (ListView) (popup instanceof ListView ? popup : ((ViewGroup) popup).getChildAt(0));
        assertEquals(5, items.getAdapter().getCount());
        // performItemClick with a null view still fires the item listener; each of the five clicks
        // must start one intent whose action matches this table in order.
        String[] expected = {Intent.ACTION_VIEW, Intent.ACTION_SENDTO, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, Intent.ACTION_VIEW};
        for (int i = 0; i < expected.length; i++) {
            items.performItemClick(null, i, 0);
            assertEquals(expected[i], shadowOf(menu).getNextStartedActivity().getAction());
        }
        assertTrue("rate me is remembered", ToySettingManager.getRateApp(mContext));
    }

    @Test
    public void lockToggleNeedsPremiumAndAPattern() {
        ToyMainMenuActivity menu = openMenu();
        // A free user who passes the gate gets the upgrade toast and screen, and the menu
        // finishes.
        gate(menu.findViewById(R.id.btn_lock), null);
        assertEquals(mContext.getString(R.string.info_upgrade_premium), ShadowToast.getTextOfLatestToast());
        assertEquals(ToyUpgradePremiumActivity.class.getName(), started(menu));
        assertTrue(menu.isFinishing());

        // With setIdMember 1 the lock is no longer refused; with no pattern saved, the gate leads
        // to the pattern screen in create mode, type 6 with is_play false.
        ToySettingManager.setIdMember(mContext, 1);
        menu = openMenu();
        gate(menu.findViewById(R.id.btn_lock), null);
        Intent create = shadowOf(menu).getNextStartedActivity();
        assertEquals(ToyPatternActivity.class, shadowOf(create).getIntentClass());
        assertEquals(6, create.getIntExtra("type_pattern", 0));
        assertFalse(create.getBooleanExtra("is_play", true));

        // Once a pattern exists, each pass through the gate flips the lock setting instead of
        // opening the pattern screen: off with the unlock toast, then on again.
        ToySettingManager.setPatternData(mContext, "1596");
        menu = openMenu();
        gate(menu.findViewById(R.id.btn_lock), null);
        assertFalse(ToySettingManager.getLockFunction(mContext));
        assertEquals(mContext.getString(R.string.info_unlock_application), ShadowToast.getTextOfLatestToast());
        gate(menu.findViewById(R.id.btn_lock), null);
        assertTrue(ToySettingManager.getLockFunction(mContext));
    }

    @Test
    public void playShowsLimitDialogOrTabsForFreeUser() {
        ToyMainMenuActivity menu = openMenu();
        // the lock setting is on by default, and a free user skips it
        click(menu.findViewById(R.id.btn_play));
        MaterialDialog limit = (MaterialDialog) ShadowDialog.getLatestDialog();
        // No free-video limit has been set in this test, so the limit dialog shows 0 and nothing
        // starts.
        assertEquals(String.format(mContext.getString(R.string.format_info_limit), 0L), limit.getContentView().getText().toString());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // A limit of 5 lets a free user with no plays through to the tab screen, and the menu
        // finishes.
        ToyTotalDataManager.getInstance(mContext).setMaximumFreeVideo(5);
        click(menu.findViewById(R.id.btn_play));
        assertEquals(ToyTabMainActivity.class.getName(), started(menu));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void patternCreateConfirmThenCheckBeforePlay() {
        ToySettingManager.setIdMember(mContext, 1);
        // The lock starts off, so the test can see that confirming the pattern turns it on.
        ToySettingManager.setLockFunction(mContext, false);
        Intent intent = new Intent(mContext, ToyPatternActivity.class).putExtra("type_pattern", 6).putExtra("is_play", false);
        ToyPatternActivity pattern = Robolectric.buildActivity(ToyPatternActivity.class, intent).setup().get();
        tapPattern(pattern, 1, 5, 9, 6);
        // The first pass only records the pattern; the screen stays open for the confirmation.
        assertFalse(pattern.isFinishing());
        tapPattern(pattern, 1, 5, 9, 6);
        assertEquals("1596", ToySettingManager.getPatternData(mContext));
        assertTrue(ToySettingManager.getLockFunction(mContext));
        // After confirming, the pattern and the lock are both saved and the screen returns to the
        // main menu.
        assertEquals(ToyMainMenuActivity.class.getName(), started(pattern));

        // Play with the lock on asks for the pattern.
        ToyMainMenuActivity menu = openMenu();
        click(menu.findViewById(R.id.btn_play));
        Intent check = shadowOf(menu).getNextStartedActivity();
        // With the lock on and a pattern saved, play opens the pattern screen in check mode, type
        // 8, and that intent is used to build the next pattern activity.
        assertEquals(8, check.getIntExtra("type_pattern", 0));
        pattern = Robolectric.buildActivity(ToyPatternActivity.class, check).setup().get();
        // A different last dot, 1-5-9-3, is refused with a toast, and the screen stays for another
        // try.
        tapPattern(pattern, 1, 5, 9, 3);
        assertEquals(mContext.getString(R.string.info_wrong_pattern), ShadowToast.getTextOfLatestToast());
        assertFalse(pattern.isFinishing());
        tapPattern(pattern, 1, 5, 9, 6);
        assertEquals(ToyTabMainActivity.class.getName(), started(pattern));
        assertTrue(pattern.isFinishing());
    }

    @Test
    public void sleepTimerSavesMinutesForPremiumOnly() {
        ToyMainMenuActivity menu = openMenu();
        // A free user is sent to the upgrade screen instead of the sleep dialog.
        gate(menu.findViewById(R.id.btn_sleep), null);
        assertEquals(ToyUpgradePremiumActivity.class.getName(), started(menu));

        ToySettingManager.setIdMember(mContext, 1);
        menu = openMenu();
        gate(menu.findViewById(R.id.btn_sleep), null);
        View sleep = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((SeekArc) sleep.findViewById(R.id.seek_sleep)).setProgress(6);
        assertEquals(30, ToySettingManager.getSleepMode(mContext));
        assertEquals(30 * 60000L, ToyTotalDataManager.getInstance(mContext).getCurrentTime());
        assertEquals(String.format(mContext.getString(R.string.format_minutes), 30),
                ((TextView) sleep.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void moreAppsCarouselFromLocalJson() throws Exception {
        File root = mTemp.newFolder();
        // A status 200 reply with three entries, each an id and a package name, so the carousel
        // should hold three pages.
        Files.write(new File(root, "more_apps.json").toPath(), ("{\"status\": 200, \"msg\": \"ok\", \"datas\": ["
                + "{\"id\": 1, \"pkg\": \"com.example.a\"}, {\"id\": 2, \"pkg\": \"com.example.b\"},"
                + "{\"id\": 3, \"pkg\": \"com.example.c\"}]}").getBytes(StandardCharsets.UTF_8));
        // Served from the same local address that setUp gave the manager.
        AppRunner.serve(root);

        ToyMainMenuActivity menu = openMenu();
        View layout = menu.findViewById(R.id.layoutMoreApps);
        // The carousel becomes visible only after the JSON is fetched, so the test idles until
        // then.
        assertTrue(AppRunner.idleUntil(() -> layout.getVisibility() == View.VISIBLE));
        ViewPager pager = menu.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Eight seconds of main-looper time move the carousel on by one page without any swipe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, pager.getCurrentItem());

        // The first pager child may hold any of the three apps, so the store address is matched
        // against packages a, b or c.
        pager.getChildAt(0).findViewById(R.id.btn_install_now).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().matches("https://play\\.google\\.com/store/apps/details\\?id=com\\.example\\.[abc]"));
    }
}
