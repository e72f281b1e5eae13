/*
 * Dialog button listener that cancels its dialog; WhatsNewDialog uses it for the OK button.
 */
package net.garrorel.wear.findmyphone.ui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    DismissListener() {}

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }
}
