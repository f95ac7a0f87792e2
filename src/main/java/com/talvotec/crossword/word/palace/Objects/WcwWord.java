/*
 * Describes one placed word by its start cell, text and direction (right or down), plus the
 * selection and revealed-letter state used during play.
 */
package com.talvotec.crossword.word.palace.Objects;

public class WcwWord {
    public enum WcwWordDirection {
        right, down
    }

    public int x = 0;
    public int y = 0;
    public String word = "";
    public WcwWordDirection direction = WcwWordDirection.right;

    // HELPER //
    public Boolean isSelected = false;

    /**
     * WcwLetter.setIsRevealed only raises this while it is below word.length().
     */
    public int revealedLetterCount = 0;


    public WcwWord() { }
    public WcwWord(int x, int y, String word, WcwWordDirection direction) {
        this.x = x;
        this.y = y;
        this.word = word;
        this.direction = direction;
    }
}
