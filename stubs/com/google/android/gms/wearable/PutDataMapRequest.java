package com.google.android.gms.wearable;

/** Stand-in for Play services' put-data-map request. */
public class PutDataMapRequest {
    private final String path;
    private final DataMap map = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    /** The map to fill. */
    public DataMap getDataMap() {
        return map;
    }

    /** The request to put: the data item under this path. */
    public DataItem asPutDataRequest() {
        // Yields a DataItem directly, where Play services gives a PutDataRequest.
        return new DataItem(path, map.toByteArray());
    }
}
