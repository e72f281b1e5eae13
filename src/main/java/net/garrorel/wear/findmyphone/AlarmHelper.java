/*
 * Builds a one-shot vibration pattern from the intensity and duration preferences and plays it;
 * stop cancels whatever the vibrator is doing.
 */
package net.garrorel.wear.findmyphone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * The watch's own alert when the phone goes out of reach: pulses of vibration, longer for a higher
 * intensity, over the duration the phone set.
 */
public class AlarmHelper {

    public static void start(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String intensity = prefs.getString(context.getString(R.string.key_alarm_intensity), "normal");
        long duration;
        try {
            // A missing preference gives 2000 ms, and an unparsable one falls back to the same
            // value.
            duration = Long.parseLong(prefs.getString(context.getString(R.string.key_alarm_duration), "2000"));
        } catch (NumberFormatException e) {
            duration = 2000;
        }

        // Each second holds one pulse: 200 ms low, 500 ms normal, 900 ms high.
        long pulse = "low".equals(intensity) ? 200 : "high".equals(intensity) ? 900 : 500;
        // Only whole seconds count, with at least one: 3000 gives 3 pulses, 2500 gives 2, and 500
        // or a negative value gives 1.
        int pulses = (int) Math.max(1, duration / 1000);
        long[] pattern = new long[2 * pulses];
        for (int i = 0; i < pulses; i++) {
            // Even slots are waits and odd slots vibrations; the first wait is 0 so the alert
            // starts at once, and later waits fill out each second, so high with 3000 gives {0,
            // 900, 100, 900, 100, 900}.
            pattern[2 * i] = i == 0 ? 0 : 1000 - pulse;
            pattern[2 * i + 1] = pulse;
        }
        // Repeat index -1 plays the pattern once.
        getVibrator(context).vibrate(pattern, -1);
    }

    public static void stop(Context context) {
        getVibrator(context).cancel();
    }

    private static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
