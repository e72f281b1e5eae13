/*
 * Rate-later button. It logs the choice, restarts the five-day wait by overwriting
 * date_first_launch with now, commits through the shared editor and dismisses the dialog.
 */
package net.garrorel.wear.findmyphone.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import net.garrorel.wear.findmyphone.utils.AnalyticsTracker;

final class RateLaterListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final SharedPreferences.Editor editor;

    RateLaterListener(final Activity context, final SharedPreferences.Editor editor) {
        this.activity = context;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker.trackRateMe(activity, "show later");
        Long dateFirstLaunch = System.currentTimeMillis();
        editor.putLong("date_first_launch", dateFirstLaunch);
        editor.commit();
        dialog.dismiss();
    }
}
