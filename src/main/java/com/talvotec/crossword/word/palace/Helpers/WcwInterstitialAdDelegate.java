/*
 * Callback WcwAdMngr calls when an interstitial shown for the caller closes.
 */
package com.talvotec.crossword.word.palace.Helpers;

public interface WcwInterstitialAdDelegate
{
    public void onWcwInterstitialFinish();
}
