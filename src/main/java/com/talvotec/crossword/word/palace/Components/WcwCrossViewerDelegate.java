/*
 * Callbacks the crossword viewer uses to report word selection, found coins and the end of a
 * level.
 */
package com.talvotec.crossword.word.palace.Components;

import com.talvotec.crossword.word.palace.Objects.WcwLetter;
import com.talvotec.crossword.word.palace.Objects.WcwWord;

public interface WcwCrossViewerDelegate {
    void onWcwViewerWordSelect(WcwWord word);
    void onCoinFound(WcwLetter letter, int coin);
    void onGameEnd();
}
