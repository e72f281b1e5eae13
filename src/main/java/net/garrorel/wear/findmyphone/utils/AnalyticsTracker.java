package net.garrorel.wear.findmyphone.utils;

import android.content.Context;

import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.p;
import com.google.android.gms.analytics.s;
import com.google.android.gms.analytics.t;
import com.google.android.gms.analytics.w;

import net.garrorel.wear.findmyphone.R;

/**
 * Holds one tracker in a static field; it is built on first use and reused afterwards.
 */
public class AnalyticsTracker {
    private static w tracker = null;

    /**
     * Built once from R.xml.global_tracker; later calls return the same instance whatever context
     * is passed.
     */
    public static w getTracker(Context ctx) {
        if (tracker == null) {
            l analytics = l.a(ctx);
            tracker = analytics.a(R.xml.global_tracker);
        }
        return tracker;
    }

    /**
     * Labels carry a "buyreason_" prefix, e.g. buyReason "ringtone" gives "buyreason_ringtone",
     * matching the label used by trackPurchase.
     */
    public static void trackPurchaseReason(Context ctx, String buyReason) {
        sendEvent(ctx, "purchases", "read about PRO license", "buyreason_" + buyReason);
    }

    /**
     * All event helpers pass through here; nothing is sent when getTracker gives null.
     */
    private static void sendEvent(Context context, String category, String action, String label) {
        w tracker = getTracker(context);
        if (tracker != null)
            tracker.a(new p()
                    .a(category)
                    .b(action)
                    .c(label)
                    .a());
    }

    public static void trackAlarmUse(Context ctx) {
        sendEvent(ctx, "alarm", "use find alarm", "use find alarm");
    }

    public static void trackPurchase(Context ctx, String buyReason) {
        sendEvent(ctx, "purchases", "PRO license purchased", "buyreason_" + buyReason);
    }

    public static void trackRestore(Context ctx) {
        sendEvent(ctx, "purchases", "PRO license restored", "PRO license restored");
    }

    /**
     * The action text doubles as the label.
     */
    public static void trackRateMe(Context ctx, String action) {
        sendEvent(ctx, "rateMe", action, action);
    }

    public static void trackSaleShown(Context ctx) {
        sendEvent(ctx, "sale", "sale_msg_shown", "sale_msg_shown");
    }

    public static void trackPromo(Context ctx, String promo_code) {
        sendEvent(ctx, "promo", "promo_code_activation", promo_code);
    }

    /**
     * Reports a fixed sale: totals and currency are constants, not read from the purchase; only
     * orderId varies.
     */
    public static void trackTransaction(Context context, String orderId) {
        final String GOOGLE_PLAY_NETWORK = "Google Play";
        final double ORDER_TOTAL_USD = 0.99;
        final double TAX_TOTAL_USD = 0.3;
        final double SHIPPING_TOTAL_USD = 0.0;
        final String ORDER_CURRENCY_USD = "USD";

        w tracker = getTracker(context);
        // Both hits carry the same orderId so the item can be matched to its transaction.
        if (tracker != null) {
            // Send transaction info to Google Analytics.
            tracker.a(new t()
                    .a(orderId)
                    .b(GOOGLE_PLAY_NETWORK)
                    .a(ORDER_TOTAL_USD)
                    .b(TAX_TOTAL_USD)
                    .c(SHIPPING_TOTAL_USD)
                    .c(ORDER_CURRENCY_USD)
                    .a());


            String itemName = "PRO license";
            String itemSKU = "pro_license";
            String itemCategory = "main";

            // Send item info to Google Analytics.
            tracker.a(new s()
                    .a(orderId)
                    .b(itemName)
                    .c(itemSKU)
                    .d(itemCategory)
                    .a(ORDER_TOTAL_USD)
                    .a(1L)
                    .e(ORDER_CURRENCY_USD)
                    .a());
        }

    }
}
