package com.google.android.gms.common.api;

/** Stand-in for Play services' pending result: the in-memory data layer answers at once. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Waits and gives the result. */
    public R await() {
        return result;
    }
}
