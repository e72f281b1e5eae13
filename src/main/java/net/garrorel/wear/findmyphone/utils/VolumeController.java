package net.garrorel.wear.findmyphone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

/** Utility for controlling the volume and soundscheme. */
public class VolumeController
{
    /** App context. */
    private Context context = null;
    /** The AudioManager. */
    private AudioManager audioManager = null;

    /** Construct a new volume controller. */
    public VolumeController( Context context )
    {
        this.context = context;
        audioManager = ( AudioManager )context.getSystemService( Context.AUDIO_SERVICE );
    }

    /** Restore the saved volume and sound scheme. */
    public void restoreVolume()
    {
        // Restore the old saved alarm volume and ringer mode.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
        // When nothing was saved, the defaults are full alarm volume and normal ringer mode. The
        // keys are never cleared, so repeated calls restore the same values.
        final int savedVolume = prefs.getInt( "VolumeController_SavedVolume", audioManager.getStreamMaxVolume( AudioManager.STREAM_ALARM ) );
        final int savedRingerMode = prefs.getInt( "VolumeController_SavedRingerMode", AudioManager.RINGER_MODE_NORMAL );

        audioManager.setStreamVolume( AudioManager.STREAM_ALARM, savedVolume, 0 );
        audioManager.setRingerMode( savedRingerMode );
    }

    /**
     * Sets the alarm volume to the specified percent.
     * @param percent The percent to set the alarm volume to.
     */
    public void setVolumePercent( final int percent )
    {
        // Save the old alarm volume.
        final int savedVolume = audioManager.getStreamVolume( AudioManager.STREAM_ALARM );
        // Save the old ringer mode.
        final int savedRingerMode = audioManager.getRingerMode();
        // Set the alarm volume to the user desired volume.
        audioManager.setStreamVolume( AudioManager.STREAM_ALARM, ( int )( audioManager.getStreamMaxVolume( AudioManager.STREAM_ALARM ) * ( percent / 100f ) ), 0 );
        // Set the ringer mode to normal.
        audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );

        // Save the old volume and ringer mode for later restoration.
        final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences( context ).edit();
        // The values were read before the changes above. Calling setVolumePercent twice without
        // restoring stores the already-raised settings, and the originals are lost.
        prefs.putInt( "VolumeController_SavedVolume", savedVolume );
        prefs.putInt( "VolumeController_SavedRingerMode", savedRingerMode );
        // commit() writes synchronously, so the saved values are persisted before this method
        // returns.
        prefs.commit();
    }
}
