/*
 * Plays whole levels through the Play helpers and checks what solving them does: the progress
 * stored per language, the game end screen's header, word list and purchase offer, and where its
 * OK and back actions lead, with or without an interstitial. It also covers the word look-up pages
 * reached from the game end list and from a revealed word in the level. Both purchase outcomes are
 * tried, and tearDown sets the purchase response back to unavailable after each one.
 */
package com.talvotec.crossword.word.palace.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Components.WcwCrossCell;
import com.talvotec.crossword.word.palace.Helpers.WcwHelper;
import com.talvotec.crossword.word.palace.Objects.WcwWord;
import com.talvotec.crossword.word.palace.R;
import com.talvotec.crossword.word.palace.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameEndTest {

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @After
    public void tearDown() {
        // Restoring the unavailable response keeps a successful purchase from one case out of the
        // next.
        BillingClient.setPurchaseResponseForTests(BillingClient.BillingResponse.BILLING_UNAVAILABLE);
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * The banner counts as shown only when its container is visible and holds exactly one AdView.
     */
    private static boolean showsBanner(Activity screen) {
        LinearLayout banner = screen.findViewById(R.id.llBanner);
        return banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView;
    }

    @Test
    public void revealingTheLastWordMovesProgressOnAndOpensTheGameEndScreen() {
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        assertTrue(showsBanner(level));
        WcwGameEnd gameEnd = Play.solve(level);

        // Finishing set 0's first level keeps the maximum set at 0, moves set 0 on to level index
        // 1 and clears the saved state of the finished level.
        assertEquals(0, WcwHelper.getUserMaxSetNo());
        assertEquals(1, WcwHelper.getLevelNoForSet(0));
        assertEquals("", WcwHelper.getSaveStr(0, 0));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("onGameEnd"));

        RelativeLayout header = gameEnd.findViewById(R.id.rlGeViewHeader);
        StringBuilder spelled = new StringBuilder();
        for (int i = 0; i < header.getChildCount(); i++) spelled.append(((WcwCrossCell) header.getChildAt(i)).tvLetter.getText());
        List<String> messages = Arrays.asList("WELLDONE", "GREAT", "SUPER");
        // The header spells one of three messages, one letter per cell, so any of them passes.
        assertTrue(spelled.toString(), messages.contains(spelled.toString()));
        ListView words = gameEnd.findViewById(R.id.lvGeMain);
        // The list has one row per word of the solved level, three here.
        assertEquals(3, words.getAdapter().getCount());
        assertEquals("Remove ads and get 2500 coins\n(0.99$)", ((TextView) gameEnd.findViewById(R.id.tvGeRemoveAds)).getText().toString());
        assertTrue(showsBanner(gameEnd));
    }

    @Test
    public void okPlaysTheNextLevelWithoutAnInterstitialWhileTheStoredSetIsTheFirst() {
        // OK reuses the same WcwLevel and loads levelNo 1, which the 1-based info label shows as
        // Level : 2. The interstitial for set 1 is still due because none was used.
        WcwLevel level = Play.openLevel(R.id.btnLngTurkish, 0, 0);
        WcwGameEnd gameEnd = Play.solve(level);
        gameEnd.findViewById(R.id.btnGeOk).performClick();
        TestApp.idle(100);

        assertTrue(gameEnd.isFinishing());
        assertEquals(1, level.levelNo);
        assertEquals("Set : 1 Level : 2", ((TextView) level.findViewById(R.id.tvLevLevelInfo)).getText().toString());
        assertEquals("deniz", level.viewer.arrWord.get(0).word);
        assertTrue(AppDelegate.adMngr.isInterstitialShow(1));
    }

    @Test
    public void afterASetsFifthLevelBackShowsTheInterstitialThenTheNextSet() {
        // Progress at set 0, level 4 makes the fifth and last level of set 0 playable.
        TestApp.progress(LngMngr.LngEnum.en, 0, 4);
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 4);
        WcwGameEnd gameEnd = Play.solve(level);
        // Solving it moves the maximum set to 1 with set 1 at its first level, while set 0's own
        // counter stays at 4.
        assertEquals(1, WcwHelper.getUserMaxSetNo());
        assertEquals(0, WcwHelper.getLevelNoForSet(1));
        assertEquals(4, WcwHelper.getLevelNoForSet(0));

        assertTrue(AppDelegate.adMngr.isInterstitialShow(1));
        // Back uses up the due interstitial before the level screen loads set 1, level 0.
        gameEnd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestApp.idle(100);
        assertFalse("shown, so not due for three minutes", AppDelegate.adMngr.isInterstitialShow(1));
        assertEquals(1, level.setNo);
        assertEquals(0, level.levelNo);
        assertTrue(gameEnd.isFinishing());
    }

    @Test
    public void replayingAnEarlierLevelDoesNotLowerProgress() {
        // Set 0, level 1 is replayed while progress sits at set 1, level 2; neither the maximum
        // set nor set 1's level goes back.
        TestApp.progress(LngMngr.LngEnum.en, 1, 2);
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 1);
        Play.solve(level);
        assertEquals(1, WcwHelper.getUserMaxSetNo());
        assertEquals(2, WcwHelper.getLevelNoForSet(1));
    }

    @Test
    public void afterTheLastLevelOfTheLastSetLanguageSelectionOpens() {
        // Solving the last level of the last set raises the maximum set to 2, one past the two
        // sets, and OK then closes both screens for language selection.
        TestApp.progress(LngMngr.LngEnum.tr, 1, 4);
        WcwLevel level = Play.openLevel(R.id.btnLngTurkish, 1, 4);
        WcwGameEnd gameEnd = Play.solve(level);
        assertEquals(2, WcwHelper.getUserMaxSetNo());

        gameEnd.findViewById(R.id.btnGeOk).performClick();
        TestApp.idle(100);
        assertTrue(gameEnd.isFinishing());
        assertTrue(level.isFinishing());
        assertTrue(TestApp.nothingLeftAfter(20000)); // neither screen's animations and checks go on
        assertTrue(TestApp.next(gameEnd) instanceof WcwLngSel);
    }

    @Test
    public void wordButtonsOpenTheWordScreenWithTheLanguagesLookUpPage() {
        TestApp.progress(LngMngr.LngEnum.tr, 0, 1);
        WcwLevel level = Play.openLevel(R.id.btnLngTurkish, 0, 1);
        WcwGameEnd gameEnd = Play.solve(level);
        ListView words = gameEnd.findViewById(R.id.lvGeMain);
        View row = null;
        for (int i = 0; i < words.getChildCount(); i++) {
            if (((TextView) words.getChildAt(i).findViewById(R.id.tvGeWord)).getText().toString().equals("balık")) row = words.getChildAt(i);
        }
        int[] buttons = {R.id.btnGeWordInfo0, R.id.btnGeWordInfo1, R.id.btnGeWordInfo2};
        int[] urls = {R.string.word_search_url_0, R.string.word_search_url_1, R.string.word_search_url_2};
        // Each of the three buttons opens the word screen with the word and loads its own
        // localized address, with #WORD# replaced by the UTF-8 percent-encoding of the word. ı is
        // U+0131, bytes C4 B1, so balık becomes bal%C4%B1k.
        for (int i = 0; i < 3; i++) {
            row.findViewById(buttons[i]).performClick();
            Activity wordInfo = TestApp.next(gameEnd);
            assertEquals("balık", ((TextView) wordInfo.findViewById(R.id.tvWiWord)).getText().toString());
            String url = LngMngr.localizatedString(urls[i]).replace("#WORD#", "bal%C4%B1k");
            assertEquals(url, shadowOf((WebView) wordInfo.findViewById(R.id.wvTiMain)).getLastLoadedUrl());
            assertTrue(showsBanner(wordInfo));
        }
        assertTrue(LngMngr.localizatedString(R.string.word_search_url_0).startsWith("https://tr."));
    }

    @Test
    public void aRevealedWordInTheLevelOffersTheSameLookUps() {
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        WcwWord word = Play.traceSelectedWord(level);
        assertEquals("word", word.word);
        // Tapping the first cell of the now revealed word, at (0,3), shows the word info bar in
        // place of the letter hud.
        Play.cellAt(level.viewer, 0, 3).cellView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, level.findViewById(R.id.llLevWordInfo).getVisibility());
        assertEquals(View.GONE, level.letterHud.getVisibility());

        // The third look-up button starts WcwWordInfo and passes the word and its address as
        // extras.
        level.findViewById(R.id.btnLevWordInfo2).performClick();
        Intent started = shadowOf(level).getNextStartedActivity();
        assertEquals(WcwWordInfo.class.getName(), started.getComponent().getClassName());
        assertEquals("word", started.getStringExtra("strWord"));
        assertEquals("https://en.wikipedia.org/wiki/word", started.getStringExtra("strUrl"));
    }

    @Test
    public void theUnpaidPurchaseShowsAnErrorAndChangesNothing() {
        WcwGameEnd gameEnd = Play.solve(Play.openLevel(R.id.btnLngEnglish, 0, 0));
        int coins = WcwHelper.getUserCoin();
        // Without an OK purchase response the button only shows the common error message.
        gameEnd.findViewById(R.id.btnGeRemoveAds).performClick();

        assertEquals(LngMngr.localizatedString(R.string.cmn_error), latestDialogMessage());
        assertFalse(WcwHelper.isPurchased());
        assertEquals(coins, WcwHelper.getUserCoin());
        assertTrue(showsBanner(gameEnd));
    }

    @Test
    public void thePaidPurchaseRemovesBannersAndInterstitialsAndPaysCoins() {
        TestApp.progress(LngMngr.LngEnum.en, 1, 0);
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 1, 0);
        WcwGameEnd gameEnd = Play.solve(level);
        int coins = WcwHelper.getUserCoin();
        // An OK response makes the purchase succeed: the flag is set, purchaseRewardCoin is added,
        // the banner hides and interstitials stop being due.
        BillingClient.setPurchaseResponseForTests(BillingClient.BillingResponse.OK);
        gameEnd.findViewById(R.id.btnGeRemoveAds).performClick();

        assertTrue(WcwHelper.isPurchased());
        assertEquals(coins + WcwHelper.purchaseRewardCoin, WcwHelper.getUserCoin());
        assertEquals(LngMngr.localizatedString(R.string.inapp_restore_succes), latestDialogMessage());
        assertEquals(View.GONE, gameEnd.findViewById(R.id.llBanner).getVisibility());
        assertFalse(AppDelegate.adMngr.isInterstitialShow(1));

        gameEnd.findViewById(R.id.btnGeOk).performClick();
        TestApp.idle(100);
        // The next level, and the level selection opened after it, show no banner either.
        assertEquals(1, level.levelNo);
        assertFalse(showsBanner(level));
        level.findViewById(R.id.btnLevBack).performClick();
        assertFalse(showsBanner(TestApp.next(level)));
    }
}
