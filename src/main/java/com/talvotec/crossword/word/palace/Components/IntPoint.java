package com.talvotec.crossword.word.palace.Components;

/**
 * A pair of integer grid indices, such as a cell of the letter hud.
 */
public class IntPoint {
    public int x;
    public int y;

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
