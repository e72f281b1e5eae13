package com.google.android.gms.analytics;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Play services' analytics tracker: records and logs each hit instead of sending it. */
public class Tracker {
    /** The hits sent so far, oldest first. */
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();

    public void send(Map<String, String> hit) {
        hits.add(hit);
        Log.i("Analytics", "hit " + hit);
    }
}
