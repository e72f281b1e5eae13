package net.garrorel.wear.findmyphone.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.o;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.wearable.t;
import com.google.android.gms.wearable.w;
import com.google.android.gms.wearable.x;

import java.util.concurrent.TimeUnit;

import net.garrorel.wear.findmyphone.R;

/**
 *
 * An {@link IntentService} subclass for sending the stop alarm command and the preferences to wear devices.
 */
public class WearNotifyService extends IntentService implements q, r {

    /**
     * Created in onCreate and used only from onHandleIntent.
     */
    private n apiClient;

    public WearNotifyService() {
        super("WearNotifyService");
    }

    /**
     * IntentService handles one intent at a time on a worker thread, so waiting here does not
     * stall the UI.
     */
    private void stopRemoteAlarm() {

        apiClient.a(
                500L,
                TimeUnit.MILLISECONDS);

        // Nothing is sent when d() is false. c() below runs either way.
        if (apiClient.d()) {

            w putReq = w
                    .a("/net.garrorel.findmyphone.sound_alarm");
            // Writes false under the key WearableToggleListenerService reads, so a listener on
            // that path turns its alarm off.
            putReq.a().a("sound_alarm_on", false);

            x.a
                    .a(apiClient, putReq.b()).a();
            Log.i("WearNotifyService", "stop");

            t nodes = x.d
                    .a(apiClient).a();

            // Sends one message per returned node. With no nodes, only the data item is written.
            for (com.google.android.gms.wearable.r node : nodes.b()) {

                x.c
                        .a(apiClient, node.a(),
                                "net.garrorel.findmyphone.stopalarm", null).a();
            }
        }

        apiClient.c();
    }

    /**
     * Sends a stop alarm command to a remote wear device.
     * @param context a {@link Context}
     */
    public static void requestNotifyStop(Context context) {

        // The action must match the string checked in onHandleIntent.
        Intent notifyIntent = new Intent(context, WearNotifyService.class);
        notifyIntent.setAction("net.garrorel.wear.findmyphone.service.action.NOTIFY_STOP");

        context.startService(notifyIntent);
    }

    private void syncPreferences() {

        apiClient.a(
                500L,
                TimeUnit.MILLISECONDS);

        if (apiClient.d()) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            boolean enable = preferences.getBoolean(getString(R.string.key_alarm_ntf), true);
            // Delay and duration are stored as strings and sent as strings. Their defaults are "0"
            // and "2000", and enable defaults to true.
            String delay = preferences.getString(getString(R.string.key_alarm_delay), "0");

            String intensity = preferences.getString(getString(R.string.key_alarm_intensity), "normal");
            String duration = preferences.getString(getString(R.string.key_alarm_duration), "2000");

            w putReq = w
                    .a("/net.garrorel.findmyphone.pref");
            putReq.a().a("notification_enable", enable);
            putReq.a().a("notification_delay", delay);

            putReq.a().a("notification_intensity", intensity);
            putReq.a().a("notification_duration", duration);

            x.a
                    .a(apiClient, putReq.b()).a();
            Log.i("WearNotifyService", "updatePref");
        }

        apiClient.c();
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

        // Built once per service instance, with this service set for both listener roles.
        apiClient = new o(this)
                .a(x.l)
                .a((q) this)
                .a((r) this).b();
    }

    /**
     * Empty, so the service does not react to these callbacks.
     */
    @Override
    public void a(int arg0) {

    }

    @Override
    public void a(Bundle arg0) {

    }

    @Override
    public void a(ConnectionResult arg0) {

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Each action matches at most one branch. Unknown or null actions do nothing.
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
