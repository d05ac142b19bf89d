/*
 * Wraps the Play Billing client to find out whether the user holds an active subscription, and to
 * start and acknowledge purchases. checkIAP connects first. Setup success leads to a
 * subscription-support check, then a SKU query for every id in the two product-id resource arrays,
 * then a query of already-owned subscriptions. The matched tier is stored through
 * ToySettingManager.setIdMember, or 0 when none is owned. Setup failure, disconnection,
 * unsupported subscriptions, a failed SKU query and a finished check are each reported to the
 * optional IMemberManagerListener, so set the listener before calling checkIAP. The static helpers
 * map a SKU to its tier by its index in those arrays and read the stored tier back.
 */
package com.garterix.video902.dataMng;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.garterix.video902.R;
import com.garterix.video902.setting.ToySettingManager;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;
import com.garterix.video902.ypylibs.utils.YPYLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberShipManager {

    /**
     * Drawable per tier, in the same order as TYPE_MEMBERS, so index i in one matches index i in
     * the other.
     */
    public static final int[] IMG_MEMBERS = new int[]{
            R.drawable.ic_premium_1_month_60dp, R.drawable.ic_premium_3_months_60dp,
            R.drawable.ic_premium_6_months_60dp, R.drawable.ic_premium_12_months_60dp,
    };

    /**
     * Milliseconds in one day.
     */
    public static final long ONE_DAY = 86400000;
    /**
     * Codes passed to onFinishingCheckIAP: 1 for a finished check, and a negative value for each
     * kind of failure.
     */
    public static final int SUCCESS_QRY = 1;
    public static final int ERROR_BILLING_SET_UP = -3;
    public static final int ERROR_BILLING_DISCONNECT = -4;
    public static final int ERROR_BILLING_QRY_SKU = -5;
    public static final int ERROR_SUB_NOT_SUPPORTED = -1;
    public static final int ERROR_UNKNOWN_CODE = -2;

    /**
     * Stored member ids; 0 is written on reset and means no membership, so the tiers start at 1.
     */
    public static final int TYPE_PREMIUM_1_MONTH = 1;
    public static final int TYPE_PREMIUM_3_MONTHS = 2;
    public static final int TYPE_PREMIUM_6_MONTHS = 3;
    public static final int TYPE_PREMIUM_12_MONTHS = 4;

    /**
     * Tier for each index of the product-id arrays: entry i of array_product_ids or
     * array_product_ids_off maps to TYPE_MEMBERS[i].
     */
    public static final int[] TYPE_MEMBERS = new int[]{TYPE_PREMIUM_1_MONTH, TYPE_PREMIUM_3_MONTHS,
            TYPE_PREMIUM_6_MONTHS, TYPE_PREMIUM_12_MONTHS, };
    /**
     * Subscription length in days per tier, with the same indexing; e.g. index 2 (six months)
     * gives 186.
     */
    public static final int[] DELTA_TIMES = new int[]{31, 91, 186, 365};

    private final Context mContext;
    /**
     * Created by the first initBilling call and reused afterwards; null until checkIAP runs
     * online.
     */
    private BillingClient billingClient;
    /**
     * Owned subscriptions from the last successful query; getPurchase searches this list.
     */
    private List<Purchase> listPurchases;
    /**
     * SKU details from the last successful query; getSkuDetails searches this list.
     */
    private List<SkuDetails> skuDetailsList;
    private IMemberManagerListener memberManagerListener;
    /**
     * Receives purchase updates from the billing flow; it is passed to the builder only when
     * non-null.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    public MemberShipManager(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        mContext = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Returns true when the device is online and initBilling was entered, but the real result
     * arrives later through the listener. Offline, or on an exception, it returns false and this
     * method triggers no listener call.
     */
    public boolean checkIAP() {
        try {
            if (ApplicationUtils.isOnline(mContext)) {
                initBilling();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Only the first call builds and connects the client. A later call while a client exists, or
     * an exception while building, falls through and reports ERROR_UNKNOWN_CODE.
     */
    private void initBilling() {
        try {
            if (billingClient == null) {
                BillingClient.Builder builder = BillingClient.newBuilder(mContext).enablePendingPurchases();
                if (purchasesUpdatedListener != null) {
                    builder.setListener(purchasesUpdatedListener);
                }
                billingClient = builder.build();
                // The connection is asynchronous. Setup success continues the chain; a failed
                // setup or a later disconnect reports ERROR_BILLING_SET_UP or
                // ERROR_BILLING_DISCONNECT.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        YPYLog.e("DCM", "=======>onBillingSetupFinished result ok = " + (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            onStartCheckSKUDetails();
                        } else {
                            onFinishingCheckIAP(false, ERROR_BILLING_SET_UP);
                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                        onFinishingCheckIAP(false, ERROR_BILLING_DISCONNECT);
                    }
                });
                // Skips the unknown-error report below once the connection has been started.
                return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        onFinishingCheckIAP(false, ERROR_UNKNOWN_CODE);
    }

    /**
     * Without subscription support the stored tier is cleared to 0, so premium checks turn false.
     * Does nothing when no client exists.
     */
    public void onStartCheckSKUDetails() {
        try {
            if (billingClient != null) {
                BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                YPYLog.e("DCM", "=======>onStartCheckSKUDetails subscription supported = " + (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    ToySettingManager.setIdMember(mContext, 0);
                    onFinishingCheckIAP(false, ERROR_SUB_NOT_SUPPORTED);
                } else {
                    YPYLog.e("DCM", "=======>start check SKU");
                    querySKUDetails();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for details of all configured subscription SKUs. On success it reads owned
     * subscriptions synchronously and hands both on; on failure it clears the stored tier and
     * reports ERROR_BILLING_QRY_SKU.
     */
    private void querySKUDetails() {
        SkuDetailsParams skuDetailsParams = buildSkuPrams();
        billingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, skuDetailList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Purchase.PurchasesResult oldBoughtItems = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                if (oldBoughtItems.getBillingResult().getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onLoadSkuDetailSuccess(oldBoughtItems, skuDetailList);
                }
            } else {
                ToySettingManager.setIdMember(mContext, 0);
                onFinishingCheckIAP(false, ERROR_BILLING_QRY_SKU);
            }
        });
    }

    /**
     * Stores the tier of each returned SKU that has a PURCHASED subscription. When several match,
     * the last one in the returned order stays stored; e.g. owning only the SKU equal to
     * array_product_ids[1] stores 2. If none match, the tier is reset to 0. The check reports
     * success with SUCCESS_QRY even if an exception cut the loop short.
     */
    private void onLoadSkuDetailSuccess(Purchase.PurchasesResult oldBoughtItems, List<SkuDetails> skuDetailList) {
        skuDetailsList = skuDetailList;
        try {
            boolean isAllowReset = true;
            YPYLog.e("DCM", "=======>onLoadSkuDetailSuccess=" + (skuDetailList != null ? skuDetailList.size() : 0));
            listPurchases = oldBoughtItems.getPurchasesList();
            if (skuDetailList != null && skuDetailList.size() > 0) {
                for (SkuDetails skuDetails : skuDetailList) {
                    boolean ok = false;
                    Purchase purchase = getPurchase(skuDetails.getSku());
                    YPYLog.e("DCM", "===>sku=" + skuDetails.getSku() + "==>State=" + (purchase != null ? purchase.getPurchaseState() : "null"));
                    if (isSubscriptionSuccess(purchase)) {
                        ok = true;
                        YPYLog.e("DCM", "======>da save member");
                        ToySettingManager.setIdMember(mContext, getMemberId(mContext, skuDetails.getSku()));
                    }
                    if (ok) {
                        isAllowReset = false;
                    }
                }
            }
            YPYLog.e("DCM", "=======>isAllowReset=" + isAllowReset);
            if (isAllowReset) {
                ToySettingManager.setIdMember(mContext, 0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        onFinishingCheckIAP(true, SUCCESS_QRY);
    }

    /**
     * A null purchase and any state other than PURCHASED, such as pending, count as not
     * subscribed.
     */
    public boolean isSubscriptionSuccess(Purchase purchase) {
        if (purchase != null && (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)) {
            YPYLog.e("DCM", "======>check purchase=" + purchase.getOriginalJson());
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the SKU is not found or an array is shorter than DELTA_TIMES, since the index
     * error is caught.
     */
    private static int getDurationInDaysOfSKU(Context context, String sku) {
        try {
            int length = DELTA_TIMES.length;
            String[] mProductIds = context.getResources().getStringArray(R.array.array_product_ids);
            String[] mProductIdsOff = context.getResources().getStringArray(R.array.array_product_ids_off);
            YPYLog.e("DCM", "======>getDurationInDaysOfSKU=" + sku);
            for (int i = 0; i < length; i++) {
                String productIdS = mProductIds[i];
                String productIdSOff = mProductIdsOff[i];
                if (productIdS.equalsIgnoreCase(sku) || productIdSOff.equalsIgnoreCase(sku)) {
                    return DELTA_TIMES[i];
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Case-insensitive match on the purchase's SKU; returns null before the owned list is loaded.
     */
    public Purchase getPurchase(String sku) {
        try {
            if (listPurchases != null && listPurchases.size() > 0) {
                for (Purchase purchase : listPurchases) {
                    if (purchase != null) {
                        if (purchase.getSku().equalsIgnoreCase(sku)) {
                            return purchase;
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * mContext must be an Activity here. Otherwise the cast fails, the exception is caught and
     * null is returned, as it is when billing was never set up. The purchase outcome arrives
     * through the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(SkuDetails skuDetails) {
        try {
            if (billingClient != null) {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                return billingClient.launchBillingFlow((Activity) mContext, billingFlowParams);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Acknowledges only purchases that are PURCHASED and not yet acknowledged. In every other
     * case, and before billing is set up, callback is not invoked.
     */
    public void handlePurchase(Purchase purchase, AcknowledgePurchaseResponseListener callback) {
        try {
            if (billingClient != null) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken());
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build(), callback);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Case-insensitive lookup in the details from the last query; returns null before that query
     * completes or when no SKU matches.
     */
    public SkuDetails getSkuDetails(String sku) {
        try {
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    if (skuDetails.getSku().equalsIgnoreCase(sku)) {
                        return skuDetails;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void setMemberManagerListener(IMemberManagerListener memberManagerListener) {
        this.memberManagerListener = memberManagerListener;
    }

    /**
     * Results are dropped when no listener is set.
     */
    private void onFinishingCheckIAP(boolean isSuccess, int errorCode) {
        if (memberManagerListener != null) {
            memberManagerListener.onFinishingCheckIAP(isSuccess, errorCode);
        }
    }

    /**
     * The client reference is kept after ending the connection, so a later initBilling goes to the
     * ERROR_UNKNOWN_CODE path rather than reconnecting.
     */
    public void onDestroy() {
        try {
            if (billingClient != null) {
                billingClient.endConnection();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same index lookup as getDurationInDaysOfSKU, matching the SKU in either the regular
     * or the off id array; e.g. a SKU equal to array_product_ids[3] gives TYPE_PREMIUM_12_MONTHS
     * (4). An unknown SKU gives 0.
     */
    public static int getMemberId(Context context, String sku) {
        try {
            int length = MemberShipManager.TYPE_MEMBERS.length;
            String[] mProductIds = context.getResources().getStringArray(R.array.array_product_ids);
            String[] mProductIdsOff = context.getResources().getStringArray(R.array.array_product_ids_off);
            for (int i = 0; i < length; i++) {
                String productIdS = mProductIds[i];
                String productIdSOff = mProductIdsOff[i];
                if (productIdS.equalsIgnoreCase(sku) || productIdSOff.equalsIgnoreCase(sku)) {
                    return MemberShipManager.TYPE_MEMBERS[i];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the stored tier, which the billing check writes. The range test runs first, then an
     * exact match; e.g. 0 after a reset gives false and 3 gives true.
     */
    public static boolean isIAPremiumMember(Context context) {
        try {
            int idMember = ToySettingManager.getIdMember(context);
            int length = MemberShipManager.TYPE_MEMBERS.length;
            if ((idMember >= MemberShipManager.TYPE_MEMBERS[0]) && idMember <= MemberShipManager.TYPE_MEMBERS[length - 1]) {
                for (int i : MemberShipManager.TYPE_MEMBERS) {
                    if ((idMember == i)) {
                        return true;
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The query holds every regular id followed by every off id, all of subscription type.
     */
    private SkuDetailsParams buildSkuPrams() {
        String[] mProductIds = mContext.getResources().getStringArray(R.array.array_product_ids);
        String[] mProductIdsOff = mContext.getResources().getStringArray(R.array.array_product_ids_off);
        List<String> skuList =  new ArrayList<>(Arrays.asList(mProductIds));
        skuList.addAll(Arrays.asList(mProductIdsOff));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        return params.build();
    }

    /**
     * Implemented by the caller of checkIAP; isSuccess is true only together with SUCCESS_QRY.
     */
    public interface IMemberManagerListener {
        void onFinishingCheckIAP(boolean isSuccess, int errorCode);
    }
}
