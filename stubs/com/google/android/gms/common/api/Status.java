package com.google.android.gms.common.api;

/** Stand-in for Play services' call status. */
public class Status {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
