package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for Play services' wearable listener service: the host calls these on events. */
public abstract class ab extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Data changed. */
    public void a(j dataEvents) {
    }

    /** Message received. */
    public void a(q messageEvent) {
    }

    /** Peer connected. */
    public void a(r peer) {
    }

    /** Peer disconnected. */
    public void b(r peer) {
    }
}
