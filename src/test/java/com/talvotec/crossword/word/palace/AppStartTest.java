/*
 * Launches the app through its launcher entry. It checks that the splash screen sets up the shared
 * AppDelegate objects, that the word database file exists in the files directory, and that the
 * splash then hands over to language selection.
 */
package com.talvotec.crossword.word.palace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvotec.crossword.word.palace.Screens.WcwLngSel;
import com.talvotec.crossword.word.palace.Screens.WcwSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Starts the app the way the launcher does: the activity that the manifest's launcher intent names. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsSplashWhichOpensTheDatabaseAndLanguageSelection() {
        Activity splash = TestApp.launch();

        assertTrue(splash instanceof WcwSplash);
        assertNotNull(AppDelegate.dbHelper);
        assertNotNull(AppDelegate.adMngr);
        assertNotNull(AppDelegate.wcwInApp);
        assertTrue(new File(AppDelegate.ctx.getFilesDir(), "WikiWordListDb.db").exists());
        // A maximum set number of 1 means the database holds two sets, 0 and 1.
        assertEquals(1, AppDelegate.dbHelper.getMaxSetNo());

        // The splash starts the next screen and finishes itself; Robolectric records the started
        // intent instead of running it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WcwLngSel.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
