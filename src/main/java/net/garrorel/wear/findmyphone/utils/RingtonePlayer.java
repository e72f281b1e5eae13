/*
 * Creates MediaPlayer instances for an alarm sound without preparing them, so callers still call
 * prepare and start. createRingtonePlayer first tries the requested ringtone, then the system
 * default alarm, then a sound packed in the app's raw resources via createRawPlayer.
 */
package net.garrorel.wear.findmyphone.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;

import net.garrorel.wear.findmyphone.R;

public class RingtonePlayer {


    public static MediaPlayer createRawPlayer(final Context ctx, final int rawResource) {

        // Raw resources sit inside the package file, so the player needs the descriptor plus this
        // resource's offset and length within it.
        AssetFileDescriptor afd = ctx.getResources().openRawResourceFd(rawResource);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            // Null is returned when the source cannot be set.
            player = null;
        } finally {
            try {
                // The descriptor is closed in every case; MediaPlayer keeps its own access once
                // setDataSource returns.
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return player;
    }

    public static MediaPlayer createRingtonePlayer(final Context ctx, final String rtUri) {
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            Uri uri = Uri.parse(rtUri);
            // An empty string means no choice was made and selects the system default alarm sound.
            player.setDataSource(ctx, rtUri.length() == 0 ?
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) :
                    uri);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                player.release();
                player = new MediaPlayer();
                // The second try uses the default alarm when the given URI cannot be opened.
                player.setDataSource(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            }  catch (Exception e2) {
                e2.printStackTrace();
                player.release();
                // The last resort is the bundled sound, which is still null if that fails too.
                player = RingtonePlayer.createRawPlayer(ctx, R.raw.hassium);
            }
        }

        return player;
    }
}
