/*
 * Never button. It logs the choice, sets dontshowagain so checkRateDialog skips the prompt from
 * then on, commits and dismisses.
 */
package net.garrorel.wear.findmyphone.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import net.garrorel.wear.findmyphone.utils.AnalyticsTracker;

final class RateNeverListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final SharedPreferences.Editor editor;

    RateNeverListener(final Activity context, final SharedPreferences.Editor editor) {
        this.activity = context;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker.trackRateMe(activity, "never");
        editor.putBoolean("dontshowagain", true);
        editor.commit();
        dialog.dismiss();
    }
}
