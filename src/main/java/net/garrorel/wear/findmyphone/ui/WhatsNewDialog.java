/*
 * Tracks the last seen version code in the "whats_new" prefs and shows an HTML what's-new dialog.
 * checkWhatsNew compares the stored code with the installed one. On a first run it only stores the
 * code; when the installed code is newer it shows the dialog and stores the new code. saveVersion
 * writes the current code whatever is stored.
 */
package net.garrorel.wear.findmyphone.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.utils.HtmlWebView;

public class WhatsNewDialog {

    public static void saveVersion(Context context) {

        SharedPreferences.Editor prefs = context.getSharedPreferences("whats_new", Context.MODE_PRIVATE).edit();
        prefs.putInt("last_version", getVersionCode(context));
        prefs.commit();
    }

    public static boolean checkWhatsNew(final Activity context) {

        boolean showing = false;
        SharedPreferences prefs = context.getSharedPreferences(
                "whats_new", Context.MODE_PRIVATE);

        // -10 marks a version that was never stored.
        int lastVersion = prefs.getInt("last_version", -10);

        // First run: the code is recorded without showing the dialog.
        if (-10 == lastVersion) {
            saveVersion(context);
        } else if (lastVersion < getVersionCode(context)) {

            showWhatsNew(context);
            saveVersion(context);
            showing = true;
        }

        return showing;
    }

    private static int getVersionCode(Context context) {
        // Stays 0 if the package info lookup fails.
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignored
        }

        return version;
    }

    public static void showWhatsNew(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(R.string.action_whats_new);

        HtmlWebView view = new HtmlWebView(activity, activity.getString(R.string.whats_text));

        builder.setView(view);

        // The OK button cancels the dialog through DismissListener.
        builder.setPositiveButton(R.string.ok, new DismissListener());

        builder.create();
        builder.show();
    }
}
