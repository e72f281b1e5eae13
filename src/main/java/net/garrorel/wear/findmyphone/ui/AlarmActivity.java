/*
 * Full-screen alarm screen. It wakes and unlocks the display, raises screen brightness while in
 * the foreground, and lets the user stop the alarm. Effects run only between onResume and onPause.
 * The screen closes either from the stop button or from AlarmService's finish broadcast, which
 * arrives through AlarmFinishReceiver.
 */
package net.garrorel.wear.findmyphone.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.util.LinkedList;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.alerts.Actuator;
import net.garrorel.wear.findmyphone.alerts.ScreenBrightness;
import net.garrorel.wear.findmyphone.service.AlarmService;
import net.garrorel.wear.findmyphone.utils.AnalyticsTracker;

public class AlarmActivity extends AppCompatActivity {

    private LinkedList<Actuator> effects = new LinkedList<Actuator>();

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
     * life.
     */
    private BroadcastReceiver finishReceiver = new AlarmFinishReceiver(this);

    private void resumeEffects() {
        // Turning everything off first makes each effect start from off, even if an earlier resume
        // left it on.
        pauseEffects();

        for (final Actuator effect : effects) {
            effect.turnOn();
        }
    }

    private void pauseEffects() {

        for (final Actuator effect : effects) {
            effect.turnOff();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the window appear over the lock screen, switch the screen on, dismiss the keyguard
        // and keep the screen on while shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_alarm);

        AnalyticsTracker.trackAlarmUse(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Brightness falls back to 50 when never set.
        int brightness = prefs.getInt(getString(R.string.key_pref_brightness), 50);

        effects.add(new ScreenBrightness(this, brightness));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.garrorel.findmyphone.ui.alarmactivity.finish");
        this.registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {

        this.unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        pauseEffects();
        Log.i("AlarmActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {

        resumeEffects();
        super.onResume();
    }

    public void onStopButton(View view) {

        // AlarmService stops the phone effects and the watch, then broadcasts finish; local
        // effects are paused here at once rather than waiting for onPause.
        AlarmService.sendCommand(this, 1);
        pauseEffects();

        this.finish();
    }

}
