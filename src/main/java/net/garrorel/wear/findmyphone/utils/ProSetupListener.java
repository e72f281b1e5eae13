package net.garrorel.wear.findmyphone.utils;

import net.garrorel.wear.findmyphone.purchase.BillingHelper;

/** Callback executed once the in-app billing is set up. */
final class ProSetupListener implements BillingHelper.SetupFinishedListener
{
    /** Query the inventory to restore a previous Pro purchase (if there is one). */
    @Override
    public void onSetupFinished( BillingHelper.BillingResult result )
    {
        // A failed setup or a helper already cleared skips the inventory query, so nothing is
        // restored.
        if ( result.isSuccess() && SilentRestore.billingHelper != null )
        {
            SilentRestore.billingHelper.queryInventoryAsync( SilentRestore.listener );
        }
    }
}
