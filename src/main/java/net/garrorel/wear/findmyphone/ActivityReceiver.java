/*
 * Relays two broadcasts to the activity that created this receiver. The togglestate action updates
 * the ringing display and the isconnected action updates the connection display, and both take
 * their flag from the same "action_state" extra.
 */
package net.garrorel.wear.findmyphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the alarm state and the connection state that FindMyPhoneService and ListenerService
 * broadcast to the open FindMyPhoneActivity.
 */
class ActivityReceiver extends BroadcastReceiver {

    final FindMyPhoneActivity activity;

    ActivityReceiver(FindMyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as false, so either action then shows not ringing or not
        // connected.
        final boolean state = intent.getBooleanExtra("action_state", false);
        if ("net.garrorel.findmyphone.activity.togglestate".equals(intent.getAction())) {
            activity.applyRingingState(state);
        } else if ("net.garrorel.findmyphone.activity.isconnected".equals(intent.getAction())) {
            activity.applyConnectionState(state);
        }
    }
}
