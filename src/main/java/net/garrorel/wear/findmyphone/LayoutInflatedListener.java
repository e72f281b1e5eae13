/*
 * Receives the watch layout once WatchViewStub has inflated it and stores its views in the
 * activity's fields. It then serves both as the toggle's click handler and as the gesture listener
 * behind the activity's dismiss detector. A tap starts FindMyPhoneService with the toggle action
 * and the opposite of the current ringing flag; a long press shows the dismiss overlay.
 */
package net.garrorel.wear.findmyphone;

import android.content.Intent;
import android.support.v4.view.GestureDetectorCompat;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.WatchViewStub;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Joins the inflated watch layout to FindMyPhoneActivity: a tap on the toggle asks the phone to
 * ring or stop, a long press shows the dismiss overlay.
 */
class LayoutInflatedListener extends GestureDetector.SimpleOnGestureListener
        implements WatchViewStub.OnLayoutInflatedListener, View.OnClickListener {

    final FindMyPhoneActivity activity;

    LayoutInflatedListener(FindMyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutInflated(WatchViewStub stub) {
        // The activity's view fields stay null until this runs, because WatchViewStub picks the
        // round or square layout only at inflation.
        activity.toggleImage = (CircledImageView) stub.findViewById(R.id.toggle);
        activity.statusText = (TextView) stub.findViewById(R.id.status);
        activity.hintText = (TextView) stub.findViewById(R.id.hint);
        activity.dismissOverlay = (DismissOverlayView) stub.findViewById(R.id.dismiss_overlay);
        activity.dismissDetector = new GestureDetectorCompat(activity, this);
        activity.toggleImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, FindMyPhoneService.class);
        intent.setAction("net.garrorel.findmyphone.action_toggle_alarm");
        // The new state is the inverse of the static ringing flag, so a tap while the phone rings
        // asks it to stop.
        intent.putExtra("action_state", !FindMyPhoneActivity.ringing);
        activity.startService(intent);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        activity.dismissOverlay.show();
    }
}
