/*
 * Records a power-off in ListenerService, so the disconnect that follows within five minutes
 * raises no alarm.
 */
package net.garrorel.wear.findmyphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnShutDown extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ListenerService.powerOff(context);
    }
}
