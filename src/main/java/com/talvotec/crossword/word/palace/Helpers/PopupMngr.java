/*
 * Shows simple alert dialogs with a single localized OK button. The overloads supply an error
 * title or a do-nothing listener and all end in the four-argument showMsg, usually reached through
 * the shared instance.
 */
package com.talvotec.crossword.word.palace.Helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.R;

public class PopupMngr
{
    // region Rotines
    static public  PopupMngr shared = new PopupMngr();

    /**
     * The context must be able to host a dialog, normally an Activity; the button text comes from
     * LngMngr so it follows the app language.
     */
    public void showMsg(Context context, String title, String message, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        // The listener runs when OK is pressed, and the dialog then closes itself.
        builder.setPositiveButton(LngMngr.localizatedString(R.string.cmn_ok), clickListener);
        builder.show();
    }

    public void showMsg(Context context, String title, String message)
    {
        showMsg(context, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Titles the dialog with the localized error header and ignores the button press.
     */
    public void showErrorMsg(Context context, String message)
    {
        showMsg(context, LngMngr.localizatedString(R.string.cmn_error_header), message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
    // endregion
}
