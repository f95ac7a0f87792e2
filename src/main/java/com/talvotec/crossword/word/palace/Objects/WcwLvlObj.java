/*
 * Groups a level's set number, level number and word list.
 */
package com.talvotec.crossword.word.palace.Objects;

import java.util.ArrayList;

public class WcwLvlObj {
    public int setNo = 0;
    public int levelNo = 0;

    public ArrayList<WcwWord> arrWord = new ArrayList<WcwWord>();
}
