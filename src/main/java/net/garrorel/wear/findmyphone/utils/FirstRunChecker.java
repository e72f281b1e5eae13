/*
 * Returns true the first time it is asked in a fresh install and false afterwards. It uses a
 * boolean in the default shared preferences that is missing until the first call.
 */
package net.garrorel.wear.findmyphone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class FirstRunChecker {
    private static String firstRunKey = "first_run_flag";

    public static boolean isFirstRun(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as true, which is the first-run case.
        boolean result = prefs.getBoolean(firstRunKey, true);

        if (result) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(firstRunKey, false);
            // commit writes synchronously, so a call made right after already sees false.
            editor.commit();
        }

        return result;
    }
}
