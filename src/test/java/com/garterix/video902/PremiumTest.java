/*
 * Tests the premium plan screen and the sale-off screen against LocalBillingStore, which is
 * cleared before and after each test so no recorded purchase carries over. openPremium builds the
 * premium activity and runs the looper until the plan list has an adapter and its rows are bound.
 * A purchase is recorded in the store and passed to onPurchasesUpdated with an OK result, the call
 * a finished billing flow makes. Membership is then read through MemberShipManager and
 * ToySettingManager, and row labels through rowText.
 */
package com.garterix.video902;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.LocalBillingStore;
import com.android.billingclient.api.Purchase;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.dataMng.MemberShipManager;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.setting.ToySettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Premium plans (job 9) and sale-off (job 10) with the billing stand-in, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void setUp() {
        // Without this a purchase recorded by an earlier test would make the user a member from
        // the start.
        LocalBillingStore.clear();
        ToyTotalDataManager.getInstance(RuntimeEnvironment.getApplication()).onDestroy();
    }

    @After
    public void tearDown() {
        LocalBillingStore.clear();
    }

    /**
     * Opens the premium screen as goToPremium does, and lets the billing check finish.
     */
    private static ToyUpgradePremiumActivity openPremium() {
        // start_from names the screen that back returns to, checked in the unpaid test.
        Intent intent = new Intent().putExtra("start_from", ToyMainMenuActivity.class);
        ToyUpgradePremiumActivity premium = Robolectric.buildActivity(ToyUpgradePremiumActivity.class, intent).setup().get();
        RecyclerView list = premium.findViewById(R.id.list_premium);
        // The adapter is set only after the billing check answers, so the wait covers that check.
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter() != null));
        // One more looper pass lets the rows bind; without it findViewHolderForAdapterPosition can
        // return null in rowText.
        shadowOf(Looper.getMainLooper()).idle();
        return premium;
    }

    private static String rowText(ToyUpgradePremiumActivity premium, int position) {
        RecyclerView list = premium.findViewById(R.id.list_premium);
        // Reads the label of a bound row; a row not yet laid out gives a null holder and a
        // NullPointerException here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_member)).getText().toString();
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    @Test
    public void recordedPurchaseMarksTheMembersPlan() {
        ToyUpgradePremiumActivity premium = openPremium();
        // Four plans are listed, with the three-month plan in row 1.
        assertEquals(4, ((RecyclerView) premium.findViewById(R.id.list_premium)).getAdapter().getItemCount());
        assertEquals(premium.getString(R.string.premium_3_months), rowText(premium, 1));

        // Index 1 of the product ids pairs with row 1, the three-month plan.
        String sku = premium.getResources().getStringArray(R.array.array_product_ids)[1];
        Purchase purchase = LocalBillingStore.recordPurchase(sku);
        // Calls the purchase callback directly with an OK result, as the billing client would
        // after a completed flow.
        premium.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MemberShipManager.isIAPremiumMember(premium));
        assertEquals(MemberShipManager.TYPE_PREMIUM_3_MONTHS, ToySettingManager.getIdMember(premium));
        // The bought row switches to the member label while row 0 keeps its plan name.
        assertEquals(premium.getString(R.string.info_premium_member), rowText(premium, 1));
        assertEquals(premium.getString(R.string.premium_1_month), rowText(premium, 0));
    }

    @Test
    public void unpaidUserStaysFreeAndBackReturnsToStartScreen() {
        ToyUpgradePremiumActivity premium = openPremium();
        RecyclerView list = premium.findViewById(R.id.list_premium);
        // Tapping buy on row 0 launches the purchase flow, which the store answers as unpaid.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The flow was launched (no billing error) and ended cancelled.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(MemberShipManager.isIAPremiumMember(premium));
        assertEquals(premium.getString(R.string.premium_1_month), rowText(premium, 0));

        premium.findViewById(R.id.btn_back).performClick();
        // Back starts the screen named in start_from and finishes the premium screen.
        assertEquals(ToyMainMenuActivity.class.getName(), AppRunner.nextStarted(premium).getComponent().getClassName());
        assertTrue(premium.isFinishing());
    }

    @Test
    public void saleOffDeclineTermsAndBuy() {
        // The splash has read the configuration, so the screen sets itself up in onCreate.
        ToyTotalDataManager.getInstance(RuntimeEnvironment.getApplication()).getConfigureModelWithCheck(RuntimeEnvironment.getApplication());
        // Only created, not started or resumed, so the first buy tap comes before billing is
        // ready.
        ActivityController<ToySaleOffActivity> controller = Robolectric.buildActivity(ToySaleOffActivity.class).create();
        ToySaleOffActivity saleOff = controller.get();
        View buy = saleOff.findViewById(R.id.btn_buy);
        // Before billing has answered, buy tells of a billing error.
        buy.performClick();
        assertEquals(saleOff.getString(R.string.info_error_billing), ShadowToast.getTextOfLatestToast());
        // Cleared so the later assertNull sees only toasts raised after this point.
        ShadowToast.reset();
        // Starting and resuming the screen lets billing connect before the second buy tap.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(MemberShipManager.isIAPremiumMember(saleOff));

        // Index 3 of the sale-off product ids is expected to map to the twelve-month membership.
        String skuOff = saleOff.getResources().getStringArray(R.array.array_product_ids_off)[3];
        saleOff.onPurchasesUpdated(ok(), Collections.singletonList(LocalBillingStore.recordPurchase(skuOff)));
        assertEquals(MemberShipManager.TYPE_PREMIUM_12_MONTHS, ToySettingManager.getIdMember(saleOff));
        // After a purchase the buy button is hidden.
        assertEquals(View.GONE, buy.getVisibility());

        saleOff.findViewById(R.id.tv_tos).performClick();
        Intent terms = shadowOf(saleOff).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The terms link is opened through an ACTION_VIEW intent for URL_TERM_OF_USE.
        assertEquals(ToyConstants.URL_TERM_OF_USE, terms.getDataString());

        // ButterKnife takes one click per main-looper turn, so each tap lets the looper run.
        shadowOf(Looper.getMainLooper()).idle();
        saleOff.findViewById(R.id.btnDecline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the offer closes the sale-off screen.
        assertTrue(saleOff.isFinishing());
    }
}
