/*
 * Opens the language selection screen and checks its banner ad, the English sample puzzle in its
 * square crossword viewer, and what the two language buttons do. Each button sets LngMngr's
 * language, which also changes how letters are uppercased, and then finishes the screen for level
 * selection.
 */
package com.talvotec.crossword.word.palace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Components.WcwCrossViewer;
import com.talvotec.crossword.word.palace.Objects.WcwWord;
import com.talvotec.crossword.word.palace.Screens.WcwLngSel;
import com.talvotec.crossword.word.palace.Screens.WcwLvlSel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionTest {

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void showsTheEnglishPuzzleWithItsBannerAndWordRevealedAndSelected() {
        Activity lngSel = TestApp.startToLanguageSelection();
        assertTrue(lngSel instanceof WcwLngSel);

        LinearLayout banner = lngSel.findViewById(R.id.llBanner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(banner.getChildAt(0).isShown());

        WcwCrossViewer viewer = lngSel.findViewById(R.id.viewerLngSel);
        // A width equal to its height shows the viewer is laid out square.
        assertEquals(viewer.getWidth(), viewer.getHeight());
        WcwWord word = null;
        for (WcwWord w : viewer.arrWord) {
            if (w.word.equals("word")) word = w;
            assertTrue("no Turkish word on the English screen", !w.word.equals("kelime"));
        }
        // All four letters of word are revealed and it is the selected word, so its hint spells it
        // in capitals.
        assertEquals(4, (int) word.revealedLetterCount);
        assertTrue(word.isSelected);
        assertEquals("WORD", viewer.getWordHintForSelection(word, "", "").toString().trim());
    }

    @Test
    public void choosingALanguageSetsItAndOpensLevelSelection() {
        Activity lngSel = TestApp.startToLanguageSelection();
        lngSel.findViewById(R.id.btnLngTurkish).performClick();

        assertEquals(LngMngr.LngEnum.tr, LngMngr.getLng());
        // Turkish case rules uppercase i to the dotted İ; under English it becomes a plain I.
        assertEquals("İ", LngMngr.evuUppercased("i"));
        assertTrue(lngSel.isFinishing());
        Activity lvlSel = TestApp.next(lngSel);
        assertTrue(lvlSel instanceof WcwLvlSel);

        // Reopened after the Turkish choice, the screen reports English before any button is
        // pressed.
        Activity again = TestApp.show(new android.content.Intent(lvlSel, WcwLngSel.class));
        assertEquals(LngMngr.LngEnum.en, LngMngr.getLng());
        again.findViewById(R.id.btnLngEnglish).performClick();
        assertEquals(LngMngr.LngEnum.en, LngMngr.getLng());
        assertEquals("I", LngMngr.evuUppercased("i"));
        assertTrue(TestApp.next(again) instanceof WcwLvlSel);
    }
}
