/*
 * Holds one grid letter: its x/y position, character, coin value, display cell and the words that
 * pass through it. Changing its revealed flag adjusts the revealed count of each of those words.
 */
package com.talvotec.crossword.word.palace.Objects;

import com.talvotec.crossword.word.palace.Components.WcwCrossCell;

import java.util.ArrayList;

public class WcwLetter {
    public int x = 0;
    public int y = 0;
    public String strLetter = "";

    public ArrayList<WcwWord> arrWord = new ArrayList<WcwWord>();

    private Boolean isRevealed = false;
    public Boolean getIsRevealed() { return isRevealed; }
    public void setIsRevealed(Boolean val) {
        isRevealed = val;

        for (WcwWord word : arrWord) {
            // The guard applies in both directions, so a word whose count has reached its length
            // is left unchanged even when the letter is hidden again.
            if (word.revealedLetterCount < word.word.length()) {
                word.revealedLetterCount += isRevealed ? 1 : -1;
            }
        }
    }

    public int coinValue = 0;

    public WcwCrossCell cell = null;
}
