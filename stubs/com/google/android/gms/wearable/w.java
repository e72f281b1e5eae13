package com.google.android.gms.wearable;

/** Stand-in for Play services' put-data-map request. */
public class w {
    private final String path;
    private final n map = new n();

    private w(String path) {
        this.path = path;
    }

    public static w a(String path) {
        return new w(path);
    }

    /** The map to fill. */
    public n a() {
        return map;
    }

    /** The request to put: the data item under this path. */
    public k b() {
        return new k(path, map.toByteArray());
    }
}
