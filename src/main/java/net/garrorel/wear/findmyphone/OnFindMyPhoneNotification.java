/*
 * Schedules and cancels a delayed alarm through AlarmManager, and receives that alarm itself to
 * start AlarmHelper. Both methods build the same intent and fixed request code, so cancelAlarm
 * matches the PendingIntent that scheduleAlarm registered. Scheduling again replaces the earlier
 * one.
 */
package net.garrorel.wear.findmyphone;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.garrorel.wear.findmyphone.utils.WakeLockManager;

public class OnFindMyPhoneNotification extends BroadcastReceiver {

    private static final int ALARM_REQUEST_ID = 753657;

    public static void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, OnFindMyPhoneNotification.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_ID,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
    }

    public static void scheduleAlarm(Context context, long delay) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, OnFindMyPhoneNotification.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_ID,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long triggerTimeMillis = System.currentTimeMillis() + delay;
        // RTC_WAKEUP uses wall-clock time and wakes the device; for example, a delay of 30000
        // fires about 30 s after the call.
        am.setExact(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The wake lock keeps the device awake while AlarmHelper starts.
        WakeLockManager.acquireWakeLock(context);
        AlarmHelper.start(context);
        WakeLockManager.releaseWakeLock();
    }
}
