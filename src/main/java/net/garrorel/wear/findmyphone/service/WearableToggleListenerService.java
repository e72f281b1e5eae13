/*
 * Reacts on the phone to wear data-layer and peer events. A changed data item carrying
 * sound_alarm_on starts or stops AlarmService. A peer connecting cancels the pending and shown
 * watch notification. A peer disconnecting shows that notification at once or schedules it after
 * the stored delay. Each callback holds a wake lock from its start until its work is done.
 */
package net.garrorel.wear.findmyphone.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.ui.WatchNotifier;
import net.garrorel.wear.findmyphone.utils.WakeLockManager;

/**
 * Listen for changes to the data layer
 */
public class WearableToggleListenerService extends WearableListenerService {

    /**
     * Starts or stops the alarm when the alarm flag in the data layer changes.
     */
    @Override
    public void onDataChanged(DataEventBuffer eventsData) {

        WakeLockManager.acquireWakeLock(this);
        if (Log.isLoggable("AlarmListenerService", Log.DEBUG)) {
            Log.d("AlarmListenerService",
                    "onDataChanged: " + eventsData
                            + " for " + getPackageName());
        }

        // Only the first changed item that holds the alarm key counts; the break leaves any later
        // events unread.
        for (DataEvent event : eventsData) {
            // Deleted events are only logged. Any type other than changed is skipped.
            if (event.getType() == DataEvent.TYPE_DELETED) {
                Log.i("AlarmListenerService", event
                        + " deleted");
                continue;
            }

            if (event.getType() != DataEvent.TYPE_CHANGED) {
                continue;
            }

            // Decodes the item's raw bytes into a DataMap, so the alarm key can be looked up.
            DataMap dataMap = DataMap
                    .fromByteArray(event.getDataItem().getData());

            if (dataMap.containsKey("sound_alarm_on")) {

                final boolean alarmOn = dataMap.getBoolean("sound_alarm_on");
                Log.i("AlarmToggleListenerService", String
                        .format("onDataChanged = %b", alarmOn));

                if (alarmOn) {
                    AlarmService.sendCommand(
                            this,
                            0);
                } else {
                    AlarmService.sendCommand(
                            this,
                            1);
                }

                break;
            }

        }

        // Runs after the loop both when it finishes and when it ends early by break.
        eventsData.release();
        WakeLockManager.releaseWakeLock();
    }

    /**
     * Cancels any pending or shown watch notification.
     */
    @Override
    public void onPeerConnected(Node peer) {
        WakeLockManager.acquireWakeLock(this);
        OnWhereMyWatchNotification.cancelAlarm(this);
        WatchNotifier.cancelWatchNotification(this);
        WakeLockManager.releaseWakeLock();
    }

    /**
     * Shows or schedules the watch notification if it is enabled.
     */
    @Override
    public void onPeerDisconnected(Node peer) {
        WakeLockManager.acquireWakeLock(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Off by default, so nothing is shown or scheduled unless the user enabled it.
        if (prefs.getBoolean(getString(R.string.key_phone_ntf), false)) {

            long delay = 0;

            try {
                // Long.decode takes decimal or hex such as "0x10" (16). "60000" gives 60000 ms,
                // since scheduleAlarm adds it to the current time. A value that cannot be parsed
                // falls back to 0 and shows the notification at once.
                delay = Long.decode(prefs.getString(getString(R.string.key_phone_delay), "0"));
            } catch (NumberFormatException e) {
                delay = 0;
            }

            if (0L == delay) {
                WatchNotifier.showWatchNotification(this);
            } else {
                OnWhereMyWatchNotification.scheduleAlarm(this, delay);
            }
        }

        WakeLockManager.releaseWakeLock();
    }
}
