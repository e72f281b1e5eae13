/*
 * Runs the phone-side alarm as a started service. It builds its sound, vibration and flashlight
 * effects once, when the service is created. It then turns them on or off as start (0) and stop
 * (1) commands arrive through sendCommand. Starting also opens AlarmActivity. Stopping turns every
 * effect off, asks WearNotifyService to tell the watch, and broadcasts the finish action that
 * AlarmFinishReceiver uses to close AlarmActivity. onDestroy runs the same stop path, so a
 * destroyed service leaves no effect running.
 */
package net.garrorel.wear.findmyphone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.LinkedList;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.alerts.Actuator;
import net.garrorel.wear.findmyphone.alerts.FlashlightController;
import net.garrorel.wear.findmyphone.alerts.SoundAlarm;
import net.garrorel.wear.findmyphone.alerts.Vibration;
import net.garrorel.wear.findmyphone.ui.AlarmActivity;

/**
 * Sound alarm {@link android.app.Service}.
 */
public class AlarmService extends Service {

    /**
     * Filled once in onCreate and reused for every start and stop command this instance gets.
     * Sound is always first; vibration and flashlight are added only when their preferences are
     * on.
     */
    private LinkedList<Actuator> effects = new LinkedList<Actuator>();

    /**
     * Called by the system when the service is created; sets up the alarm effects from the preferences.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Settings are read only here, once per service instance, so a change made while the
        // service runs applies only to the next instance.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String ringtone = prefs.getString(getString(R.string.key_pref_ringtone), "");
        // Volume falls back to 80 when the user never set it.
        int volume = prefs.getInt(getString(R.string.key_pref_volume), 80);
        final boolean volumeFade = prefs.getBoolean(getString(R.string.key_pref_gradual), false);

        effects.add(new SoundAlarm(this, ringtone, volume, volumeFade));

        if (prefs.getBoolean(getString(R.string.key_pref_vibro), false)) {
            effects.add(new Vibration(this));
        }

        if (prefs.getBoolean(getString(R.string.key_pref_flash), false)) {
            effects.add(new FlashlightController(this));
        }
    }

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed.
     */
    @Override
    public void onDestroy() {
        stopAlarm();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            if (intent != null) {
                // A missing extra yields -1, which matches no case, so such an intent does
                // nothing.
                switch (intent.getIntExtra("net.garrorel.wear.findmyphone.service.COMMAND", -1)) {
                    case 0: // start
                        startAlarm();
                        break;
                    case 1: // stop
                        stopAlarm();
                        // Stopping the service leads to onDestroy, which runs stopAlarm a second
                        // time.
                        stopSelf();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_STICKY lets the system restart the service after killing it with a null intent,
        // which the null check above ignores.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startAlarm() {

        for (final Actuator effect : effects) {
            effect.turnOn();
        }

        launchAlarmActivity();
    }

    private void stopAlarm() {

        for (final Actuator effect : effects) {
            effect.turnOff();
        }

        WearNotifyService.requestNotifyStop(this);
        broadcastFinish();
    }

    private void launchAlarmActivity() {
        Intent launchIntent = new Intent(getBaseContext(), AlarmActivity.class);
        // NEW_TASK is needed because the activity is started from a service context, not from an
        // activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
    }

    private void broadcastFinish() {
        Intent finishIntent = new Intent();
        finishIntent.setAction("net.garrorel.findmyphone.ui.alarmactivity.finish");
        this.sendBroadcast(finishIntent);
    }

    /**
     * Sends command to stop or start the ringer service.
     * @param context a Context
     * @param command a command
     */
    public static void sendCommand(Context context, int command) {
        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra("net.garrorel.wear.findmyphone.service.COMMAND", command);
        context.startService(intent);
    }
}
