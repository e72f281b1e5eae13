package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

/** Stand-in for Play services' data event buffer, built by whoever plays the host. */
public class j implements Iterable<i> {
    private final List<i> events;

    public j(List<i> events) {
        this.events = events;
    }

    @Override
    public Iterator<i> iterator() {
        return events.iterator();
    }

    /** Releases the buffer. */
    public void c() {
    }
}
