/*
 * Sends usage events and purchase records to Google Analytics. It uses one Tracker, built lazily
 * from the global_tracker XML config and kept in a static field for the life of the process. Each
 * event method maps an app action to a fixed category, action and label and goes through
 * sendEvent. trackTransaction instead sends an e-commerce transaction hit followed by an item hit
 * tied to the same order id.
 */
package net.garrorel.wear.findmyphone.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.garrorel.wear.findmyphone.R;

public class AnalyticsTracker {
    /**
     * This is null until the first getTracker call; later calls reuse it.
     */
    private static Tracker tracker = null;

    public static Tracker getTracker(Context ctx) {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(ctx);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public static void trackPurchaseReason(Context ctx, String buyReason) {
        // Reason labels carry a "buyreason_" prefix, so reason "alarm" becomes "buyreason_alarm".
        // trackPurchase uses the same form, so reads and purchases line up per reason.
        sendEvent(ctx, "purchases", "read about PRO license", "buyreason_" + buyReason);
    }

    private static void sendEvent(Context context, String category, String action, String label) {
        Tracker tracker = getTracker(context);
        // If the tracker is null, the event is dropped.
        if (tracker != null)
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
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

    public static void trackRateMe(Context ctx, String action) {
        // The caller's action string serves as both the action and the label.
        sendEvent(ctx, "rateMe", action, action);
    }

    public static void trackSaleShown(Context ctx) {
        sendEvent(ctx, "sale", "sale_msg_shown", "sale_msg_shown");
    }

    public static void trackPromo(Context ctx, String promo_code) {
        // The promo code itself is the label.
        sendEvent(ctx, "promo", "promo_code_activation", promo_code);
    }

    public static void trackTransaction(Context context, String orderId) {
        final String GOOGLE_PLAY_NETWORK = "Google Play";
        // The revenue, tax and shipping figures come from these constants, not from PriceManager
        // or the order.
        final double ORDER_TOTAL_USD = 0.99;
        final double TAX_TOTAL_USD = 0.3;
        final double SHIPPING_TOTAL_USD = 0.0;
        final String ORDER_CURRENCY_USD = "USD";

        Tracker tracker = getTracker(context);
        if (tracker != null) {
            // Send transaction info to Google Analytics.
            tracker.send(new HitBuilders.TransactionBuilder()
                    .setTransactionId(orderId)
                    .setAffiliation(GOOGLE_PLAY_NETWORK)
                    .setRevenue(ORDER_TOTAL_USD)
                    .setTax(TAX_TOTAL_USD)
                    .setShipping(SHIPPING_TOTAL_USD)
                    .setCurrencyCode(ORDER_CURRENCY_USD)
                    .build());


            // The item hit repeats orderId, which links it to the transaction above; it records
            // one unit at the full order price.
            String itemName = "PRO license";
            String itemSKU = "pro_license";
            String itemCategory = "main";

            // Send item info to Google Analytics.
            tracker.send(new HitBuilders.ItemBuilder()
                    .setTransactionId(orderId)
                    .setName(itemName)
                    .setSku(itemSKU)
                    .setCategory(itemCategory)
                    .setPrice(ORDER_TOTAL_USD)
                    .setQuantity(1L)
                    .setCurrencyCode(ORDER_CURRENCY_USD)
                    .build());
        }

    }
}
