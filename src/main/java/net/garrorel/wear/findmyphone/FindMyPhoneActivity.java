/*
 * Drives the watch screen that shows whether the phone is being rung and whether it is connected.
 * On resume it registers its receiver for the two status broadcasts and asks FindMyPhoneService
 * for both states. The service answers with broadcasts carrying the same action names. On pause it
 * unregisters the receiver and sends the service a cancel request. The static resumed flag is read
 * by ListenerService, which skips the disconnect alarm while this screen is in front.
 */
package net.garrorel.wear.findmyphone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.WatchViewStub;
import android.view.MotionEvent;
import android.widget.TextView;

public class FindMyPhoneActivity extends Activity {

    /**
     * Static, so ListenerService can query it through isActivityResumed without holding a
     * reference to this activity.
     */
    private static boolean resumed = false;
    static boolean ringing = false;
    /**
     * The same receiver object is registered in onResume and unregistered in onPause;
     * unregistering a different instance would fail.
     */
    private BroadcastReceiver receiver = new ActivityReceiver(this);

    /**
     * These views stay null until the stub's layout is inflated, so the apply methods must not run
     * before then.
     */
    CircledImageView toggleImage = null;
    TextView statusText = null;
    TextView hintText = null;

    DismissOverlayView dismissOverlay;
    GestureDetectorCompat dismissDetector;

    public FindMyPhoneActivity() {
    }

    /**
     * Keeps the static flag and the UI in step; for example, true shows the end-call icon with the
     * tap-to-stop text.
     */
    final void applyRingingState(boolean state) {
        ringing = state;
        if (ringing) {
            toggleImage.setImageResource(R.drawable.ic_action_end_call);
            statusText.setText(R.string.ac_tap_to_stop);
        } else {
            toggleImage.setImageResource(R.drawable.ic_action_ring_volume);
            statusText.setText(R.string.ac_tap_to_find);
        }
    }

    public static boolean isActivityResumed() {
        return resumed;
    }

    // The hint shows only while the phone is not connected.
    final void applyConnectionState(boolean connected) {
        if (connected) {
            hintText.setVisibility(TextView.INVISIBLE);
        } else {
            hintText.setVisibility(TextView.VISIBLE);
        }
    }

    private void requestToggleState() {
        Intent intent = new Intent(this, FindMyPhoneService.class);
        // The service checks this exact action string; its reply arrives as the togglestate
        // broadcast.
        intent.setAction("net.garrorel.findmyphone.action_get_toggle_state");
        startService(intent);
    }

    private void requestConnectionState() {
        Intent intent = new Intent(this, FindMyPhoneService.class);
        intent.setAction("net.garrorel.findmyphone.action_is_connected");
        startService(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The dismiss detector sees each event first; any event it consumes never reaches the
        // views.
        return dismissDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_my_phone);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // Inflation completes later, inside the listener, so no view lookups are done here.
        stub.setOnLayoutInflatedListener(new LayoutInflatedListener(this));
    }

    @Override
    protected void onPause() {
        resumed = false;
        unregisterReceiver(receiver);
        Intent intent = new Intent(this, FindMyPhoneService.class);
        // Leaving the screen writes the shared alarm flag as false; the service sends no broadcast
        // for this action.
        intent.setAction("net.garrorel.findmyphone.action_cancel_alarm");
        startService(intent);
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumed = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction("net.garrorel.findmyphone.activity.togglestate");
        filter.addAction("net.garrorel.findmyphone.activity.isconnected");
        // Registered before the two requests below so the service's replies are not missed.
        registerReceiver(receiver, filter);

        requestToggleState();
        requestConnectionState();

        super.onResume();
    }
}
