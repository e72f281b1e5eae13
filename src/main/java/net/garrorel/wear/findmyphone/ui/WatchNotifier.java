package net.garrorel.wear.findmyphone.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.bj;

import net.garrorel.wear.findmyphone.R;

/**
 * Posts and removes one notification; both methods use id 2, so cancelWatchNotification removes
 * exactly what showWatchNotification posted.
 */
public class WatchNotifier {

    public static void showWatchNotification(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        bj builder = new bj(context);
        builder.a(false);
        builder.a(System.currentTimeMillis());
        builder.a("status");
        builder.d(1);

        builder.c(context.getResources().getColor(R.color.primary));
        builder.b(1);
        builder.a((CharSequence) context.getString(R.string.where_watch_notification));
        builder.b(context.getString(R.string.where_watch_notification_summary));
        builder.a(R.drawable.ic_watch_white_24dp);

        builder.a(true);
        builder.a(PendingIntent.getActivity(context, 2, new Intent(), 0));

        // A missing vibration preference counts as false, so the array below is only passed when
        // it was switched on.
        boolean vibrate = prefs.getBoolean(context.getString(R.string.key_phone_vibro), false);
        if (vibrate) {
            builder.a(new long[]{0, 2000});
        }

        // A missing ringtone preference falls back to the literal "default", which
        // parseRingtoneUri turns into the system notification sound.
        String defRt = prefs.getString(context.getString(R.string.key_phone_ringtone), "default");
        Uri sound = parseRingtoneUri(defRt);

        builder.a(sound);

        NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nmgr.notify(2, builder.a());
    }

    /**
     * Only the exact string "default" maps to the system default notification URI; any other value
     * is parsed as a URI as given.
     */
    private static Uri parseRingtoneUri(String defRt) {
        Uri sound = Uri.parse(defRt);
        if (defRt.equals("default")) {
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return sound;
    }

    public static void cancelWatchNotification(final Context context) {
        NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nmgr.cancel(2);
    }
}
