package net.garrorel.wear.findmyphone.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import net.garrorel.wear.findmyphone.ui.WatchNotifier;

/**
 * The {@code BroadcastReceiver} that is fired when the watch is unavailable for a long time.
 */
public class OnWhereMyWatchNotification extends BroadcastReceiver {

    /**
     * Uses setExact on KitKat and later, where set() may be delayed by the system batching alarms.
     */
    private static void setAlarm(AlarmManager alarmManager, int type, long triggerAtTime, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, triggerAtTime, operation);
        } else {
            alarmManager.set(type, triggerAtTime, operation);
        }
    }

    /**
     * Cancels a pending watch notification.
     * @param context a {@link Context}
     */
    public static void cancelAlarm(Context context) {

        final AlarmManager alarmMngr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The same request code 75345 and target as in scheduleAlarm, so this matches and cancels
        // the alarm set there.
        final PendingIntent alarmPIntentOld =
                PendingIntent.getBroadcast(context, 75345, new Intent(context,
                        OnWhereMyWatchNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);

        alarmMngr.cancel(alarmPIntentOld);
    }

    /**
     * Schedules a pending watch notification.
     * @param context a {@link Context}
     * @param delay the delay until the notification is shown
     */
    public static void scheduleAlarm(Context context, long delay) {

        final AlarmManager alarmMngr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so only one watch notification
        // is pending at a time.
        final PendingIntent alarmPIntentNew =
                PendingIntent.getBroadcast(context, 75345, new Intent(context,
                        OnWhereMyWatchNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);

        // delay is in milliseconds, added to wall-clock time. For example, delay 60000 fires one
        // minute from now. RTC_WAKEUP wakes the device.
        setAlarm(alarmMngr, AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + delay, alarmPIntentNew);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        WatchNotifier.showWatchNotification(context);
    }
}
