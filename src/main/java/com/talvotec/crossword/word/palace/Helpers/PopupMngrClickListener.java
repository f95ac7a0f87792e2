package com.talvotec.crossword.word.palace.Helpers;

public class PopupMngrClickListener
{

    //region Delegate Functions
    public void onClick()
    {

    }
    //endregion

}
