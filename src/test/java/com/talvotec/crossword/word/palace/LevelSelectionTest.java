/*
 * Drives the level selection screen after a language choice. Its list has one row per set, each
 * with a title, a preview image and five level buttons. Each button's background shows played,
 * current or locked according to the chosen language's stored progress. A button that is not
 * locked starts WcwLevel with setNo and levelNo extras, a locked one does nothing, and back
 * finishes the screen for language selection.
 */
package com.talvotec.crossword.word.palace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Components.WcwCrossCell;
import com.talvotec.crossword.word.palace.Components.WcwCrossViewer;
import com.talvotec.crossword.word.palace.Helpers.WcwHelper;
import com.talvotec.crossword.word.palace.Screens.WcwLevel;
import com.talvotec.crossword.word.palace.Screens.WcwLngSel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectionTest {
    /**
     * Ids of the five number labels in a row, in level order, one per level button.
     */
    private static final int[] NUMBERS = {R.id.tvLSelRowLvl0, R.id.tvLSelRowLvl1, R.id.tvLSelRowLvl2, R.id.tvLSelRowLvl3, R.id.tvLSelRowLvl4};

    @Before
    public void setUp() {
        TestApp.reset();
    }

    /**
     * List children are only the laid-out rows, so a child index equals the set number only while
     * the list starts at its top and both rows are visible.
     */
    private static View row(Activity lvlSel, int setNo) {
        ListView list = lvlSel.findViewById(R.id.lvLvlSel);
        return list.getChildAt(setNo);
    }

    @Test
    public void listsTheSetsWithTitleAndPreviewAndStartsTheCurrentLevel() {
        Activity lvlSel = TestApp.startToLevelSelection(R.id.btnLngTurkish);
        // Gives posted work 100 ms of clock time to run before the rows are read.
        TestApp.idle(100);

        ListView list = lvlSel.findViewById(R.id.lvLvlSel);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Set 1", ((TextView) row(lvlSel, 0).findViewById(R.id.tvLSelRowHeader)).getText().toString());
        assertEquals("Set 2", ((TextView) row(lvlSel, 1).findViewById(R.id.tvLSelRowHeader)).getText().toString());
        assertNotNull(((ImageView) row(lvlSel, 0).findViewById(R.id.ivLSelRowLevel)).getDrawable());

        // The title is a crossword viewer with one cell per letter, and spelled collects the cells
        // in child order.
        WcwCrossViewer title = lvlSel.findViewById(R.id.viewerLngSel);
        StringBuilder spelled = new StringBuilder();
        for (int i = 0; i < title.getChildCount(); i++) {
            spelled.append(((WcwCrossCell) title.getChildAt(i)).tvLetter.getText());
        }
        // Spaces are dropped, so Kelime Sarayı is spelled over twelve cells.
        assertEquals(LngMngr.localizatedString(R.string.app_name).replace(" ", ""), spelled.toString());
        assertEquals("Kelime Sarayı", LngMngr.localizatedString(R.string.app_name));

        row(lvlSel, 0).findViewById(R.id.btnLSelRowLvl0).performClick();
        Intent started = shadowOf(lvlSel).getNextStartedActivity();
        assertEquals(WcwLevel.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("setNo", -1));
        assertEquals(0, started.getIntExtra("levelNo", -1));
    }

    @Test
    public void buttonsFollowTheLanguagesProgressAndALockedLevelDoesNothing() {
        // English progress at set 1, level 2. Every level of set 0 is played; set 1's first two
        // levels are played, its third is current and its last two are locked.
        TestApp.progress(LngMngr.LngEnum.en, 1, 2);
        Activity lvlSel = TestApp.startToLevelSelection(R.id.btnLngEnglish);

        for (int i = 0; i < 5; i++) {
            assertEquals(R.mipmap.cell_bg_played, TestApp.resIdOf(row(lvlSel, 0).findViewById(TestApp.LEVEL_BUTTONS[i]).getBackground()));
        }
        int[] set1 = {R.mipmap.cell_bg_played, R.mipmap.cell_bg_played, R.mipmap.cell_bg_yellow, R.mipmap.cell_bg_locked, R.mipmap.cell_bg_locked};
        for (int i = 0; i < 5; i++) {
            assertEquals("set 2 level " + (i + 1), set1[i], TestApp.resIdOf(row(lvlSel, 1).findViewById(TestApp.LEVEL_BUTTONS[i]).getBackground()));
        }
        assertEquals("3", ((TextView) row(lvlSel, 1).findViewById(NUMBERS[2])).getText().toString());
        // A locked level shows a blank label instead of its number, while the current one shows
        // its 1-based number: 3 for level index 2.
        assertEquals(" ", ((TextView) row(lvlSel, 1).findViewById(NUMBERS[3])).getText().toString());

        row(lvlSel, 1).findViewById(TestApp.LEVEL_BUTTONS[3]).performClick();
        assertNull(shadowOf(lvlSel).getNextStartedActivity());
        assertTrue(!lvlSel.isFinishing());

        // A played level of a finished set can still be started, here set 0's fifth level as
        // levelNo 4.
        row(lvlSel, 0).findViewById(TestApp.LEVEL_BUTTONS[4]).performClick();
        Intent started = shadowOf(lvlSel).getNextStartedActivity();
        assertEquals(0, started.getIntExtra("setNo", -1));
        assertEquals(4, started.getIntExtra("levelNo", -1));
    }

    @Test
    public void progressIsKeptPerLanguage() {
        // The progress is stored while Turkish is active, then English is chosen. English still
        // shows set 0's first level as current and set 1 as locked.
        LngMngr.setLng(LngMngr.LngEnum.tr);
        WcwHelper.setUserMaxSetNo(1);
        Activity lvlSel = TestApp.startToLevelSelection(R.id.btnLngEnglish);
        assertEquals(R.mipmap.cell_bg_yellow, TestApp.resIdOf(row(lvlSel, 0).findViewById(TestApp.LEVEL_BUTTONS[0]).getBackground()));
        assertEquals(R.mipmap.cell_bg_locked, TestApp.resIdOf(row(lvlSel, 1).findViewById(TestApp.LEVEL_BUTTONS[0]).getBackground()));
    }

    @Test
    public void backOpensLanguageSelection() {
        Activity lvlSel = TestApp.startToLevelSelection(R.id.btnLngEnglish);
        lvlSel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(lvlSel.isFinishing());
        assertTrue(TestApp.nothingLeftAfter(5000)); // the title animation stops with the screen
        assertTrue(TestApp.next(lvlSel) instanceof WcwLngSel);
    }
}
