/*
 * Starts a repeating vibration on turnOn and cancels the vibrator on turnOff.
 */
package net.garrorel.wear.findmyphone.alerts;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates in a repeating pattern until turned off.
 */
public class Vibration implements Actuator {
    private final Vibrator vibrator;

    public Vibration(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The leading 0 is the wait before the first vibration, so the alert begins at once.
     */
    @Override
    public void turnOn() {
        // One second on, half a second off, repeated from the start.
        vibrator.vibrate(new long[]{0, 1000, 500}, 0);
    }

    @Override
    public void turnOff() {
        vibrator.cancel();
    }
}
