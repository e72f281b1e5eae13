/*
 * Robolectric tests of AlarmService and the effects it drives: ringtone playback through
 * ShadowMediaPlayer, vibration, the camera torch, alarm-stream volume and AlarmActivity's screen
 * brightness. Commands go out through AlarmService.sendCommand as started-service intents. run()
 * takes the next intent aimed at AlarmService from the shadow application and hands it to the
 * single instance kept in svc, so every command reaches the same service until a test resets svc.
 * Command 0 starts the alarm and 1 stops it, and open() builds whichever activity the service
 * queued last.
 */
package net.garrorel.wear.findmyphone.service;

import static android.media.AudioManager.STREAM_ALARM;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.purchase.ProStore;
import net.garrorel.wear.findmyphone.ui.AlarmActivity;
import net.garrorel.wear.findmyphone.ui.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    Application app;
    SharedPreferences prefs;
    AudioManager am;
    ShadowVibrator vib;
    ShadowCameraManager cams;
    /**
     * Filled by the create listener in setUp in creation order, so a fallback player created after
     * a failed one is the last entry.
     */
    List<ShadowMediaPlayer> players = new ArrayList<>();
    DataSource def;
    AlarmService svc;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        am = app.getSystemService(AudioManager.class);
        // A baseline of 2 lets stopButtonStopsEverything check that stopping restores the volume
        // the alarm raised.
        am.setStreamVolume(STREAM_ALARM, 2, 0);
        vib = shadowOf(app.getSystemService(Vibrator.class));
        cams = shadowOf(app.getSystemService(CameraManager.class));
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        // One camera with a flash unit, so the service has a torch to switch on and off.
        shadowOf(cc).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        cams.addCamera("0", cc);
        app.getSystemService(CameraManager.class).setTorchMode("0", false); // else getTorchMode throws
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        def = DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        // The empty MediaInfo lets ShadowMediaPlayer play the default ringtone, while a source
        // with no registered info cannot be played.
        ShadowMediaPlayer.addMediaInfo(def, new MediaInfo());
    }

    void set(int key, boolean on) {
        prefs.edit().putBoolean(app.getString(key), on).commit();
    }

    /**
     * Volume 60 and brightness 30 act as percentages: menuTestStartsAlarm expects 60% of the
     * maximum alarm volume and a window brightness of 0.3.
     */
    void effectsOn(boolean on) {
        set(R.string.key_pref_vibro, on);
        set(R.string.key_pref_flash, on);
        prefs.edit().putInt(app.getString(R.string.key_pref_volume), 60)
                .putInt(app.getString(R.string.key_pref_brightness), 30).commit();
    }

    /**
     * Discards started-service intents for other classes until one for c turns up. One must be
     * queued, since an empty queue yields null and the loop then throws.
     */
    Intent next(Class<?> c) {
        Intent i;
        while (!(i = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(c.getName()));
        return i;
    }

    void send(int command) {
        AlarmService.sendCommand(app, command);
        run();
    }

    void run() {
        // Created on first use and reused, so later commands act on the running alarm; setting svc
        // to null gets a fresh instance.
        if (svc == null) svc = Robolectric.setupService(AlarmService.class);
        svc.onStartCommand(next(AlarmService.class), 0, 1);
    }

    AlarmActivity open() {
        return Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Newest player only, because a ringtone fallback leaves the failed player earlier in the
     * list.
     */
    ShadowMediaPlayer player() {
        return players.get(players.size() - 1);
    }

    @Test
    public void menuTestStartsAlarm() {
        effectsOn(true);
        ProStore.setProUnlocked(app, true); // locked, the settings screen turns flash off
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = new RoboMenu(m);
        m.onCreateOptionsMenu(menu);
        m.onOptionsItemSelected(menu.findItem(R.id.action_test));
        run();
        assertEquals(STARTED, player().getState());
        assertEquals(def, player().getDataSource());
        // With a maximum of 7, for example, 0.6 × 7 = 4.2 truncates to 4.
        assertEquals((int) (am.getStreamMaxVolume(STREAM_ALARM) * 0.6f), am.getStreamVolume(STREAM_ALARM));
        assertTrue(vib.isVibrating());
        assertTrue(cams.getTorchMode("0"));
        assertEquals(0.3f, open().getWindow().getAttributes().screenBrightness, 1e-6);
    }

    @Test
    public void stopButtonStopsEverything() {
        effectsOn(true);
        send(0);
        open().findViewById(R.id.stop).performClick();
        run();
        assertEquals(END, player().getState());
        assertFalse(vib.isVibrating());
        assertFalse(cams.getTorchMode("0"));
        // Back to the 2 set in setUp, so stopping undoes the volume change.
        assertEquals(2, am.getStreamVolume(STREAM_ALARM));
        // Stopping also starts WearNotifyService with the stop action, which PhoneWearTest follows
        // through to the watch.
        assertEquals("net.garrorel.wear.findmyphone.service.action.NOTIFY_STOP", next(WearNotifyService.class).getAction());
    }

    @Test
    public void watchRequestWithEffectsOffAndStopClosesActivity() {
        effectsOn(false);
        send(0);
        assertEquals(STARTED, player().getState());
        assertFalse(vib.isVibrating());
        assertFalse(cams.getTorchMode("0"));
        AlarmActivity a = open();
        send(1);
        // Runs main-looper work queued by the stop before checking that the activity is closing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unplayableRingtoneFallsBack() throws Exception {
        // No MediaInfo is registered for this source, so the shadow cannot play it and the service
        // must fall back to the default ringtone.
        prefs.edit().putString(app.getString(R.string.key_pref_ringtone), "content://none/1").commit();
        send(0);
        assertEquals(def, player().getDataSource());
        assertEquals(STARTED, player().getState());
        prefs.edit().clear().commit();
        // Now every source is playable except the default, which throws IOException. A new service
        // instance forces a fresh start, so the player must use some source other than the
        // default.
        ShadowMediaPlayer.setMediaInfoProvider(d -> new MediaInfo());
        ShadowMediaPlayer.addException(def, new IOException());
        svc = null;
        send(0);
        assertNotEquals(def, player().getDataSource());
        assertEquals(STARTED, player().getState());
    }

    @Test
    public void gradualVolumeRises() {
        set(R.string.key_pref_gradual, true);
        send(0);
        // Gradual mode starts at 0.1 and adds 0.1 per second: 0.2 after one second. After ten more
        // seconds the 1.2 it would reach is held at 1.
        assertEquals(0.1f, player().getLeftVolume(), 1e-6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.2f, player().getLeftVolume(), 1e-6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1f, player().getLeftVolume(), 1e-6);
    }
}
