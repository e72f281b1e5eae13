package com.google.android.gms.wearable;

/** Stand-in for Play services' node: a connected device. */
public class r {
    private final String id;

    public r(String id) {
        this.id = id;
    }

    public String a() {
        return id;
    }
}
