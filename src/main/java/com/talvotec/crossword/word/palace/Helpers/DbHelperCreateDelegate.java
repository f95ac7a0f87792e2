/*
 * Callbacks through which DbHelper.createDb reports completion with a boolean flag or failure on
 * the UI thread, plus a text callback.
 */
package com.talvotec.crossword.word.palace.Helpers;

public interface DbHelperCreateDelegate
{
    void dbHelperCreateCompleted(Boolean isNeedUpdateDb);

    void dbHelperCreateTickText(String text);

    void dbHelperCreateFailed();
}
