package com.google.android.gms.wearable;

/** Stand-in for Play services' data item: a data map's bytes under a path. */
public class DataItem {
    public final String path;
    private final byte[] data;

    public DataItem(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
