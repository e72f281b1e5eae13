package net.garrorel.wear.findmyphone.utils;

import android.content.Context;
import android.os.PowerManager;

/** Responsible for managing and acquiring/releasing device wake locks. */
public abstract class WakeLockManager
{
    /** Unique lock for the wake lock. */
    private static Object lock = new Object();
    /** The active wake lock. */
    private static PowerManager.WakeLock wakeLock;

    /** Releases the wake lock if it is held. */
    public static void releaseWakeLock()
    {
        synchronized( lock )
        {
            if( wakeLock != null )
            {
                wakeLock.release();
                // Cleared so a second release is a no-op rather than releasing an unheld lock.
                wakeLock = null;
            }
        }
    }

    /** @param context Context from which to obtain a PowerManager system service. */
    public static void acquireWakeLock( Context context )
    {
        synchronized( lock )
        {
            if( wakeLock != null )
            {
                // A held lock is released before it is replaced, so repeated acquires never leave
                // one orphaned.
                wakeLock.release();
            }
            wakeLock = ( ( PowerManager )context.getSystemService( Context.POWER_SERVICE ) ).newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, "FindMyPhone_WakeLocker_Mobile" );
            // No timeout is given, so the lock stays held until releaseWakeLock runs.
            wakeLock.acquire();
        }
    }
}
