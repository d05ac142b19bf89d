package com.garterix.video902;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.garterix.video902.adapter.PremiumAdapter;
import com.garterix.video902.dataMng.MemberShipManager;
import com.garterix.video902.model.PremiumModel;
import com.garterix.video902.setting.ToySettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Premium screen: the four plans of MemberShipManager with their prices, the member's own plan
 * marked. Back returns to the screen named by the "start_from" extra when there is one.
 */
public class ToyUpgradePremiumActivity extends ToyFragmentActivity implements PurchasesUpdatedListener {

    private static final int[] NAME_MEMBERS = new int[]{R.string.premium_1_month,
            R.string.premium_3_months, R.string.premium_6_months, R.string.premium_12_months};
    private static final int[] DURATION_MEMBERS = new int[]{R.string.premium_per_month,
            R.string.premium_3_months, R.string.premium_6_months, R.string.premium_12_months};

    private final MemberShipManager mMemberShipManager = new MemberShipManager(this, this);
    private RecyclerView mListPremium;

    @Override
    public int getResId() {
        return R.layout.activity_upgrade_premium;
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        mListPremium = findViewById(R.id.list_premium);
        setUpRecyclerViewAsListView(mListPremium, null);
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        updateListPremium();
        mMemberShipManager.setMemberManagerListener((isSuccess, errorCode) -> runOnUiThread(this::updateListPremium));
        mMemberShipManager.checkIAP();
    }

    /**
     * Status 1 offers the plan, 2 marks the member's own plan and 3 the other plans of a member.
     */
    private void updateListPremium() {
        final String[] productIds = getResources().getStringArray(R.array.array_product_ids);
        final int idMember = ToySettingManager.getIdMember(this);
        final ArrayList<PremiumModel> list = new ArrayList<>();
        for (int i = 0; i < MemberShipManager.TYPE_MEMBERS.length; i++) {
            final int id = MemberShipManager.TYPE_MEMBERS[i];
            final SkuDetails skuDetails = mMemberShipManager.getSkuDetails(productIds[i]);
            final String price = skuDetails != null ? skuDetails.getPrice() : "";
            final int status = idMember > 0 ? (idMember == id ? 2 : 3) : 1;
            list.add(new PremiumModel(id, getString(NAME_MEMBERS[i]), MemberShipManager.IMG_MEMBERS[i],
                    price, getString(DURATION_MEMBERS[i]), status, productIds[i]));
        }
        final PremiumAdapter adapter = new PremiumAdapter(this, list, null);
        adapter.setListener(model -> {
            if (model.getStatusBtn() == 1) {
                launchBilling(this, mMemberShipManager, model.getSku());
            }
        });
        mListPremium.setAdapter(adapter);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (onPurchasesDone(this, mMemberShipManager, billingResult, list)) {
            updateListPremium();
        }
    }

    @Override
    public void onBackPressed() {
        final Class<?> startFrom = (Class<?>) getIntent().getSerializableExtra(KEY_GO_BACK_SCREEN);
        if (startFrom != null) {
            startActivity(new Intent(this, startFrom));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        mMemberShipManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Starts the billing flow for sku; without its details a billing error is shown instead.
     * Shared with ToySaleOffActivity.
     */
    static void launchBilling(ToyFragmentActivity activity, MemberShipManager manager, String sku) {
        final SkuDetails skuDetails = manager.getSkuDetails(sku);
        if (skuDetails == null) {
            activity.showToast(R.string.info_error_billing);
            return;
        }
        manager.launchBillingFlow(skuDetails);
    }

    /**
     * Purchase answer shared by both premium screens. Each purchased subscription is acknowledged
     * and its plan stored as the member id. Returns true when the user became a member, so the
     * caller refreshes its screen.
     */
    static boolean onPurchasesDone(ToyFragmentActivity activity, MemberShipManager manager,
                                   BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return false;
        }
        boolean isDone = false;
        for (Purchase purchase : purchases) {
            final int idMember = MemberShipManager.getMemberId(activity, purchase.getSku());
            if (manager.isSubscriptionSuccess(purchase) && idMember > 0) {
                // Nothing waits on the acknowledgement.
                manager.handlePurchase(purchase, result -> { });
                ToySettingManager.setIdMember(activity, idMember);
                isDone = true;
            }
        }
        if (isDone) {
            activity.isPremium = true;
            activity.showToast(R.string.info_premium_member);
        }
        return isDone;
    }
}
