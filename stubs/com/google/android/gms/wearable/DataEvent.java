/*
 * A class built directly with a type and item here, whereas Play services' DataEvent is an
 * interface.
 */
package com.google.android.gms.wearable;

/** Stand-in for Play services' data event. */
public class DataEvent {
    public static final int TYPE_CHANGED = 1;
    public static final int TYPE_DELETED = 2;

    private final int type;
    private final DataItem item;

    public DataEvent(int type, DataItem item) {
        this.type = type;
        this.item = item;
    }

    public DataItem getDataItem() {
        return item;
    }

    public int getType() {
        return type;
    }
}
