package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Status;

import java.util.Iterator;
import java.util.List;

/** Stand-in for Play services' data item buffer. */
public class m implements Iterable<k> {
    private final List<k> items;

    m(List<k> items) {
        this.items = items;
    }

    public Status a() {
        return new Status(true);
    }

    @Override
    public Iterator<k> iterator() {
        return items.iterator();
    }

    /** Releases the buffer. */
    public void c() {
    }
}
