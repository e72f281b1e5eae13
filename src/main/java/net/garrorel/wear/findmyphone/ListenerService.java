/*
 * Reacts to Wearable events on the watch, holding a wake lock through each handler. Data changes
 * relay the alarm flag to the activity and store the notification settings in the default
 * SharedPreferences. A lost phone connection starts the alarm at once or schedules it after the
 * stored delay. Nothing starts if the screen is in front, notifications are off, or a power-off
 * happened within five minutes. Reconnecting cancels any pending alarm and stops a running one.
 */
package net.garrorel.wear.findmyphone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.Calendar;

import net.garrorel.wear.findmyphone.utils.WakeLockManager;

public class ListenerService extends WearableListenerService {

    /**
     * Kept only in process memory; it stays 0 until powerOff runs.
     */
    private static long lastPowerOffTime = 0;

    public static void powerOff(Context context) {
        final String TAG = "ListenerService";
        Log.i(TAG, "powerOff");
        lastPowerOffTime = Calendar.getInstance().getTimeInMillis();
        AlarmHelper.stop(context);
    }

    /**
     * For example, a power-off at 10:00 gives true until 10:05. With the initial 0 the limit is
     * long past, so the result is false.
     */
    private static boolean isPowerOffGraceActive() {
        Calendar timeOffLimit = Calendar.getInstance();
        timeOffLimit.setTimeInMillis(lastPowerOffTime);
        timeOffLimit.add(Calendar.MINUTE, 5);
        return timeOffLimit.after(Calendar.getInstance());
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        WakeLockManager.acquireWakeLock(this);
        if (Log.isLoggable("ListenerService", Log.DEBUG)) {
            Log.d("ListenerService", "onDataChanged: " + dataEvents + " for "
                    + this.getPackageName());
        }
        final String TAG = "ListenerService";
        Log.i(TAG, "onDataChanged");
        // One editor collects all settings from every event, and it is committed once after the
        // loop, only if some setting key was seen.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        boolean commit = false;
        for (DataEvent event : dataEvents) {
            // Deleted events are only logged.
            if (event.getType() == DataEvent.TYPE_DELETED) {
                Log.i(TAG, event + " deleted");
            } else if (event.getType() == DataEvent.TYPE_CHANGED) {
                // A single item may carry several keys, and each one present is handled below.
                DataMap dataMap = DataMap.fromByteArray(event
                        .getDataItem().getData());
                if (dataMap.containsKey("sound_alarm_on")) {
                    //noinspection ConstantConditions
                    final boolean newVal = dataMap.getBoolean("sound_alarm_on");
                    Log.i(TAG, String.format("new alarm Val = %b", newVal));
                    Intent intent = new Intent();
                    intent.setAction("net.garrorel.findmyphone.activity.togglestate");
                    intent.putExtra("action_state", newVal);
                    sendBroadcast(intent);
                }
                if (dataMap.containsKey("notification_enable")) {
                    //noinspection ConstantConditions
                    final boolean newVal = dataMap.getBoolean("notification_enable", true);
                    editor.putBoolean(getString(R.string.key_alarm_ntf), newVal);
                    commit = true;
                }
                if (dataMap.containsKey("notification_delay")) {
                    //noinspection ConstantConditions
                    final String newVal = dataMap.getString("notification_delay", "0");
                    long delay = 0L;
                    try {
                        delay = Long.decode(newVal);
                    } catch (NumberFormatException ignored) {
                    }
                    editor.putLong(getString(R.string.key_alarm_delay), delay);
                    commit = true;
                }
                if (dataMap.containsKey("notification_intensity")) {
                    //noinspection ConstantConditions
                    final String newVal = dataMap.getString("notification_intensity", "normal");
                    // Intensity and duration are stored as raw strings, without checks.
                    editor.putString(getString(R.string.key_alarm_intensity), newVal);
                    commit = true;
                }
                if (dataMap.containsKey("notification_duration")) {
                    //noinspection ConstantConditions
                    final String newVal = dataMap.getString("notification_duration", "2000");
                    editor.putString(getString(R.string.key_alarm_duration), newVal);
                    commit = true;
                }
            }
        }
        if (commit) {
            // commit writes synchronously, before the wake lock is released.
            editor.commit();
        }
        dataEvents.release();
        WakeLockManager.releaseWakeLock();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        WakeLockManager.acquireWakeLock(this);
        // Only this exact path is acted on; other messages just take and drop the wake lock.
        if (messageEvent.getPath().equals("net.garrorel.findmyphone.stopalarm")) {
            Intent intent = new Intent(this, FindMyPhoneService.class);
            intent.setAction("net.garrorel.findmyphone.action_cancel_alarm");
            startService(intent);
        }
        WakeLockManager.releaseWakeLock();
    }

    @Override
    public void onPeerConnected(Node peerDevice) {
        WakeLockManager.acquireWakeLock(this);
        // Clears both a delayed alarm and a running one before reporting the connection.
        OnFindMyPhoneNotification.cancelAlarm(this);
        AlarmHelper.stop(this);
        Intent intent = new Intent();
        intent.setAction("net.garrorel.findmyphone.activity.isconnected");
        intent.putExtra("action_state", true);
        sendBroadcast(intent);
        WakeLockManager.releaseWakeLock();
    }

    @Override
    public void onPeerDisconnected(Node peerDevice) {
        WakeLockManager.acquireWakeLock(this);
        // Inside the grace window the disconnect is dropped entirely, so no broadcast is sent.
        if (isPowerOffGraceActive()) {
            WakeLockManager.releaseWakeLock();
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Notifications default to enabled when no setting has been stored.
            if (!FindMyPhoneActivity.isActivityResumed() && preferences.getBoolean(getString(R.string.key_alarm_ntf), true)) {
                long delay = preferences.getLong(getString(R.string.key_alarm_delay), 0);
                // A delay of 0 starts the alarm now; 30000 schedules it 30 s later, since
                // scheduleAlarm adds it in milliseconds.
                if (0 == delay) {
                    AlarmHelper.start(this);
                } else {
                    OnFindMyPhoneNotification.scheduleAlarm(this, delay);
                }
            }
            Intent intent = new Intent();
            intent.setAction("net.garrorel.findmyphone.activity.isconnected");
            intent.putExtra("action_state", false);
            sendBroadcast(intent);
            WakeLockManager.releaseWakeLock();
        }
    }
}
