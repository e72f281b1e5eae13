/*
 * On each process start, asks SilentRestore to restore an earlier PRO purchase before any activity
 * or service of the app is created.
 */
package net.garrorel.wear.findmyphone;

import android.app.Application;

import net.garrorel.wear.findmyphone.utils.SilentRestore;

public class App extends Application {

    /** The store's public key for this app; none is held here. */
    public static String licenseKey = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Restores a PRO purchase made earlier, e.g. on another device.
        SilentRestore.restoreSilently(this);
    }
}
