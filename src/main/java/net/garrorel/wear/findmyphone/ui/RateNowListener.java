/*
 * Rate-now button. It logs the choice, opens the store through openMarket, which also sets
 * dontshowagain, and dismisses.
 */
package net.garrorel.wear.findmyphone.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import net.garrorel.wear.findmyphone.utils.AnalyticsTracker;

final class RateNowListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final SharedPreferences.Editor editor;

    RateNowListener(final Activity context, final SharedPreferences.Editor editor) {
        this.activity = context;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker.trackRateMe(activity, "go to Market");
        RateAppDialog.openMarket(activity, editor);
        dialog.dismiss();
    }
}
