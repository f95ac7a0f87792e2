/*
 * Drives WcwAdMngr directly. isInterstitialShow says whether an interstitial is due for a set
 * number. showInterstitial returns true when it showed nothing, so the caller goes on by itself,
 * or false when it showed one and will call the delegate once it closes.
 */
package com.talvotec.crossword.word.palace.Helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** When WcwGameEnd's interstitial is due: not on the first set, not within three minutes of the last, never after the purchase. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialRuleTest {
    /**
     * A one-element array lets the anonymous delegate record the callback from inside its body.
     */
    private final boolean[] finished = {false};
    private final WcwInterstitialAdDelegate delegate = new WcwInterstitialAdDelegate() {
        @Override
        public void onWcwInterstitialFinish() {
            finished[0] = true;
        }
    };

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void dueAfterTheFirstSetAndNotWithinThreeMinutesOfTheLastOne() {
        WcwAdMngr ads = AppDelegate.adMngr;
        // Set 0 is the first set, so nothing is shown and showInterstitial reports true.
        assertFalse(ads.isInterstitialShow(0));
        assertTrue(ads.showInterstitial(0, delegate));
        assertFalse("not shown, so the caller goes on itself", finished[0]);

        assertTrue(ads.isInterstitialShow(1));
        assertFalse(ads.showInterstitial(1, delegate));
        assertTrue("closing it hands back to the caller", finished[0]);

        assertFalse("not again within three minutes", ads.isInterstitialShow(1));
    }

    @Test
    public void neverAfterThePurchase() {
        // With the purchase flag set, set 1 is no longer due and the call falls through the same
        // way as for set 0.
        WcwHelper.setPurchased(true);
        assertFalse(AppDelegate.adMngr.isInterstitialShow(1));
        assertTrue(AppDelegate.adMngr.showInterstitial(1, delegate));
        assertFalse(finished[0]);
    }
}
