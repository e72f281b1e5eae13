package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Play services' analytics service, which is not rebuilt: it hands out a recording tracker. */
public class l {
    private l() {
    }

    public static l a(Context context) {
        return new l();
    }

    /** The tracker configured by the given XML resource. */
    public w a(int configResId) {
        return new w();
    }
}
