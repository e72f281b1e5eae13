package com.google.android.gms.analytics;

/** Stand-in for Play services' event hit builder. */
public class p extends HitBuilder<p> {
    public p() {
        super("event");
    }

    /** Category. */
    public p a(String category) {
        return set("&ec", category);
    }

    /** Action. */
    public p b(String action) {
        return set("&ea", action);
    }

    /** Label. */
    public p c(String label) {
        return set("&el", label);
    }
}
