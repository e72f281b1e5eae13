/*
 * Tests of the phone's side of the watch link, using Wearable collections: DataApi.items maps a
 * path to its data item, MessageApi.sent maps a node id to the message paths sent to it, and
 * NodeApi.connected lists reachable nodes. handle() runs WearNotifyService: it checks the action
 * of the next started service and calls onHandleIntent directly on the test thread.
 * WearableToggleListenerService turns alarm data events into AlarmService commands and watch
 * connection changes into a notification. Analytics hits and the purchase hook are static too, so
 * reset() empties them before each test.
 */
package net.garrorel.wear.findmyphone.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.purchase.BillingHelper;
import net.garrorel.wear.findmyphone.purchase.PurchaseActivity;
import net.garrorel.wear.findmyphone.ui.AlarmActivity;
import net.garrorel.wear.findmyphone.ui.MainActivity;
import net.garrorel.wear.findmyphone.ui.preference.AdvListPreference;
import net.garrorel.wear.findmyphone.utils.AnalyticsTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneWearTest {
    /**
     * ACT prefixes WearNotifyService actions; ALARM is the data path whose sound_alarm_on flag
     * carries the alarm state.
     */
    private static final String ACT = "net.garrorel.wear.findmyphone.service.action.", ALARM = "/net.garrorel.findmyphone.sound_alarm";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        Wearable.DataApi.items.clear();
        Wearable.MessageApi.sent.clear();
        Wearable.NodeApi.connected.clear();
        AnalyticsTracker.getTracker(app).hits.clear();
        // Cleared both before and after each test, so a purchase faked in analyticsHits cannot
        // leak into another test.
        BillingHelper.setBoughtByTest(null);
    }

    @After
    public void unbuy() {
        BillingHelper.setBoughtByTest(null);
    }

    private void handle(String action) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ACT + action, intent.getAction());
        // setupService builds and creates the service first, so onHandleIntent runs on a ready
        // instance.
        Robolectric.setupService(WearNotifyService.class).onHandleIntent(intent);
    }

    /**
     * Decodes the stored bytes back into a DataMap. An item must exist at path, since a missing
     * one yields null.
     */
    private DataMap item(String path) {
        return DataMap.fromByteArray(Wearable.DataApi.items.get(path).getData());
    }

    @Test
    public void preferencesSyncToWatch() {
        // Phone-side values are written before the watch screen opens, to check that they reach
        // the data item under their watch-side keys.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_alarm_ntf), false)
                .putString(app.getString(R.string.key_alarm_intensity), "high").putString(app.getString(R.string.key_alarm_duration), "5000").commit();
        // Data watch plus a title extra opens the watch sub-screen, and opening it queues an
        // UPDATE_PREF request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .setData(Uri.parse("watch")).putExtra("net.garrorel.wear.findmyphone.title", "Watch")).setup().get();
        handle("UPDATE_PREF");
        // No delay was stored, so the synced delay is the default 0.
        assertEquals("0", item("/net.garrorel.findmyphone.pref").getString("notification_delay", null));
        ((AdvListPreference) ((PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container))
                .findPreference(app.getString(R.string.key_alarm_delay))).setValue("30000");
        handle("UPDATE_PREF");
        DataMap pref = item("/net.garrorel.findmyphone.pref");
        assertEquals(List.of("30000", "high", "5000"), List.of(pref.getString("notification_delay", null),
                pref.getString("notification_intensity", null), pref.getString("notification_duration", null)));
        // The enable flag must be present and false, matching the key_alarm_ntf value written
        // above.
        assertTrue(pref.containsKey("notification_enable"));
        assertFalse(pref.getBoolean("notification_enable", true));
    }

    /**
     * Delivers one data event of the given type at ALARM to a new listener service. Returns the
     * COMMAND extra of the AlarmService intent it started, or -1 if it started none.
     */
    private int command(int type, boolean on) {
        PutDataMapRequest put = PutDataMapRequest.create(ALARM);
        put.getDataMap().putBoolean("sound_alarm_on", on);
        Robolectric.setupService(WearableToggleListenerService.class)
                .onDataChanged(new DataEventBuffer(List.of(new DataEvent(type, put.asPutDataRequest()))));
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) return -1;
        assertEquals(AlarmService.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("net.garrorel.wear.findmyphone.service.COMMAND", -1);
    }

    @Test
    public void phoneAnswersWatch() {
        // Flag on maps to command 0 and off to 1, while a deleted item starts nothing whatever its
        // flag.
        assertEquals(0, command(DataEvent.TYPE_CHANGED, true));
        assertEquals(1, command(DataEvent.TYPE_CHANGED, false));
        assertEquals(-1, command(DataEvent.TYPE_DELETED, true));
    }

    @Test
    public void stoppingAlarmTellsWatch() {
        // Two nodes, so the stop message must go to each of them.
        Wearable.NodeApi.connected.addAll(List.of(new Node("n1"), new Node("n2")));
        AlarmService.sendCommand(app, 1);
        // Runs the stop command on a created service; stopping queues the NOTIFY_STOP request
        // handled next.
        Robolectric.buildService(AlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        handle("NOTIFY_STOP");
        // Stopping writes sound_alarm_on false to the ALARM item and sends the stopalarm path to
        // every connected node.
        assertTrue(item(ALARM).containsKey("sound_alarm_on"));
        assertFalse(item(ALARM).getBoolean("sound_alarm_on", true));
        String stop = "net.garrorel.findmyphone.stopalarm";
        assertEquals(Map.of("n1", List.of(stop), "n2", List.of(stop)), Wearable.MessageApi.sent);
        Wearable.NodeApi.connected.clear();
        Wearable.DataApi.items.clear();
        Wearable.MessageApi.sent.clear();
        // With no nodes connected, a direct stop request still updates the data item but sends no
        // message.
        WearNotifyService.requestNotifyStop(app);
        handle("NOTIFY_STOP");
        assertFalse(item(ALARM).getBoolean("sound_alarm_on", true));
        assertTrue(Wearable.MessageApi.sent.isEmpty());
    }

    @Test
    public void whereIsMyWatch() {
        WearableToggleListenerService service = Robolectric.setupService(WearableToggleListenerService.class);
        // The where-is-my-watch notification uses id 2.
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class));
        Node node = new Node("w");
        // key_phone_ntf is unset at first, so a disconnect posts nothing and schedules nothing.
        service.onPeerDisconnected(node);
        assertNull(nm.getNotification(2));
        assertNull(am.peekNextScheduledAlarm());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_phone_ntf), true).commit();
        // Once the notification is enabled with no delay, a disconnect posts it at once and a
        // reconnect removes it.
        service.onPeerDisconnected(node);
        assertNotNull(nm.getNotification(2));
        service.onPeerConnected(node);
        assertNull(nm.getNotification(2));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.key_phone_delay), "60000").commit();
        // With a 60000 ms delay, a disconnect only schedules an alarm about a minute ahead. The
        // 5000 ms tolerance allows for elapsed test time.
        service.onPeerDisconnected(node);
        assertNull(nm.getNotification(2));
        ShadowAlarmManager.ScheduledAlarm alarm = am.peekNextScheduledAlarm();
        assertEquals(60000, alarm.triggerAtTime - System.currentTimeMillis(), 5000);
        // Delivering the alarm's saved intent to the receiver, as the alarm would, posts the
        // notification.
        new OnWhereMyWatchNotification().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertNotNull(nm.getNotification(2));
        // Reconnecting cancels both the notification and the pending alarm.
        service.onPeerConnected(node);
        assertNull(nm.getNotification(2));
        assertNull(am.peekNextScheduledAlarm());
    }

    @Test
    public void analyticsHits() {
        // Opening AlarmActivity logs the first expected hit.
        Robolectric.buildActivity(AlarmActivity.class).setup();
        // A first-launch time of 1 ms after the epoch is long past, so MainActivity shows the rate
        // dialog, and the neutral button answers later.
        app.getSharedPreferences("rate_app", 0).edit().putLong("date_first_launch", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fakes a completed purchase with this order id, which the fifth hit reports as its
        // transaction id.
        BillingHelper.setBoughtByTest("order-1");
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.action_buy));
        Robolectric.buildActivity(PurchaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()
                .findViewById(R.id.buy).performClick();
        List<Map<String, String>> hits = AnalyticsTracker.getTracker(app).hits;
        // Each hit is rendered as category/action/label from its &ec, &ea and &el parameters, in
        // the order the screens produced them.
        assertEquals(List.of("alarm/use find alarm/use find alarm", "rateMe/show later/show later",
                        "purchases/read about PRO license/buyreason_main_menu", "purchases/PRO license purchased/buyreason_main_menu"),
                hits.subList(0, 4).stream().map(h -> h.get("&ec") + "/" + h.get("&ea") + "/" + h.get("&el")).collect(Collectors.toList()));
        assertEquals("order-1", hits.get(4).get("&ti"));
    }
}
