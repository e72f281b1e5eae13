/*
 * Builds Play Store links for this app's own package, as a web URL and as a market: URI for the
 * store app.
 */
package net.garrorel.wear.findmyphone.utils;

import android.content.Context;

public class StoreLinks {

    public static String getWebStoreUrl(Context ctx) {
        return "https://play.google.com/store/apps/details?id=" + ctx.getApplicationInfo().packageName;
    }

    public static String getMarketUrl(Context ctx) {
        return "market://details?id=" + ctx.getApplicationInfo().packageName;
    }
}
