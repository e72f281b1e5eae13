package net.garrorel.wear.findmyphone.purchase;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the store's in-app billing service, which is not rebuilt: it sets up at once and
 * answers unpaid. Only a test's own call to {@link #setBoughtByTest} makes it answer bought.
 */
public class BillingHelper {
    private static Purchase bought = null;

    public BillingHelper(Context context, String licenseKey) {
    }

    /** For tests only: the store then holds a bought "pro_license" with this order id (null: none). */
    public static void setBoughtByTest(String orderId) {
        bought = orderId == null ? null : new Purchase("pro_license", orderId);
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(true));
    }

    public void queryInventoryAsync(PurchaseListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(true), new Inventory(bought));
    }

    /** Runs the purchase of sku; unpaid unless a test made the store answer bought. */
    public void launchPurchaseFlow(Activity activity, String sku, PurchaseFinishedListener listener) {
        Purchase purchase = bought != null && bought.sku.equals(sku) ? bought : null;
        listener.onPurchaseFinished(new BillingResult(purchase != null), purchase);
    }

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public static class BillingResult {
        private final boolean success;

        BillingResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isFailure() {
            return !success;
        }
    }

    public static class Inventory {
        private final Purchase purchase;

        Inventory(Purchase purchase) {
            this.purchase = purchase;
        }

        public Purchase getPurchase(String sku) {
            return purchase != null && purchase.sku.equals(sku) ? purchase : null;
        }
    }

    public static class Purchase {
        final String sku;
        private final String orderId;

        Purchase(String sku, String orderId) {
            this.sku = sku;
            this.orderId = orderId;
        }

        /** 0: bought. */
        public int getPurchaseState() {
            return 0;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
