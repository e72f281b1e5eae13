/*
 * Cancel-button handler for the ProGate dialog; it only dismisses the dialog.
 */
package net.garrorel.wear.findmyphone.utils;

import android.content.DialogInterface;

class ProGateCancelListener implements DialogInterface.OnClickListener {
    final ProGate gate;

    ProGateCancelListener(ProGate proGate) {
        this.gate = proGate;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
