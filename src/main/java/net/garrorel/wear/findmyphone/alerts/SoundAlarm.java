/*
 * Sets the alarm stream to the requested volume and plays the ringtone in a loop through a
 * MediaPlayer. When gradual, it posts itself to the main looper each second to raise the player
 * volume. The on flag makes repeated turnOn or turnOff calls do nothing. turnOff cancels pending
 * steps, frees the player and restores the stream volume.
 */
package net.garrorel.wear.findmyphone.alerts;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.garrorel.wear.findmyphone.utils.RingtonePlayer;
import net.garrorel.wear.findmyphone.utils.VolumeController;

/**
 * Plays the ringtone in a loop on the alarm stream, set to the chosen volume; when gradual, the
 * player's loudness rises to it step by step. Turning off puts the saved alarm volume back.
 */
public class SoundAlarm implements Actuator, Runnable {
    /** Gradual loudness rises by this many percent each second. */
    private static final int STEP = 10;

    private final Context context;
    private final String ringtone;
    private final int volume;
    private final boolean gradual;
    private final VolumeController volumeController;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean on = false;
    private int level;

    public SoundAlarm(Context context, String ringtone, int volume, boolean gradual) {
        this.context = context;
        this.ringtone = ringtone;
        this.volume = volume;
        this.gradual = gradual;
        volumeController = new VolumeController(context);
    }

    @Override
    public void turnOn() {
        if (on) {
            return;
        }
        on = true;
        volumeController.setVolumePercent(volume);
        player = RingtonePlayer.createRingtonePlayer(context, ringtone);
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM).build());
            player.setLooping(true);
            // Gradual playback starts at 10 percent of the stream volume; otherwise it plays at
            // full volume.
            level = gradual ? STEP : 100;
            player.setVolume(level / 100f, level / 100f);
            player.prepare();
            player.start();
            if (level < 100) {
                handler.postDelayed(this, 1000);
            }
        } catch (Exception e) {
            // A failure to play is only logged; on stays true, so turnOff still runs and restores
            // the volume.
            Log.e("SoundAlarm", "Can't play the alarm: " + e);
        }
    }

    /** One step of the gradual rise. */
    @Override
    public void run() {
        // The level is capped at 100: starting from 10, it reaches 100 after nine runs, nine
        // seconds after the start, and posting stops there.
        level = Math.min(100, level + STEP);
        player.setVolume(level / 100f, level / 100f);
        if (level < 100) {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void turnOff() {
        if (!on) {
            return;
        }
        on = false;
        // The pending step is removed first, so no step touches the player after it is released.
        handler.removeCallbacks(this);
        if (player != null) {
            player.release();
            player = null;
        }
        volumeController.restoreVolume();
    }
}
