// Stand-in for Play Billing 1.x (not the real library): it answers unpaid.
// The product query finds nothing, and a purchase flow reports a response that is not OK, unless
// a test's own call to setPurchaseResponseForTests says otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    private static int purchaseResponse = BillingResponse.BILLING_UNAVAILABLE;

    /** For tests only: the response that the next purchase flows report. */
    public static void setPurchaseResponseForTests(int responseCode) {
        purchaseResponse = responseCode;
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(BillingResponse.OK, Collections.<SkuDetails>emptyList());
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int response = purchaseResponse;
        ArrayList<Purchase> purchases = null;
        if (response == BillingResponse.OK) {
            purchases = new ArrayList<>();
            purchases.add(new Purchase());
        }
        listener.onPurchasesUpdated(response, purchases);
        return response;
    }
}
