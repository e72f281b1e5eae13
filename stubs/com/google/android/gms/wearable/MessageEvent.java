package com.google.android.gms.wearable;

/** Stand-in for Play services' message event. */
public class MessageEvent {
    private final String path;

    public MessageEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
