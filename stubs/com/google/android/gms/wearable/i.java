package com.google.android.gms.wearable;

/** Stand-in for Play services' data event: 1 changed, 2 deleted. */
public class i {
    private final int type;
    private final k item;

    public i(int type, k item) {
        this.type = type;
        this.item = item;
    }

    public k a() {
        return item;
    }

    public int b() {
        return type;
    }
}
