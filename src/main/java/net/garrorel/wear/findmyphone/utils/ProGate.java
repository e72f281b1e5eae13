/*
 * Guards PRO-only preferences. Each gate stores whether its preference is PRO-only, plus a buy
 * reason taken from the preference's android:key. requireProAccess returns true when the
 * preference is free or PRO is unlocked. Otherwise it shows a dialog whose buy button, labelled
 * through PriceManager, opens PurchaseActivity with that reason.
 */
package net.garrorel.wear.findmyphone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.purchase.ProStore;

public class ProGate {
    final Context context;
    private boolean proEnabled;
    /**
     * ProGatePurchaseListener reads this and passes it on as the purchase reason.
     */
    String buyReason;

    public ProGate(Context ctx, boolean pro, AttributeSet attrs) {
        context = ctx;
        proEnabled = pro;

        final String androidNs = "http://schemas.android.com/apk/res/android";
        String key = attrs.getAttributeValue(androidNs, "key");
        // A key written as "@" plus a number is treated as a string resource id and resolved to
        // its text. A plain key is used as is, and a missing key leaves null.
        if (key != null && key.contains("@"))
            buyReason = ctx.getString(Integer.decode(key.replace("@", "")));
        else
            buyReason = key;
    }

    public boolean requireProAccess() {
        boolean allowAccess = true;

        if (proEnabled && !ProStore.isProUnlocked(context)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            alertDialog.setIcon(R.drawable.ic_launcher);
            alertDialog.setTitle(R.string.pro_locked_title);
            alertDialog.setMessage(R.string.pro_locked_text);
            alertDialog.setNegativeButton(R.string.cancel, new ProGateCancelListener(this));
            // The button shows the current price in upper case, without sale pricing.
            alertDialog.setPositiveButton(PriceManager.buildPriceLabel(context, false, true), new ProGatePurchaseListener(this));
            alertDialog.create().show();

            // False tells the caller to skip its action; the dialog takes over from here.
            allowAccess = false;
        }

        return allowAccess;
    }
}
