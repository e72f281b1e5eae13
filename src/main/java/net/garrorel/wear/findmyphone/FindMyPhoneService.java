/*
 * Handles the watch-side requests on IntentService's single worker thread, one intent at a time.
 * Each intent connects the Wearable client, blocking for up to 500 ms, then dispatches on its
 * action and disconnects. The alarm state is kept in one data item under the sound_alarm_on key;
 * it can be written as a toggle or a cancel, or read back. Results go to the activity as
 * broadcasts that carry an action_state boolean.
 */
package net.garrorel.wear.findmyphone;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

public class FindMyPhoneService extends IntentService
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built once in onCreate, then connected and disconnected around every intent.
     */
    private GoogleApiClient mGoogleApiClient;

    private void sendToggleBroadcast(final boolean on) {
        Intent intent = new Intent();
        intent.setAction("net.garrorel.findmyphone.activity.togglestate");
        intent.putExtra("action_state", on);
        sendBroadcast(intent);
    }

    /**
     * Scans every data item this client can see, and the first one holding the key wins. The
     * result is false when the query fails or no item has the key. The buffer is released on both
     * paths.
     */
    private boolean getCurrentState() {
        boolean on = false;
        DataItemBuffer result = Wearable.DataApi.getDataItems(mGoogleApiClient).await();
        if (result.getStatus().isSuccess()) {
            for (DataItem item : result) {
                DataMap map = DataMap.fromByteArray(item.getData());
                if (map.containsKey("sound_alarm_on")) {
                    on = map.getBoolean("sound_alarm_on");
                    break;
                }
            }
        } else if (Log.isLoggable("FindMyPhoneService", Log.DEBUG)) {
            Log.d("FindMyPhoneService", "onHandleIntent: failed to get current alarm state");
        }
        result.release();
        return on;
    }

    private void sendAlarmState() {
        sendToggleBroadcast(getCurrentState());
    }

    /**
     * Broadcasts the requested value straight after the write without reading it back.
     */
    private void setAlarm(final boolean on) {
        writeState(on);
        sendToggleBroadcast(on);
    }

    /**
     * Connected means at least one node is reachable; an empty node list broadcasts false.
     */
    private void sendConnectionState() {
        boolean connected;
        NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
        connected = !result.getNodes().isEmpty();

        Intent intent = new Intent();
        intent.setAction("net.garrorel.findmyphone.activity.isconnected");
        intent.putExtra("action_state", connected);
        sendBroadcast(intent);
    }

    /**
     * Always the same path, so each write overwrites the single alarm item; await blocks the
     * worker thread until the put completes.
     */
    private void writeState(final boolean val) {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/net.garrorel.findmyphone.sound_alarm");
        putDataMapRequest.getDataMap().putBoolean("sound_alarm_on", val);
        Wearable.DataApi.putDataItem(mGoogleApiClient, putDataMapRequest.asPutDataRequest()).await();
    }

    public FindMyPhoneService() {
        // The name is passed to IntentService for its worker thread.
        super(FindMyPhoneService.class.getSimpleName());
    }

    /**
     * These callbacks stay empty because connection is done with blockingConnect in
     * onHandleIntent.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If the connection takes longer than 500 ms, isConnected is false below and the intent is
        // only logged.
        mGoogleApiClient.blockingConnect(500L, TimeUnit.MILLISECONDS);
        if (Log.isLoggable(FindMyPhoneService.class.getSimpleName(), Log.VERBOSE)) {
            Log.v(FindMyPhoneService.class.getSimpleName(), "FindPhoneService.onHandleIntent");
        }
        if (mGoogleApiClient.isConnected()) {
            final String action = intent.getAction();
            // Actions not listed here are ignored.
            if (action.equals("net.garrorel.findmyphone.action_toggle_alarm")) {
                final boolean on = intent.getBooleanExtra("action_state", false);
                setAlarm(on);
            } else if (action.equals("net.garrorel.findmyphone.action_cancel_alarm")) {
                // Unlike the toggle, this writes false with no broadcast to the activity.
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
        // Runs whichever branch was taken, so no connection outlives one intent.
        mGoogleApiClient.disconnect();
    }
}
