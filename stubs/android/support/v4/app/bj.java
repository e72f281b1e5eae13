package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/** Stand-in for the support library's notification builder, over the platform's. */
public class bj {
    private final Notification.Builder builder;

    public bj(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Auto cancel. */
    public bj a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** When. */
    public bj a(long when) {
        builder.setWhen(when);
        return this;
    }

    /** Category. */
    public bj a(String category) {
        builder.setCategory(category);
        return this;
    }

    /** Priority. */
    public bj d(int priority) {
        builder.setPriority(priority);
        return this;
    }

    /** Colour. */
    public bj c(int argb) {
        builder.setColor(argb);
        return this;
    }

    /** Visibility. */
    public bj b(int visibility) {
        builder.setVisibility(visibility);
        return this;
    }

    /** Title. */
    public bj a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public bj b(String text) {
        builder.setContentText(text);
        return this;
    }

    /** Small icon. */
    public bj a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Content intent. */
    public bj a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Vibration pattern. */
    public bj a(long[] pattern) {
        builder.setVibrate(pattern);
        return this;
    }

    /** Sound. */
    public bj a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return builder.build();
    }
}
