package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/** Stand-in for Play services' API client: connects at once to the in-memory data layer. */
public class n {
    private boolean connected;

    /** Connects, blocking until done. */
    public void a(long timeout, TimeUnit unit) {
        connected = true;
    }

    /** Connected? */
    public boolean d() {
        return connected;
    }

    /** Disconnects. */
    public void c() {
        connected = false;
    }
}
