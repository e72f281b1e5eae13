/*
 * Posts a status notification asking where the watch is, and removes it again. Both calls use the
 * fixed id 2, so the cancel always hits the notification that was posted. showWatchNotification
 * reads the vibration and sound choices from the default shared preferences, builds the
 * notification and hands it to the system NotificationManager. parseRingtoneUri turns the stored
 * sound choice into a Uri.
 */
package net.garrorel.wear.findmyphone.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import net.garrorel.wear.findmyphone.R;

public class WatchNotifier {

    public static void showWatchNotification(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setCategory(Notification.CATEGORY_STATUS);
        builder.setPriority(Notification.PRIORITY_HIGH);

        builder.setColor(context.getResources().getColor(R.color.primary));
        // Public visibility lets the title and text show in full on a secure lock screen.
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setContentTitle(context.getString(R.string.where_watch_notification));
        builder.setContentText(context.getString(R.string.where_watch_notification_summary));
        builder.setSmallIcon(R.drawable.ic_watch_white_24dp);

        builder.setAutoCancel(true);
        // Request code 2 identifies this PendingIntent. Tapping the notification dismisses it
        // because auto-cancel is set just above.
        builder.setContentIntent(PendingIntent.getActivity(context, 2, new Intent(), 0));

        boolean vibrate = prefs.getBoolean(context.getString(R.string.key_phone_vibro), false);
        if (vibrate) {
            // The pattern is {delay, on}: start at once and vibrate for 2000 ms. It is used only
            // when the user switched vibration on, which is off by default.
            builder.setVibrate(new long[]{0, 2000});
        }

        // The stored value is a ringtone Uri string, or the word "default" when nothing has been
        // picked.
        String defRt = prefs.getString(context.getString(R.string.key_phone_ringtone), "default");
        Uri sound = parseRingtoneUri(defRt);

        builder.setSound(sound);

        NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nmgr.notify(2, builder.build());
    }

    private static Uri parseRingtoneUri(String defRt) {
        Uri sound = Uri.parse(defRt);
        // "default" maps to the system's default notification sound. Any other string is used
        // exactly as parsed.
        if (defRt.equals("default")) {
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return sound;
    }

    public static void cancelWatchNotification(final Context context) {
        NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This must use the same id as notify in showWatchNotification, or the notification would
        // stay.
        nmgr.cancel(2);
    }
}
