/*
 * Callbacks for the outcome of WcwInApp.purchaseRemoveAds; one of the two is called per result.
 */
package com.talvotec.crossword.word.palace.Helpers;

public interface WcwInAppDelegate
{
    void onWcwInAppPurchaseSuccess();
    void onWcwInAppPurchaseFail();
}
