/*
 * Closes the AlarmActivity it was built with when AlarmService's finish broadcast arrives; any
 * other action is ignored.
 */
package net.garrorel.wear.findmyphone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmFinishReceiver extends BroadcastReceiver {

    final AlarmActivity activity;

    AlarmFinishReceiver(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("net.garrorel.findmyphone.ui.alarmactivity.finish".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
