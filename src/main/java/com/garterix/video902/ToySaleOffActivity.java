/*
 * Offers one discounted subscription, the product id at INDEX_SALE_OFF in array_product_ids_off,
 * shown with the matching plan image. The screen fills itself first from what MemberShipManager
 * already holds. It refreshes whenever the manager reports its check, and again after a purchase
 * succeeds. Buying and the purchase answer go through the static helpers of
 * ToyUpgradePremiumActivity, so both premium screens follow the same billing steps.
 */
package com.garterix.video902;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.balysv.materialripple.MaterialRippleLayout;
import com.garterix.video902.dataMng.MemberShipManager;
import com.garterix.video902.ypylibs.utils.ShareActionUtils;

import java.util.List;

/**
 * Sale-off screen: the 12-month plan at its off price from array_product_ids_off, with buy,
 * decline, terms and policy.
 */
public class ToySaleOffActivity extends ToyFragmentActivity implements View.OnClickListener, PurchasesUpdatedListener {

    /**
     * Index of the offered plan in the product arrays: 3 is the 12-month plan.
     */
    private static final int INDEX_SALE_OFF = 3;

    /**
     * Created with this activity, which also implements PurchasesUpdatedListener; it is released
     * in onDestroy.
     */
    private final MemberShipManager mMemberShipManager = new MemberShipManager(this, this);

    @BindView(R.id.layout_bg)
    RelativeLayout layoutBg;
    @BindView(R.id.layoutTotal)
    RelativeLayout layoutTotal;
    @BindView(R.id.tvTitleSaleOff)
    AppCompatTextView mTvTitleSaleOff;
    @BindView(R.id.tvInfoSaleOff)
    AppCompatTextView mTvInfoSaleOff;
    @BindView(R.id.tvInfoPrice)
    AppCompatTextView mTvInfoPrice;
    @BindView(R.id.tv_tos)
    AppCompatTextView mTvTos;
    @BindView(R.id.tv_policy)
    AppCompatTextView mTvPolicy;
    @BindView(R.id.tvInfoDuration)
    AppCompatTextView mTvInfoDuration;
    @BindView(R.id.imgSaleOff)
    AppCompatImageView mImgSaleOff;
    @BindView(R.id.layoutDecline)
    MaterialRippleLayout layoutDecline;
    @BindView(R.id.btnDecline)
    AppCompatTextView btnDecline;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.btn_buy)
    View mBtnBuy;

    @Override
    public int getResId() {
        return R.layout.activity_sale_off;
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        // The same index picks from the shared plan images, so the picture matches the offered
        // plan.
        mImgSaleOff.setImageResource(MemberShipManager.IMG_MEMBERS[INDEX_SALE_OFF]);
        // The first fill uses whatever details the manager already holds and falls back to the
        // fixed price string.
        updateInfo();
        // The refresh is posted to the UI thread because it touches views; both callback arguments
        // are ignored, so the screen refreshes whether the check succeeded or not.
        mMemberShipManager.setMemberManagerListener((isSuccess, errorCode) -> runOnUiThread(this::updateInfo));
        mMemberShipManager.checkIAP();
    }

    private String getSkuOff() {
        // Reads the off-price id list; the premium screen takes its plans from array_product_ids
        // instead.
        return getResources().getStringArray(R.array.array_product_ids_off)[INDEX_SALE_OFF];
    }

    /**
     * Shows the store price when billing gave one, and hides the buy button once premium.
     */
    private void updateInfo() {
        final SkuDetails skuDetails = mMemberShipManager.getSkuDetails(getSkuOff());
        // An empty price string counts as missing, so the label falls back to the fixed text
        // instead of going blank.
        if (skuDetails != null && !TextUtils.isEmpty(skuDetails.getPrice())) {
            mTvInfoPrice.setText(skuDetails.getPrice());
        } else {
            mTvInfoPrice.setText(R.string.sale_off_price);
        }
        // isPremium is set by onPurchasesDone after a purchase, so the buy button hides right
        // after buying.
        mBtnBuy.setVisibility(isPremium ? View.GONE : View.VISIBLE);
    }

    @Override
    @OnClick({R.id.tv_tos, R.id.tv_policy, R.id.btnDecline, R.id.btn_buy})
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.tv_tos) {
            ShareActionUtils.goToUrl(this, URL_TERM_OF_USE);

        } else if (id == R.id.tv_policy) {
            ShareActionUtils.goToUrl(this, URL_PRIVACY_POLICY);

        } else if (id == R.id.btnDecline) {
            // Declining only closes the screen; nothing is stored.
            finish();

        } else if (id == R.id.btn_buy) {
            // If the manager has no details for the sku yet, the helper shows a billing error
            // instead of opening the store.
            ToyUpgradePremiumActivity.launchBilling(this, mMemberShipManager, getSkuOff());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Refreshes only when a plan became active; failed or cancelled purchases leave the screen
        // as it was.
        if (ToyUpgradePremiumActivity.onPurchasesDone(this, mMemberShipManager, billingResult, list)) {
            updateInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // The manager is released before super.onDestroy, while the activity is still whole.
        mMemberShipManager.onDestroy();
        super.onDestroy();
    }
}
