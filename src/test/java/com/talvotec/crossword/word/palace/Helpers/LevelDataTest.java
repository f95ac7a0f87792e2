/*
 * Walks every level of both sets in every language. Each level must decode to three to five
 * lowercase words that agree wherever they share a cell and cross often enough to link them. The
 * run ends with the first word of the first level in each language, and with a set past the last
 * one, which decodes to an empty level.
 */
package com.talvotec.crossword.word.palace.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Objects.WcwLvlObj;
import com.talvotec.crossword.word.palace.Objects.WcwWord;
import com.talvotec.crossword.word.palace.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The levels in the database, decoded by WcwHelper as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {

    @Before
    public void setUp() {
        TestApp.reset();
        TestApp.launch();
    }

    @Test
    public void everyLevelDecodesToCrossingWordsInBothLanguages() {
        for (LngMngr.LngEnum lng : LngMngr.LngEnum.values()) {
            LngMngr.setLng(lng);
            assertEquals(1, AppDelegate.dbHelper.getMaxSetNo());
            for (int setNo = 0; setNo < 2; setNo++) {
                assertEquals(WcwHelper.levelCountPerSet - 1, AppDelegate.dbHelper.getMaxLevelNo(setNo));
                for (int levelNo = 0; levelNo < WcwHelper.levelCountPerSet; levelNo++) {
                    WcwLvlObj level = WcwHelper.getWcwLvlObj(setNo, levelNo);
                    String name = lng + " set " + setNo + " level " + levelNo;
                    assertTrue(name, level.arrWord.size() >= 3 && level.arrWord.size() <= 5);
                    Map<String, Character> grid = new HashMap<>();
                    int crossings = 0;
                    for (WcwWord word : level.arrWord) {
                        assertTrue(name + " " + word.word, word.word.equals(word.word.toLowerCase(new java.util.Locale(lng.name()))));
                        for (int i = 0; i < word.word.length(); i++) {
                            // Cells are keyed as x,y: a right word steps x and a down word steps
                            // y. A four-letter right word at (0,3) covers 0,3 through 3,3.
                            String cell = (word.x + (word.direction == WcwWord.WcwWordDirection.right ? i : 0)) + ","
                                    + (word.y + (word.direction == WcwWord.WcwWordDirection.down ? i : 0));
                            // Map.put returns the letter already placed in that cell, so a
                            // non-null result is a crossing and must hold the same letter.
                            Character before = grid.put(cell, word.word.charAt(i));
                            if (before != null) {
                                assertEquals(name + " at " + cell, (char) before, word.word.charAt(i));
                                crossings++;
                            }
                        }
                    }
                    // Linking n words needs at least n−1 shared cells; for four words that is
                    // three crossings.
                    assertTrue(name, crossings >= level.arrWord.size() - 1);
                }
            }
        }
        LngMngr.setLng(LngMngr.LngEnum.tr);
        assertEquals("kalem", WcwHelper.getWcwLvlObj(0, 0).arrWord.get(0).word);
        LngMngr.setLng(LngMngr.LngEnum.en);
        assertEquals("word", WcwHelper.getWcwLvlObj(0, 0).arrWord.get(0).word);
        assertEquals(0, WcwHelper.getWcwLvlObj(2, 0).arrWord.size());
    }
}
