/*
 * Robolectric tests of the watch side. They cover the toggle screen against the sound-alarm data
 * item, and ListenerService turning phone preferences and peer changes into stored settings,
 * broadcasts and vibration. They also cover the stop message and AlarmHelper's pattern. Services
 * started during a test run synchronously through drain, and data items, connected nodes and
 * static flags are reset before each test.
 */
package net.garrorel.wear.findmyphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.wearable.*;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    /**
     * Path of the data item whose "sound_alarm_on" flag says whether the phone should ring.
     */
    static final String SOUND = "/net.garrorel.findmyphone.sound_alarm";
    Application app;
    SharedPreferences prefs;
    ShadowVibrator vib;
    ShadowAlarmManager alarms;
    /**
     * Peer passed to the connection callbacks; adding it to the connected set marks the phone as
     * connected.
     */
    Node node = new Node("phone");

    @Before
    public void setUp() {
        Wearable.DataApi.items.clear();
        Wearable.NodeApi.connected.clear();
        // Static state outlives a single test, so ringing, resumed and lastPowerOffTime are reset
        // here; without the last one, a shutdown recorded by one test could carry into the next.
        FindMyPhoneActivity.ringing = false;
        ReflectionHelpers.setStaticField(FindMyPhoneActivity.class, "resumed", false);
        ReflectionHelpers.setStaticField(ListenerService.class, "lastPowerOffTime", 0L);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        vib = shadowOf(app.getSystemService(Vibrator.class));
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    void drain() {
        Intent i;
        // Handling one intent can start another service, so the loop runs until none is left, and
        // each intent goes to a fresh FindMyPhoneService.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.setupService(FindMyPhoneService.class).onHandleIntent(i);
        }
        // Idling the main looper then runs whatever the services posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean alarmOn() {
        // Throws if the item was never written, so a test must cause a write before asking.
        return DataMap.fromByteArray(Wearable.DataApi.items.get(SOUND).getData()).getBoolean("sound_alarm_on");
    }

    static void putAlarm(boolean on) {
        PutDataMapRequest req = PutDataMapRequest.create(SOUND);
        req.getDataMap().putBoolean("sound_alarm_on", on);
        Wearable.DataApi.putDataItem(null, req.asPutDataRequest());
    }

    static String text(FindMyPhoneActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void assertConnBroadcast(boolean state) {
        List<Intent> b = shadowOf(app).getBroadcastIntents();
        Intent last = b.get(b.size() - 1);
        assertEquals("net.garrorel.findmyphone.activity.isconnected", last.getAction());
        // The default is the opposite of the expected state, so a broadcast without the extra
        // fails.
        assertEquals(state, last.getBooleanExtra("action_state", !state));
    }

    @Test
    public void tapRingsAndStopsPhone() {
        FindMyPhoneActivity a = Robolectric.buildActivity(FindMyPhoneActivity.class).setup().get();
        // With no connected node, the hint stays visible after the launch services have run.
        drain();
        assertEquals("Tap to find your phone", text(a, R.id.status));
        assertEquals("Phone not connected", text(a, R.id.hint));
        assertEquals(View.VISIBLE, a.findViewById(R.id.hint).getVisibility());
        // Each tap sends the opposite of the ringing flag, so two taps turn the item on and then
        // off again.
        a.findViewById(R.id.toggle).performClick();
        drain();
        assertTrue(alarmOn());
        assertEquals("Tap to stop", text(a, R.id.status));
        a.findViewById(R.id.toggle).performClick();
        drain();
        assertFalse(alarmOn());
        assertEquals("Tap to find your phone", text(a, R.id.status));
    }

    @Test
    public void resumeShowsStoredStateAndPauseCancels() {
        Wearable.NodeApi.connected.add(node);
        // The alarm is already on before launch, so the status must come from the stored item
        // rather than from a tap.
        putAlarm(true);
        ActivityController<FindMyPhoneActivity> c = Robolectric.buildActivity(FindMyPhoneActivity.class).setup();
        drain();
        assertEquals("Tap to stop", text(c.get(), R.id.status));
        assertEquals(View.INVISIBLE, c.get().findViewById(R.id.hint).getVisibility());
        // Pausing the activity must turn the stored alarm off.
        c.pause();
        drain();
        assertFalse(alarmOn());
    }

    @Test
    public void phonePrefsStored() {
        ListenerService s = Robolectric.setupService(ListenerService.class);
        PutDataMapRequest req = PutDataMapRequest.create("/net.garrorel.findmyphone.pref");
        req.getDataMap().putBoolean("notification_enable", false);
        // The test expects "0x10" to be stored as the long 16, and an unparsable delay to be
        // stored as 0.
        req.getDataMap().putString("notification_delay", "0x10");
        req.getDataMap().putString("notification_intensity", "high");
        req.getDataMap().putString("notification_duration", "5000");
        s.onDataChanged(new DataEventBuffer(List.of(new DataEvent(DataEvent.TYPE_CHANGED, req.asPutDataRequest()))));
        assertFalse(prefs.getBoolean(app.getString(R.string.key_alarm_ntf), true));
        assertEquals(16, prefs.getLong(app.getString(R.string.key_alarm_delay), -1));
        assertEquals("high", prefs.getString(app.getString(R.string.key_alarm_intensity), ""));
        assertEquals("5000", prefs.getString(app.getString(R.string.key_alarm_duration), ""));
        // The same request is sent again with only the delay changed; the other keys keep their
        // values.
        req.getDataMap().putString("notification_delay", "junk");
        s.onDataChanged(new DataEventBuffer(List.of(new DataEvent(DataEvent.TYPE_CHANGED, req.asPutDataRequest()))));
        assertEquals(0, prefs.getLong(app.getString(R.string.key_alarm_delay), -1));
    }

    @Test
    public void disconnectAlertsAndReconnectStops() {
        ListenerService s = Robolectric.setupService(ListenerService.class);
        // With the default delay, the alert starts at once and the activity is told the phone is
        // gone.
        s.onPeerDisconnected(node);
        assertTrue(vib.isVibrating());
        assertConnBroadcast(false);
        s.onPeerConnected(node);
        assertFalse(vib.isVibrating());
        assertConnBroadcast(true);
        // With a 5000 ms delay, a disconnect only schedules an alarm; invoking the
        // OnFindMyPhoneNotification receiver by hand then starts the alert.
        prefs.edit().putLong(app.getString(R.string.key_alarm_delay), 5000).commit();
        s.onPeerDisconnected(node);
        assertFalse(vib.isVibrating());
        assertNotNull(alarms.peekNextScheduledAlarm());
        new OnFindMyPhoneNotification().onReceive(app, new Intent());
        assertTrue(vib.isVibrating());
        // Reconnecting cancels both the scheduled alarm and the running vibration.
        s.onPeerConnected(node);
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(vib.isVibrating());
    }

    @Test
    public void noAlertWhenOffOrAfterShutdown() {
        ListenerService s = Robolectric.setupService(ListenerService.class);
        prefs.edit().putBoolean(app.getString(R.string.key_alarm_ntf), false).commit();
        s.onPeerDisconnected(node);
        assertFalse(vib.isVibrating());
        // With alerts turned off, the disconnect is still broadcast; only the vibration is
        // skipped.
        assertConnBroadcast(false);
        // Clearing prefs restores the defaults, so the next silence comes from the shutdown
        // broadcast alone.
        prefs.edit().clear().commit();
        new OnShutDown().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        s.onPeerDisconnected(node);
        assertFalse(vib.isVibrating());
    }

    @Test
    public void stopMessageCancelsAlarm() {
        putAlarm(true);
        // The stop message turns the stored alarm off once the service it starts has run.
        Robolectric.setupService(ListenerService.class).onMessageReceived(new MessageEvent("net.garrorel.findmyphone.stopalarm"));
        drain();
        assertFalse(alarmOn());
    }

    @Test
    public void alertPatternFollowsIntensityAndDuration() {
        prefs.edit().putString(app.getString(R.string.key_alarm_intensity), "high")
                .putString(app.getString(R.string.key_alarm_duration), "3000").commit();
        AlarmHelper.start(app);
        // High means 900 ms pulses, so each gap is 100 ms, and three seconds give three pulses.
        assertArrayEquals(new long[]{0, 900, 100, 900, 100, 900}, vib.getPattern());
        // Only the intensity changes; the duration stays 3000, so low gives 200 ms pulses with 800
        // ms gaps.
        prefs.edit().putString(app.getString(R.string.key_alarm_intensity), "low").commit();
        AlarmHelper.start(app);
        assertArrayEquals(new long[]{0, 200, 800, 200, 800, 200}, vib.getPattern());
    }
}
