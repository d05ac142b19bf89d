package com.garterix.video902;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.setting.ToySettingManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.cast.framework.CastContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Ads for free users (job 18) with the ads stand-in, which never fills an ad. The tab screen
 * starts online; its first tab's licence check then finishes it, which leaves the banner and the
 * started intents to check.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ArrayList<ChannelModel> mList = new ArrayList<>(Arrays.asList(
            new ChannelModel(1, "one", null), new ChannelModel(2, "two", null)));

    @Before
    public void setUp() {
        ToyTotalDataManager.getInstance(mContext).onDestroy();
        CastContext.getSharedInstance(mContext).getSessionManager().endCurrentSession(true);
        AppRunner.useStubData();
    }

    /**
     * Starts the tab screen and runs it until the licence check has finished it.
     */
    private static ToyTabMainActivity startTabScreen() {
        ToyTabMainActivity tab = Robolectric.buildActivity(ToyTabMainActivity.class).setup().get();
        assertTrue(AppRunner.idleUntil(tab::isFinishing));
        tab.mTotalMng.setRateViewAds(1);
        return tab;
    }

    @Test
    public void freeUserBannerHiddenAndVideoReachesPlayerThroughFailedInterstitial() {
        int requests = MobileAds.getLoadRequestCount();
        ToyTabMainActivity tab = startTabScreen();
        ViewGroup ads = tab.findViewById(R.id.layout_ads);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(requests + 1, MobileAds.getLoadRequestCount());

        // The licence check dropped the shared manager; the free limit is read from the new one.
        ToyTotalDataManager.getInstance(mContext).setMaximumFreeVideo(5);
        tab.startOpenListVideo(mList, mList.get(1));
        assertEquals(requests + 2, MobileAds.getLoadRequestCount());
        assertNull(AppRunner.nextStarted(tab));
        // The failure comes at once, well before the load time-out.
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(tab).getNextStartedActivity();
        assertEquals(ToyVideoVerticalActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra(ToyConstants.KEY_INDEX, -1));
        // The load time-out must not open the player a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(AppRunner.nextStarted(tab));
    }

    @Test
    public void premiumUserTriggersNoAdRequest() {
        ToySettingManager.setIdMember(mContext, 1);
        int requests = MobileAds.getLoadRequestCount();
        ToyTabMainActivity tab = startTabScreen();
        tab.startOpenListVideo(mList, mList.get(0));
        Intent player = AppRunner.nextStarted(tab);
        assertEquals(ToyVideoVerticalActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, ((ViewGroup) tab.findViewById(R.id.layout_ads)).getChildCount());
        assertEquals(requests, MobileAds.getLoadRequestCount());
    }
}
