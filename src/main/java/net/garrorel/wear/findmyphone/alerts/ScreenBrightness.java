/*
 * Overrides the given activity's window brightness while on and writes the earlier value back when
 * off.
 */
package net.garrorel.wear.findmyphone.alerts;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets the activity window's brightness to a percentage and puts the previous one back.
 */
public class ScreenBrightness implements Actuator {
    private final Activity activity;
    private final int percent;
    /**
     * Until turnOn runs this holds the no-override value, so a turnOff without turnOn hands
     * brightness back to the system setting.
     */
    private float savedBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    public ScreenBrightness(Activity activity, int percent) {
        this.activity = activity;
        this.percent = percent;
    }

    private void setBrightness(float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void turnOn() {
        savedBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A percent of 80 becomes 0.8 of full brightness.
        setBrightness(percent / 100f);
    }

    @Override
    public void turnOff() {
        setBrightness(savedBrightness);
    }
}
