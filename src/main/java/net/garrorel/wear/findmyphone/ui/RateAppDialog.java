/*
 * Decides when to ask for a rating and shows the dialog. Its state lives in the private "rate_app"
 * prefs: the first-launch time and the dontshowagain flag. checkRateDialog records the first
 * launch and shows the dialog once five days have passed. It passes one editor to the three button
 * listeners, which later move the date or set the flag and commit.
 */
package net.garrorel.wear.findmyphone.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.utils.StoreLinks;

/**
 * RateAppDialog.java
 * <p/>
 * Asks users to rate app.
 *
 */
public class RateAppDialog {

    private static SharedPreferences getRatePrefs(Context context) {
        return context.getSharedPreferences("rate_app",
                Context.MODE_PRIVATE);
    }

    public static void showRateDialog(final Activity context, final SharedPreferences.Editor editor) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so only the three buttons close it, each making its own preference
        // update.
        builder.setMessage(R.string.rate_message).setTitle(R.string.rate_title)
                .setIcon(context.getApplicationInfo().icon)
                .setCancelable(false)
                .setPositiveButton(R.string.rate_now, new RateNowListener(context, editor))
                .setNeutralButton(R.string.rate_later, new RateLaterListener(context, editor))
                .setNegativeButton(R.string.rate_never, new RateNeverListener(context, editor));
        builder.create();

        builder.show();
    }

    public static boolean checkRateDialog(final Activity context) {
        boolean showing = false;
        SharedPreferences prefs = getRatePrefs(context);
        if (!prefs.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = prefs.edit();

            Long dateFirstLaunch = prefs.getLong("date_first_launch",
                    0);
            // 0 means no launch was recorded; storing the current time starts the five days from
            // now.
            if (dateFirstLaunch == 0) {
                dateFirstLaunch = System.currentTimeMillis();
                editor.putLong("date_first_launch",
                        dateFirstLaunch);
            }
            // prompt five days after the first launch
            if (System
                    .currentTimeMillis() >= dateFirstLaunch
                    + 432000000L) {
                showRateDialog(context, editor);
                showing = true;
            }

            // Commits even when no dialog is shown, so a newly recorded first-launch time
            // persists.
            editor.commit();
        }

        return showing;
    }

    static void openMarket(Activity context,
                           SharedPreferences.Editor editor) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StoreLinks.getMarketUrl(context))));
        // Opening the store counts as done, so checkRateDialog prompts no more.
        editor.putBoolean("dontshowagain", true);
        editor.commit();
    }

}
