/*
 * Application subclass that, at each process start, publishes itself, its application context and
 * one instance each of the database, ad and in-app helpers through static fields that other code
 * reads directly.
 */
package com.talvotec.crossword.word.palace;

import android.app.Application;
import android.content.Context;

import com.talvotec.crossword.word.palace.Helpers.DbHelper;
import com.talvotec.crossword.word.palace.Helpers.WcwAdMngr;
import com.talvotec.crossword.word.palace.Helpers.WcwInApp;

public class AppDelegate extends Application{

    public static AppDelegate ins;
    public static Context ctx;
    public static DbHelper dbHelper;
    public static WcwAdMngr adMngr;
    public static WcwInApp wcwInApp;


    @Override
    public void onCreate() {
        super.onCreate();

        ins = this;
        // LngMngr.setLng later replaces this with a locale-configured context.
        ctx = getApplicationContext();
        dbHelper = new DbHelper();
        adMngr = new WcwAdMngr();
        wcwInApp = new WcwInApp();
    }

}
