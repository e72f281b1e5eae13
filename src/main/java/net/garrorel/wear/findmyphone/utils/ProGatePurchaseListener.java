/*
 * Buy-button handler for the ProGate dialog. It opens PurchaseActivity with the gate's buy reason
 * under the "BuyReason" extra, then closes the dialog.
 */
package net.garrorel.wear.findmyphone.utils;

import android.content.DialogInterface;
import android.content.Intent;

import net.garrorel.wear.findmyphone.purchase.PurchaseActivity;

class ProGatePurchaseListener implements DialogInterface.OnClickListener {
    final ProGate gate;

    ProGatePurchaseListener(ProGate proGate) {
        this.gate = proGate;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // if positive BUY button pressed
        Intent intent = new Intent(gate.context, PurchaseActivity.class);
        intent.putExtra("BuyReason", gate.buyReason);
        // The activity is started from the context the gate was built with.
        gate.context.startActivity(intent);
        dialog.cancel();
    }
}
