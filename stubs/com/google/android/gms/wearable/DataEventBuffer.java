package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

/** Stand-in for Play services' data event buffer, built by whoever plays the host. */
public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    public DataEventBuffer(List<DataEvent> events) {
        this.events = events;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    /**
     * Does nothing here; Play services frees the buffer's data.
     */
    public void release() {
    }
}
