/*
 * Holds the chosen language (English or Turkish, English by default) in one shared instance and
 * applies it. setLng changes the default locale, swaps the global context and caches its
 * resources, updateContextLng wraps any given context, and localizatedString reads strings from
 * the cached resources.
 */
package com.talvotec.crossword.word.palace.Common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.talvotec.crossword.word.palace.AppDelegate;

import java.util.Locale;

public class LngMngr {
    static LngMngr shared = new LngMngr();
    /**
     * Resources of the locale-configured context; null until setLng first runs.
     */
    private static Resources res = null;

    public static enum LngEnum {en, tr};
    private LngEnum lng = LngEnum.en;
    static public String lngStr() {
        return shared.lng.toString();
    }
    static public LngEnum getLng() {
        return shared.lng;
    }
    static public void setLng(final LngEnum lng) {
        shared.lng = lng;

        final Locale locale = new Locale(LngMngr.lngStr());
        Locale.setDefault(locale);

        res = AppDelegate.ctx.getResources();
        final Configuration configuration = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            // Replaces the shared global context, so later readers of AppDelegate.ctx get the new
            // locale.
            AppDelegate.ctx = AppDelegate.ctx.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        // Read again after the swap so strings come from the new context on newer platforms.
        res = AppDelegate.ctx.getResources();
    }
    static public Context updateContextLng(final Context context) {
        final Locale locale = new Locale(LngMngr.lngStr());
        final Resources res = context.getResources();
        final Configuration configuration = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
            return context;
        }
    }
    static public String localizatedString(final int id) {
        // A string lookup before any language was set applies English first.
        if (null == res) {
            LngMngr.setLng(LngEnum.en);
        }
        return res.getString(id);
    }
    static public String evuUppercased(final String str) {
        final Locale locale = new Locale(LngMngr.lngStr());
        // Also changes the default locale as a side effect.
        Locale.setDefault(locale);
        return str.toUpperCase(locale);
    }
}
