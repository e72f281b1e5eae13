/*
 * Shows the price label on the buy button and starts the billing flow for the "pro_license"
 * product. On a successful purchase in state 0, it unlocks PRO, tracks the purchase and the order,
 * and closes. Any other outcome shows a toast and keeps the screen open for another try.
 */
package net.garrorel.wear.findmyphone.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import net.garrorel.wear.findmyphone.App;
import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.utils.AnalyticsTracker;
import net.garrorel.wear.findmyphone.utils.PriceManager;

/**
 * Offers PRO for the reason given in the "BuyReason" extra; a purchase unlocks it.
 */
public class PurchaseActivity extends Activity implements BillingHelper.PurchaseFinishedListener {

    private BillingHelper billingHelper;
    private String buyReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        buyReason = getIntent().getStringExtra("BuyReason");
        // The reason is tracked when the screen opens, before any purchase, and again with a
        // completed purchase.
        AnalyticsTracker.trackPurchaseReason(this, buyReason);

        ((Button) findViewById(R.id.buy)).setText(PriceManager.buildPriceLabel(this, true, false));
        billingHelper = new BillingHelper(this, App.licenseKey);
    }

    public void onBuyButton(View view) {
        billingHelper.launchPurchaseFlow(this, "pro_license", this);
    }

    @Override
    public void onPurchaseFinished(BillingHelper.BillingResult result, BillingHelper.Purchase purchase) {
        // All three conditions must hold; a successful result with no purchase, or with another
        // state, counts as a failure.
        if (result.isSuccess() && purchase != null && purchase.getPurchaseState() == 0) {
            ProStore.setProUnlocked(this, true);
            AnalyticsTracker.trackPurchase(this, buyReason);
            AnalyticsTracker.trackTransaction(this, purchase.getOrderId());
            finish();
        } else {
            Toast.makeText(this, R.string.purchase_failed, Toast.LENGTH_LONG).show();
        }
    }
}
