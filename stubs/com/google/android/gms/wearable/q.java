package com.google.android.gms.wearable;

/** Stand-in for Play services' message event. */
public class q {
    private final String path;

    public q(String path) {
        this.path = path;
    }

    public String a() {
        return path;
    }
}
