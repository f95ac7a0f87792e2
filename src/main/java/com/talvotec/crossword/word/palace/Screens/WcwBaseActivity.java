/*
 * Gives each screen that extends it a base context from LngMngr.updateContextLng, set in
 * attachBaseContext before onCreate runs.
 */
package com.talvotec.crossword.word.palace.Screens;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.talvotec.crossword.word.palace.Common.LngMngr;

public class WcwBaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LngMngr.updateContextLng(base));
    }
}
