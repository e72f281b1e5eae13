package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Play services' analytics service, which is not rebuilt: it hands out a recording tracker. */
public class GoogleAnalytics {
    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /** The tracker configured by the given XML resource. */
    public Tracker newTracker(int configResId) {
        // The configuration resource is ignored here, which Play services reads.
        return new Tracker();
    }
}
