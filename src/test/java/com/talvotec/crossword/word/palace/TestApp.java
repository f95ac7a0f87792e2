package com.talvotec.crossword.word.palace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.talvotec.crossword.word.palace.Common.LngMngr;
import com.talvotec.crossword.word.palace.Helpers.WcwHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Drives the app in Robolectric as a user would: from the launcher, one screen after another. */
public final class TestApp {
    /** The five level buttons of a row in level selection. */
    public static final int[] LEVEL_BUTTONS = {R.id.btnLSelRowLvl0, R.id.btnLSelRowLvl1, R.id.btnLSelRowLvl2, R.id.btnLSelRowLvl3, R.id.btnLSelRowLvl4};

    private TestApp() {
    }

    /**
     * Robolectric keeps the app's static state from one test to the next: start each test with an
     * empty keychain and the language that the app starts in.
     */
    public static void reset() {
        WcwHelper.devClearKeychain();
        LngMngr.setLng(LngMngr.LngEnum.en);
    }

    /** Stores the given language's progress: its highest set, and the level reached in that set. */
    public static void progress(LngMngr.LngEnum lng, int setNo, int levelNo) {
        LngMngr.setLng(lng);
        WcwHelper.setUserMaxSetNo(setNo);
        WcwHelper.setLevelNoForSet(setNo, levelNo);
    }

    /** Starts the app from the launcher and returns the language selection it opens. */
    public static Activity startToLanguageSelection() {
        return next(launch());
    }

    /** Language selection, then the given language's button: the level selection it opens. */
    public static Activity startToLevelSelection(int languageButton) {
        Activity lngSel = startToLanguageSelection();
        lngSel.findViewById(languageButton).performClick();
        return next(lngSel);
    }

    /** The resource that a drawable was loaded from. */
    public static int resIdOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Builds the activity that the manifest's launcher intent names, and shows it. */
    public static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return show(launcher);
    }

    /** Shows the screen that the given one started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started by " + from.getClass().getSimpleName());
        }
        return show(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
            idle(50);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the given time pass, then tells whether the main looper has nothing left to run: no timer still going. */
    public static boolean nothingLeftAfter(long millis) {
        idle(millis);
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    /** Lets the main looper run what falls due within the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
