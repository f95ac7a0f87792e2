/*
 * Plays single levels through WcwLevel and checks the puzzle it builds: one cell per distinct grid
 * position, one or two coins placed once and saved, the first word selected and the letter hud
 * dealing its letters. Tracing the hud's chain in order reveals the selected word, collects its
 * coins and moves the selection on, while other traces do nothing. Tapping a crossing switches
 * words, and shuffling deals again. Hints, the rewarded video, saves, the tutorial hand and the
 * back actions are covered too, with timed work driven by TestApp.idle.
 */
package com.talvotec.crossword.word.palace.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Components.IntPoint;
import com.talvotec.crossword.word.palace.Components.WcwCrossCell;
import com.talvotec.crossword.word.palace.Components.WcwCrossViewer;
import com.talvotec.crossword.word.palace.Components.WcwLetterHud;
import com.talvotec.crossword.word.palace.Helpers.WcwHelper;
import com.talvotec.crossword.word.palace.Objects.WcwWord;
import com.talvotec.crossword.word.palace.R;
import com.talvotec.crossword.word.palace.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {

    @Before
    public void setUp() {
        TestApp.reset();
    }

    private static String text(WcwLevel level, int id) {
        return ((TextView) level.findViewById(id)).getText().toString();
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void openingALevelBuildsItsGridPlacesCoinsAndSelectsTheFirstWord() {
        WcwLevel level = Play.openLevel(R.id.btnLngTurkish, 0, 0);

        assertEquals("Set : 1 Level : 1", text(level, R.id.tvLevLevelInfo));
        List<WcwWord> words = level.viewer.arrWord;
        assertEquals("kalem", words.get(0).word);
        // Crossing words share a cell, so the viewer has one child per distinct position rather
        // than one per letter.
        Set<String> positions = new HashSet<>();
        for (WcwWord word : words) positions.addAll(Play.cellsOf(word));
        assertEquals(positions.size(), level.viewer.getChildCount());

        int coins = 0;
        for (int i = 0; i < level.viewer.getChildCount(); i++) {
            WcwCrossCell cell = (WcwCrossCell) level.viewer.getChildAt(i);
            // Before any letter is revealed, a cell without a coin must show ? as its letter.
            if (cell.ivCoin.getVisibility() == View.VISIBLE) coins++;
            else assertEquals("?", cell.tvLetter.getText().toString());
        }
        // Coins go on one or two cells, the same number is written into the save, and the level is
        // marked as having its coins distributed.
        assertTrue(coins == 1 || coins == 2);
        assertEquals(coins, Play.savedCoins(WcwHelper.getSaveStr(0, 0)).size());
        assertTrue(WcwHelper.isCoinDistributed(0, 0));
        assertTrue(words.get(0).isSelected);
        assertSame(words.get(0), level.wordSelected);
        assertEquals(View.VISIBLE, level.letterHud.getVisibility());
    }

    @Test
    public void tracingTheSelectedWordRevealsItPaysItsCoinsAndSelectsTheNext() {
        // A coin on the "o" of "word" at (1,3), as a save of this level holds it.
        WcwHelper.setCoinDistributed(0, 0);
        WcwHelper.setSaveStr(0, 0, "0;0@@1;3;5#");
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        WcwWord word = level.wordSelected;
        assertEquals("word", word.word);

        // arrItemOrder lists the hud cells of the selected word's letters in spelling order; the
        // copy does not change if the hud later reorders its own list.
        List<IntPoint> chain = new ArrayList<>(level.letterHud.arrItemOrder);
        View touchView = level.findViewById(R.id.letterHudLevTouchView);
        Play.touch(touchView, android.view.MotionEvent.ACTION_DOWN, chain.get(0), level.letterHud);
        Play.touch(touchView, android.view.MotionEvent.ACTION_MOVE, chain.get(1), level.letterHud);
        // After a press and one move, the selection label shows the two traced letters in capitals
        // and one underscore for each letter still to go: WO _ _ for word.
        assertEquals("WO _ _", text(level, R.id.tvLevSelection).trim());
        Play.trace(level, chain);

        assertEquals(word.word.length(), word.revealedLetterCount);
        // The coin from the save is paid out once the word is revealed, and the balance and its
        // label agree at 155.
        assertEquals(155, WcwHelper.getUserCoin());
        assertEquals("155", text(level, R.id.tvLevCoin));
        // Revealing the word moves the selection to another word and clears the revealed word's
        // own flag.
        assertNotSame(word, level.wordSelected);
        assertTrue(level.wordSelected.isSelected);
        assertFalse(word.isSelected);
    }

    @Test
    public void aWrongTraceRevealsNothing() {
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        WcwWord word = level.wordSelected;
        // Reversed, the chain spells drow, and its first three cells stop one letter short.
        // Neither trace reveals anything, costs coins or changes the selection.
        List<IntPoint> backwards = new ArrayList<>(level.letterHud.arrItemOrder);
        java.util.Collections.reverse(backwards);
        Play.trace(level, backwards);
        Play.trace(level, level.letterHud.arrItemOrder.subList(0, 3));

        assertEquals(0, word.revealedLetterCount);
        assertSame(word, level.wordSelected);
        assertEquals(WcwHelper.userCoinDefault, WcwHelper.getUserCoin());
    }

    @Test
    public void tappingACrossingCellSwitchesWordsAndShuffleDealsAgain() {
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        // "word" runs right along row 3 and "door" down column 2: they cross at (2,3).
        WcwCrossCell crossing = Play.cellAt(level.viewer, 2, 3);
        assertEquals("word", level.wordSelected.word);
        crossing.cellView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("door", level.wordSelected.word);
        TestApp.idle(100);
        // After the switch the hud deals the four letters of door.
        assertEquals(4, level.letterHud.arrItemOrder.size());
        crossing.cellView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("word", level.wordSelected.word);

        TestApp.idle(100);
        Object dealt = level.letterHud.arrItem;
        level.findViewById(R.id.btnLevShuffle).performClick();
        TestApp.idle(100);
        // Shuffling builds a new grid of hud items, yet its chain still spells the selected word.
        assertNotSame(dealt, level.letterHud.arrItem);
        StringBuilder letters = new StringBuilder();
        for (IntPoint p : level.letterHud.arrItemOrder) letters.append(level.letterHud.arrItem.get(p.x).get(p.y).strLetter);
        assertEquals("word", letters.toString());
    }

    @Test
    public void aHintCostsCoinsAndRevealsALetterOfTheSelectedWord() {
        WcwHelper.setCoinDistributed(0, 0); // no coins on the grid
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        WcwWord word = level.wordSelected;
        level.findViewById(R.id.btnLevHint).performClick();
        TestApp.idle(1000);

        // The hint reveals exactly one letter and takes hintCoin from the balance, which the label
        // shows.
        assertEquals(1, word.revealedLetterCount);
        assertEquals(WcwHelper.userCoinDefault - WcwHelper.hintCoin, WcwHelper.getUserCoin());
        assertEquals(String.valueOf(WcwHelper.getUserCoin()), text(level, R.id.tvLevCoin));
    }

    @Test
    public void withTooFewCoinsTheHintOffersTheVideoInstead() {
        // One coin short of hintCoin, the hint plays the rewarded video instead. No letter appears
        // and videoRewardCoin is added, so the balance becomes hintCoin − 1 + videoRewardCoin.
        WcwHelper.setUserCoin(WcwHelper.hintCoin - 1);
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        WcwWord word = level.wordSelected;
        level.findViewById(R.id.btnLevHint).performClick();
        TestApp.idle(1000);

        assertEquals(0, word.revealedLetterCount);
        assertEquals(WcwHelper.hintCoin - 1 + WcwHelper.videoRewardCoin, WcwHelper.getUserCoin());
        assertEquals(LngMngr.localizatedString(R.string.rew_rewarded), latestDialogMessage());
    }

    @Test
    public void aHintBeforeTheFirstWordIsSelectedCostsNothing() {
        Activity lvlSel = TestApp.startToLevelSelection(R.id.btnLngEnglish);
        ((ListView) lvlSel.findViewById(R.id.lvLvlSel)).getChildAt(0).findViewById(TestApp.LEVEL_BUTTONS[0]).performClick();
        // The puzzle is built on the window's first focus, which this screen has not had yet.
        WcwLevel level = Robolectric.buildActivity(WcwLevel.class, shadowOf(lvlSel).getNextStartedActivity()).setup().get();
        // With no word selected yet, the hint charges nothing.
        level.findViewById(R.id.btnLevHint).performClick();
        assertEquals(WcwHelper.userCoinDefault, WcwHelper.getUserCoin());
    }

    @Test
    public void aHintThatCompletesTheLastTwoWordsAtOnceEndsTheLevelOnce() {
        WcwHelper.setCoinDistributed(0, 0);
        // Every letter is revealed but the r where "word" and "door" cross.
        WcwHelper.setSaveStr(0, 0, "0;0@0;3#1;3#3;3#2;0#2;1#2;2#0;0#1;0#@");
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        // The single revealed letter finishes both words. Only one WcwGameEnd is started, since a
        // second started intent would still be there after next consumes the first.
        level.findViewById(R.id.btnLevHint).performClick();
        TestApp.idle(1000);
        assertTrue(TestApp.next(level) instanceof WcwGameEnd);
        assertNull(shadowOf(level).getNextStartedActivity());
    }

    @Test
    public void theEarnButtonPlaysTheVideoAndThenHasNoneUntilTheNextLoads() {
        WcwLevel level = Play.openLevel(R.id.btnLngTurkish, 0, 0);
        // The first press plays the loaded video, pays videoRewardCoin and shows the Turkish
        // reward message. A second press finds no video loaded and pays nothing.
        level.findViewById(R.id.btnLevEarn).performClick();
        TestApp.idle(1000);
        assertEquals(WcwHelper.userCoinDefault + WcwHelper.videoRewardCoin, WcwHelper.getUserCoin());
        assertEquals(String.valueOf(WcwHelper.getUserCoin()), text(level, R.id.tvLevCoin));
        assertEquals("Altın kazandınız!", latestDialogMessage());

        level.findViewById(R.id.btnLevEarn).performClick();
        assertEquals(LngMngr.localizatedString(R.string.rew_no_offer), latestDialogMessage());
        assertEquals(WcwHelper.userCoinDefault + WcwHelper.videoRewardCoin, WcwHelper.getUserCoin());
    }

    @Test
    public void revealedLettersAndCoinsAreThereWhenTheLevelOpensAgain() {
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        // Revealing a word writes its letters and the placed coins into the save for set 0, level
        // 0.
        WcwWord word = Play.traceSelectedWord(level);
        String save = WcwHelper.getSaveStr(0, 0);
        List<String> coins = Play.savedCoins(save);
        level.findViewById(R.id.btnLevBack).performClick();

        // Reopening from level selection restores the revealed word and the same coin cells from
        // the save, with W showing at the word's first cell (0,3).
        WcwLevel again = Play.openLevel(TestApp.next(level), 0, 0);
        WcwWord restored = findWord(again.viewer, word.word);
        assertEquals(word.word.length(), restored.revealedLetterCount);
        assertEquals(coins, Play.savedCoins(WcwHelper.getSaveStr(0, 0)));
        assertEquals(String.valueOf(Play.cellAt(again.viewer, 0, 3).tvLetter.getText()), "W");
    }

    /**
     * Returns null when no word has that text.
     */
    private static WcwWord findWord(WcwCrossViewer viewer, String text) {
        for (WcwWord w : viewer.arrWord) if (w.word.equals(text)) return w;
        return null;
    }

    @Test
    public void aSaveForAnotherLevelIsIgnored() {
        WcwHelper.setCoinDistributed(0, 0);
        // A save written for a different level is not applied, so every word stays unrevealed.
        WcwHelper.setSaveStr(0, 0, "0;1@0;3#1;3#2;3#3;3#@");
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        for (WcwWord word : level.viewer.arrWord) assertEquals(0, word.revealedLetterCount);
        assertEquals("?", Play.cellAt(level.viewer, 0, 3).tvLetter.getText().toString());
    }

    @Test
    public void aDealAlwaysPlacesTheWordAsAChainOfNeighbouringCells() {
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        WcwLetterHud hud = level.letterHud;
        boolean downRight = false;
        // Nine words of three to ten letters, each dealt 40 times.
        for (String text : new String[]{"cat", "word", "house", "planet", "garden", "pencil", "teacher", "keyboards", "basketball"}) {
            hud.createLetters(level, new WcwWord(0, 0, text, WcwWord.WcwWordDirection.right));
            for (int deal = 0; deal < 40; deal++) {
                hud.shuffle();
                StringBuilder letters = new StringBuilder();
                Set<String> used = new HashSet<>();
                for (int i = 0; i < hud.arrItemOrder.size(); i++) {
                    IntPoint p = hud.arrItemOrder.get(i);
                    assertFalse(hud.arrItem.get(p.x).get(p.y).isUnused);
                    assertTrue(used.add(p.x + ";" + p.y));
                    letters.append(hud.arrItem.get(p.x).get(p.y).strLetter);
                    if (i > 0) {
                        IntPoint prev = hud.arrItemOrder.get(i - 1);
                        // Consecutive letters must sit in one of the eight neighbouring cells,
                        // diagonals included, and no cell may be used twice or be marked unused.
                        assertTrue(text, Math.abs(p.x - prev.x) <= 1 && Math.abs(p.y - prev.y) <= 1);
                        // Records whether any step grows both x and y by one, so the diagonal move
                        // really occurs somewhere across the deals.
                        downRight |= p.x - prev.x == 1 && p.y - prev.y == 1;
                    }
                }
                assertEquals(text, letters.toString());
            }
        }
        assertTrue("some deal steps down-right", downRight);
    }

    @Test
    public void theTutorialHandMovesOverTheLettersInOrderOnTheFirstLevelOnly() {
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 0);
        View container = level.findViewById(R.id.rlLevLetterHudAnimCont);
        View hand = level.findViewById(R.id.ivLevHudHand);
        assertEquals(View.VISIBLE, container.getVisibility());

        List<IntPoint> order = level.letterHud.arrItemOrder;
        Set<Integer> visited = new HashSet<>();
        // 250 steps of 20 ms cover five seconds of the hand's movement, and each step is checked
        // against the centre of some letter. A hand of width w over a cell with left edge l and
        // width c has leftMargin l + c/2 − w/2.
        for (int step = 0; step < 250; step++) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hand.getLayoutParams();
            int over = -1;
            for (int i = 0; i < order.size(); i++) {
                WcwCrossCell cell = level.letterHud.arrItem.get(order.get(i).x).get(order.get(i).y).cell;
                if (lp.leftMargin == cell.getLeft() + cell.getWidth() / 2 - hand.getWidth() / 2
                        && lp.topMargin == cell.getTop() + cell.getHeight() / 2 - hand.getHeight() / 2) {
                    over = i;
                }
            }
            assertTrue("the hand is over a letter", over >= 0);
            visited.add(over);
            TestApp.idle(20);
        }

        // Every letter of the chain is visited at least once.
        assertEquals(order.size(), visited.size());

        level.findViewById(R.id.btnLevBack).performClick();
        // Unlocking set 0's second level lets it open, and there the hand container is not shown.
        WcwHelper.setLevelNoForSet(0, 1);
        WcwLevel second = Play.openLevel(TestApp.next(level), 0, 1);
        assertTrue(second.findViewById(R.id.rlLevLetterHudAnimCont).getVisibility() != View.VISIBLE);
    }

    @Test
    public void backOpensLevelSelection() {
        TestApp.progress(LngMngr.LngEnum.en, 0, 1);
        WcwLevel level = Play.openLevel(R.id.btnLngEnglish, 0, 1);
        level.findViewById(R.id.btnLevEarn).performClick(); // the video leaves an ad check pending
        level.findViewById(R.id.btnLevBack).performClick();
        assertTrue(level.isFinishing());
        assertTrue(TestApp.nothingLeftAfter(20000)); // the hint pulse and the ad check stop with the screen
        // Back also hides the rewarded video background.
        assertEquals(View.GONE, level.findViewById(R.id.rlLevRewardedBg).getVisibility());
        assertTrue(TestApp.next(level) instanceof WcwLvlSel);

        WcwLevel again = Play.openLevel(R.id.btnLngTurkish, 0, 0);
        // The back key leads to level selection as well.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertTrue(TestApp.next(again) instanceof WcwLvlSel);
    }
}
