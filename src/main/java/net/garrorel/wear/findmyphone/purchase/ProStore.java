/*
 * Stores the PRO flag in the private "pro" preferences; it reads as false until something sets it.
 */
package net.garrorel.wear.findmyphone.purchase;

import android.content.Context;

/**
 * Keeps whether PRO is unlocked; only a purchase or a restore sets it.
 */
public class ProStore {

    public static boolean isProUnlocked(Context context) {
        return context.getSharedPreferences("pro", Context.MODE_PRIVATE).getBoolean("unlocked", false);
    }

    public static void setProUnlocked(Context context, boolean unlocked) {
        // commit writes before returning, so a following isProUnlocked sees the new value.
        context.getSharedPreferences("pro", Context.MODE_PRIVATE).edit().putBoolean("unlocked", unlocked).commit();
    }
}
