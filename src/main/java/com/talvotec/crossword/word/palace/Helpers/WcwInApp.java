/*
 * Sells a single in-app product through the Play Billing library, identified by
 * WcwHelper.inAppRemoveAdProductId. The constructor connects the billing client, with this object
 * as purchase listener, and queries the product's price, which replaces the default in strPrice
 * when it arrives. purchaseRemoveAds stores a delegate and starts the store flow. The result
 * returns through onPurchasesUpdated, which records the purchase and coin reward in WcwHelper on
 * success and tells the delegate once either way.
 */
package com.talvotec.crossword.word.palace.Helpers;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvotec.crossword.word.palace.AppDelegate;

import java.util.ArrayList;
import java.util.List;

public class WcwInApp implements PurchasesUpdatedListener
{
    /**
     * Shown until the price query answers; then replaced by the store's formatted price for the
     * product.
     */
    public String strPrice = "0.99$";

    List<String> skuList = new ArrayList<>();
    WcwInAppDelegate delegateInApp = null;

    private BillingClient mBillingClient;

    public WcwInApp()
    {
        mBillingClient = BillingClient.newBuilder(AppDelegate.ctx).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        // The query answers asynchronously, so strPrice may still hold the default when first
        // read.
        requestProducts();
    }

    private void requestProducts()
    {

        // Appends to the list on each call; this private method is called only from the
        // constructor.
        skuList.add(WcwHelper.inAppRemoveAdProductId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // The answer is ignored unless it is OK with a list present, and only an entry
                // whose sku matches the product changes strPrice.
                if(responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null)
                {
                    for(SkuDetails skuDetails : skuDetailsList)
                    {
                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        if(WcwHelper.inAppRemoveAdProductId.equals(sku))
                        {
                            strPrice = price;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases)
    {
        // Any other response code, a user cancel included, or a null list counts as failure; the
        // list's contents are not inspected.
        if(responseCode == BillingClient.BillingResponse.OK && purchases != null)
        {
            onPurchaseSuccess();
        }
        else
        {
            onPurchaseFail();
        }
    }

    /**
     * Marks the purchase and adds purchaseRewardCoin to the stored coin total before notifying, so
     * the delegate already sees the new state.
     */
    private void onPurchaseSuccess()
    {
        WcwHelper.setPurchased(true);
        WcwHelper.setUserCoin(WcwHelper.getUserCoin() + WcwHelper.purchaseRewardCoin);

        if (delegateInApp != null)
        {
            delegateInApp.onWcwInAppPurchaseSuccess();
        }
        // Cleared after every result, so a later update that no new flow started reaches no
        // caller.
        delegateInApp = null;
    }

    private void onPurchaseFail()
    {
        if (delegateInApp != null)
        {
            delegateInApp.onWcwInAppPurchaseFail();
        }
        delegateInApp = null;
    }

    /**
     * The delegate is stored before the flow launches because the result arrives later through
     * onPurchasesUpdated.
     */
    public void purchaseRemoveAds(Activity activity, WcwInAppDelegate delegate)
    {
        delegateInApp = delegate;

        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSku(WcwHelper.inAppRemoveAdProductId).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.launchBillingFlow(activity, flowParams);
    }

}
