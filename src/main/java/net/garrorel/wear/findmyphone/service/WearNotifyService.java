/*
 * Pushes phone state to paired wear devices from a background worker. The static request methods
 * start this IntentService with an action, and onHandleIntent sends it to stopRemoteAlarm or
 * syncPreferences. Each handler connects the shared client with a 500 ms limit and writes a data
 * item; the stop handler also messages every connected node. Every call is awaited before the
 * client disconnects. IntentService handles intents one at a time on its worker thread, so the
 * blocking calls stay off the main thread and the one client is never used by two handlers at
 * once.
 */
package net.garrorel.wear.findmyphone.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

import net.garrorel.wear.findmyphone.R;

/**
 *
 * An {@link IntentService} subclass for sending the stop alarm command and the preferences to wear devices.
 */
public class WearNotifyService extends IntentService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built once in onCreate, then connected and disconnected again around each handled intent.
     */
    private GoogleApiClient apiClient;

    public WearNotifyService() {
        super("WearNotifyService");
    }

    private void stopRemoteAlarm() {

        // Waits at most 500 ms. On timeout the client stays unconnected and the guard below skips
        // sending.
        apiClient.blockingConnect(
                500L,
                TimeUnit.MILLISECONDS);

        // Nothing is sent when isConnected() is false. disconnect() below runs either way.
        if (apiClient.isConnected()) {

            // The alarm flag is written as false under this path; WearableToggleListenerService
            // reads the same key to start or stop an alarm.
            PutDataMapRequest putReq = PutDataMapRequest
                    .create("/net.garrorel.findmyphone.sound_alarm");
            putReq.getDataMap().putBoolean("sound_alarm_on", false);

            Wearable.DataApi
                    .putDataItem(apiClient, putReq.asPutDataRequest()).await();
            Log.i("WearNotifyService", "stop");

            NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
                    .getConnectedNodes(apiClient).await();

            // Reaches only the nodes connected right now. The payload is null, so the message path
            // alone carries the stop command.
            for (Node node : nodes.getNodes()) {

                Wearable.MessageApi
                        .sendMessage(apiClient, node.getId(),
                                "net.garrorel.findmyphone.stopalarm", null).await();
            }
        }

        apiClient.disconnect();
    }

    /**
     * Sends a stop alarm command to a remote wear device.
     * @param context a {@link Context}
     */
    public static void requestNotifyStop(Context context) {

        Intent notifyIntent = new Intent(context, WearNotifyService.class);
        notifyIntent.setAction("net.garrorel.wear.findmyphone.service.action.NOTIFY_STOP");

        context.startService(notifyIntent);
    }

    private void syncPreferences() {

        apiClient.blockingConnect(
                500L,
                TimeUnit.MILLISECONDS);

        if (apiClient.isConnected()) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            // Defaults used when the user never set a value: notification enabled, delay "0",
            // intensity "normal", duration "2000".
            boolean enable = preferences.getBoolean(getString(R.string.key_alarm_ntf), true);
            String delay = preferences.getString(getString(R.string.key_alarm_delay), "0");

            String intensity = preferences.getString(getString(R.string.key_alarm_intensity), "normal");
            String duration = preferences.getString(getString(R.string.key_alarm_duration), "2000");

            // All four values go into one data item at this path, so the watch receives them
            // together.
            PutDataMapRequest putReq = PutDataMapRequest
                    .create("/net.garrorel.findmyphone.pref");
            putReq.getDataMap().putBoolean("notification_enable", enable);
            putReq.getDataMap().putString("notification_delay", delay);

            putReq.getDataMap().putString("notification_intensity", intensity);
            putReq.getDataMap().putString("notification_duration", duration);

            Wearable.DataApi
                    .putDataItem(apiClient, putReq.asPutDataRequest()).await();
            Log.i("WearNotifyService", "updatePref");
        }

        apiClient.disconnect();
    }

    /**
     * Sends updated preferences to a remote wear device.
     * @param context a {@link Context}
     */
    public static void requestPrefSync(Context context) {

        Intent notifyIntent = new Intent(context, WearNotifyService.class);
        notifyIntent.setAction("net.garrorel.wear.findmyphone.service.action.UPDATE_PREF");

        context.startService(notifyIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    /**
     * Connection state is read with isConnected after blockingConnect, so these callbacks have
     * nothing to do.
     */
    @Override
    public void onConnectionSuspended(int arg0) {

    }

    @Override
    public void onConnected(Bundle arg0) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent or an unknown action does nothing.
        if (intent != null) {

            final String action = intent.getAction();

            if ("net.garrorel.wear.findmyphone.service.action.NOTIFY_STOP".equals(action)) {
                stopRemoteAlarm();
            }

            if ("net.garrorel.wear.findmyphone.service.action.UPDATE_PREF".equals(action)) {
                syncPreferences();
            }
        }
    }
}
