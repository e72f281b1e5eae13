/*
 * Restores the PRO unlock in the background, with no UI, when it is not already recorded.
 * restoreSilently keeps the context in a static field and starts billing setup with a
 * ProSetupListener. restorePurchase marks PRO unlocked using that stored context, so it depends on
 * restoreSilently having run first.
 */
package net.garrorel.wear.findmyphone.utils;

import android.content.Context;
import android.util.Log;

import net.garrorel.wear.findmyphone.App;
import net.garrorel.wear.findmyphone.purchase.ProStore;
import net.garrorel.wear.findmyphone.purchase.BillingHelper;

public class SilentRestore {
    static BillingHelper billingHelper = null;
    static Context ctx;
    /**
     * Created once with the class and shared by every restore.
     */
    static BillingHelper.PurchaseListener listener = new ProInventoryListener();

    public static void restoreSilently(final Context context) {
        try {
            if (!ProStore.isProUnlocked(context)) {
                SilentRestore.ctx = context;
                startHelperSetup(context);
            }
        } catch (Exception e) {
            Log.e("SilentRestore", "Failed to restore in silent");
        }
    }

    private static void startHelperSetup(Context ctx) {
        // Built with the app's license key; the new helper replaces any previous one.
        billingHelper = new BillingHelper(ctx, App.licenseKey);

        try {
            billingHelper.startSetup(new ProSetupListener());
        } catch (Exception e) {
            Log.e("SilentRestore", "Error with mHelper.startSetup");
        }
    }

    static void restorePurchase() {
        // mark PRO as unlocked
        ProStore.setProUnlocked(SilentRestore.ctx, true);
    }


}
