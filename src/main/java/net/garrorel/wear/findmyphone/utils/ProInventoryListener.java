package net.garrorel.wear.findmyphone.utils;

import net.garrorel.wear.findmyphone.purchase.BillingHelper;

/** Callback for the inventory query that restores a previous "Pro" (full version) purchase. */
final class ProInventoryListener implements BillingHelper.PurchaseListener
{
    /** Restore a previous Pro purchase if the inventory contains one. */
    @Override
    public void onQueryInventoryFinished( BillingHelper.BillingResult result, BillingHelper.Inventory inventory )
    {
        // Apply/restore the Pro status if applicable.
        if ( ( SilentRestore.billingHelper != null ) && !result.isFailure() )
        {
            // A missing "pro_license" entry, or any purchase state other than 0, leaves Pro
            // locked; nothing is revoked here.
            final BillingHelper.Purchase purchase = inventory.getPurchase( "pro_license" );
            final boolean unlockPro = ( purchase != null && purchase.getPurchaseState() == 0 );

            if ( unlockPro )
            {
                // Restore the purchase and track the restoration.
                SilentRestore.restorePurchase();
                // Tracked only after a matching purchase was restored.
                AnalyticsTracker.trackRestore( SilentRestore.ctx );
            }
        }
    }
}
