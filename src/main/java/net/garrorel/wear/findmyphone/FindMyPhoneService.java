package net.garrorel.wear.findmyphone;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.o;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.t;
import com.google.android.gms.wearable.w;
import com.google.android.gms.wearable.x;

import java.util.concurrent.TimeUnit;

/**
 * An IntentService handles one intent at a time on a worker thread, so the blocking calls here do
 * not stall the UI.
 */
public class FindMyPhoneService extends IntentService
        implements q, r {

    private n mGoogleApiClient;

    private void sendToggleBroadcast(final boolean on) {
        Intent intent = new Intent();
        intent.setAction("net.garrorel.findmyphone.activity.togglestate");
        intent.putExtra("action_state", on);
        sendBroadcast(intent);
    }

    /**
     * Returns false when the lookup fails or no item holds "sound_alarm_on"; the first item with
     * the key wins.
     */
    private boolean getCurrentState() {
        boolean on = false;
        m result = (m) x.a.a(mGoogleApiClient).a();
        if (result.a().e()) {
            for (k item : result) {
                com.google.android.gms.wearable.n map = com.google.android.gms.wearable.n.a(item.a());
                if (map.a("sound_alarm_on")) {
                    on = map.c("sound_alarm_on");
                    break;
                }
            }
        } else if (Log.isLoggable("FindMyPhoneService", Log.DEBUG)) {
            Log.d("FindMyPhoneService", "onHandleIntent: failed to get current alarm state");
        }
        // Runs on both the success and the failure path.
        result.c();
        return on;
    }

    private void sendAlarmState() {
        sendToggleBroadcast(getCurrentState());
    }

    /**
     * Broadcasts the requested value straight away instead of reading it back.
     */
    private void setAlarm(final boolean on) {
        writeState(on);
        sendToggleBroadcast(on);
    }

    private void sendConnectionState() {
        boolean connected;
        t result = (t) x.d.a(mGoogleApiClient).a();
        // Connected means the returned list is not empty.
        connected = false == result.b().isEmpty();

        Intent intent = new Intent();
        intent.setAction("net.garrorel.findmyphone.activity.isconnected");
        intent.putExtra("action_state", connected);
        sendBroadcast(intent);
    }

    private void writeState(final boolean val) {
        // Path and key must match what the phone side reads and what getCurrentState looks for.
        w putDataMapRequest = w.a("/net.garrorel.findmyphone.sound_alarm");
        putDataMapRequest.a().a("sound_alarm_on", val);
        x.a.a(mGoogleApiClient, putDataMapRequest.b()).a();
    }

    public FindMyPhoneService() {
        super(FindMyPhoneService.class.getSimpleName());
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void a(Bundle bundle) {
    }

    @Override
    public void a(ConnectionResult connectionResult) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGoogleApiClient = new o(this)
                .a(x.l)
                .a((q) this)
                .a((r) this)
                .b();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Opened with a 500 ms limit on every intent and closed at the end, including the failure
        // branch.
        mGoogleApiClient.a(500L, TimeUnit.MILLISECONDS);
        if (Log.isLoggable(FindMyPhoneService.class.getSimpleName(), Log.VERBOSE)) {
            Log.v(FindMyPhoneService.class.getSimpleName(), "FindPhoneService.onHandleIntent");
        }
        if (mGoogleApiClient.d()) {
            final String action = intent.getAction();
            // Unknown actions are ignored silently.
            if (action.equals("net.garrorel.findmyphone.action_toggle_alarm")) {
                final boolean on = intent.getBooleanExtra("action_state", false);
                setAlarm(on);
            } else if (action.equals("net.garrorel.findmyphone.action_cancel_alarm")) {
                // Unlike a toggle, cancelling writes false but sends no broadcast, so an open
                // activity keeps its old icon.
                writeState(false);
            } else if (action.equals("net.garrorel.findmyphone.action_get_toggle_state")) {
                sendAlarmState();
            } else if (action.equals("net.garrorel.findmyphone.action_is_connected")) {
                sendConnectionState();
            }
        } else {
            Log.e(FindMyPhoneService.class.getSimpleName(),
                    "Failed to toggle alarm on phone - Client disconnected from Google Play Services");
        }
        mGoogleApiClient.c();
    }
}
