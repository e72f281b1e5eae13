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
    static final String SOUND = "/net.garrorel.findmyphone.sound_alarm";
    Application app;
    SharedPreferences prefs;
    ShadowVibrator vib;
    ShadowAlarmManager alarms;
    r node = new r("phone");

    @Before
    public void setUp() {
        x.a.items.clear();
        x.d.connected.clear();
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
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.setupService(FindMyPhoneService.class).onHandleIntent(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean alarmOn() {
        return n.a(x.a.items.get(SOUND).a()).c("sound_alarm_on");
    }

    static void putAlarm(boolean on) {
        w req = w.a(SOUND);
        req.a().a("sound_alarm_on", on);
        x.a.a(null, req.b());
    }

    static String text(FindMyPhoneActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void assertConnBroadcast(boolean state) {
        List<Intent> b = shadowOf(app).getBroadcastIntents();
        Intent last = b.get(b.size() - 1);
        assertEquals("net.garrorel.findmyphone.activity.isconnected", last.getAction());
        assertEquals(state, last.getBooleanExtra("action_state", !state));
    }

    @Test
    public void tapRingsAndStopsPhone() {
        FindMyPhoneActivity a = Robolectric.buildActivity(FindMyPhoneActivity.class).setup().get();
        drain();
        assertEquals("Tap to find your phone", text(a, R.id.status));
        assertEquals("Phone not connected", text(a, R.id.hint));
        assertEquals(View.VISIBLE, a.findViewById(R.id.hint).getVisibility());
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
        x.d.connected.add(node);
        putAlarm(true);
        ActivityController<FindMyPhoneActivity> c = Robolectric.buildActivity(FindMyPhoneActivity.class).setup();
        drain();
        assertEquals("Tap to stop", text(c.get(), R.id.status));
        assertEquals(View.INVISIBLE, c.get().findViewById(R.id.hint).getVisibility());
        c.pause();
        drain();
        assertFalse(alarmOn());
    }

    @Test
    public void phonePrefsStored() {
        ListenerService s = Robolectric.setupService(ListenerService.class);
        w req = w.a("/net.garrorel.findmyphone.pref");
        req.a().a("notification_enable", false);
        req.a().a("notification_delay", "0x10");
        req.a().a("notification_intensity", "high");
        req.a().a("notification_duration", "5000");
        s.a(new j(List.of(new i(1, req.b()))));
        assertFalse(prefs.getBoolean(app.getString(R.string.key_alarm_ntf), true));
        assertEquals(16, prefs.getLong(app.getString(R.string.key_alarm_delay), -1));
        assertEquals("high", prefs.getString(app.getString(R.string.key_alarm_intensity), ""));
        assertEquals("5000", prefs.getString(app.getString(R.string.key_alarm_duration), ""));
        req.a().a("notification_delay", "junk");
        s.a(new j(List.of(new i(1, req.b()))));
        assertEquals(0, prefs.getLong(app.getString(R.string.key_alarm_delay), -1));
    }

    @Test
    public void disconnectAlertsAndReconnectStops() {
        ListenerService s = Robolectric.setupService(ListenerService.class);
        s.b(node);
        assertTrue(vib.isVibrating());
        assertConnBroadcast(false);
        s.a(node);
        assertFalse(vib.isVibrating());
        assertConnBroadcast(true);
        prefs.edit().putLong(app.getString(R.string.key_alarm_delay), 5000).commit();
        s.b(node);
        assertFalse(vib.isVibrating());
        assertNotNull(alarms.peekNextScheduledAlarm());
        new OnFindMyPhoneNotification().onReceive(app, new Intent());
        assertTrue(vib.isVibrating());
        s.a(node);
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(vib.isVibrating());
    }

    @Test
    public void noAlertWhenOffOrAfterShutdown() {
        ListenerService s = Robolectric.setupService(ListenerService.class);
        prefs.edit().putBoolean(app.getString(R.string.key_alarm_ntf), false).commit();
        s.b(node);
        assertFalse(vib.isVibrating());
        assertConnBroadcast(false);
        prefs.edit().clear().commit();
        new OnShutDown().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        s.b(node);
        assertFalse(vib.isVibrating());
    }

    @Test
    public void stopMessageCancelsAlarm() {
        putAlarm(true);
        Robolectric.setupService(ListenerService.class).a(new q("net.garrorel.findmyphone.stopalarm"));
        drain();
        assertFalse(alarmOn());
    }

    @Test
    public void alertPatternFollowsIntensityAndDuration() {
        prefs.edit().putString(app.getString(R.string.key_alarm_intensity), "high")
                .putString(app.getString(R.string.key_alarm_duration), "3000").commit();
        AlarmHelper.start(app);
        assertArrayEquals(new long[]{0, 900, 100, 900, 100, 900}, vib.getPattern());
        prefs.edit().putString(app.getString(R.string.key_alarm_intensity), "low").commit();
        AlarmHelper.start(app);
        assertArrayEquals(new long[]{0, 200, 800, 200, 800, 200}, vib.getPattern());
    }
}
