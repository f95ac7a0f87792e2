/*
 * Shows the splash layout while the shared database helper creates the database and reports back
 * through the DbHelperCreateDelegate callbacks. After creation completes, the database is opened,
 * and the screen may hand over to language selection.
 */
package com.talvotec.crossword.word.palace.Screens;

import android.content.Intent;
import android.os.Bundle;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.Helpers.DbHelperCreateDelegate;
import com.talvotec.crossword.word.palace.R;

public class WcwSplash extends WcwBaseActivity implements DbHelperCreateDelegate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wcw_splash);

        AppDelegate.dbHelper.createDb(this, this);

    }

    @Override
    public void dbHelperCreateTickText(String pTxtTick) {

    }

    @Override
    public void dbHelperCreateFailed() {

    }

    @Override
    public void dbHelperCreateCompleted(Boolean isNeedUpdateDb) {

        // When openDb returns true, the code calls dbHelperCreateFailed, which is empty here, so
        // the splash stays. When it returns false, WcwLngSel starts.
        if(AppDelegate.dbHelper.openDb()){
            dbHelperCreateFailed();
        }else {

            Intent i = new Intent(getBaseContext(), WcwLngSel.class);
            startActivity(i);
            // Finishing removes the splash from the back stack, so Back does not return to it.
            finish();
        }

    }
}
