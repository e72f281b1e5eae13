package com.google.android.gms.analytics;

/** Stand-in for Play services' transaction hit builder. */
public class t extends HitBuilder<t> {
    public t() {
        super("transaction");
    }

    /** Transaction id. */
    public t a(String id) {
        return set("&ti", id);
    }

    /** Affiliation. */
    public t b(String affiliation) {
        return set("&ta", affiliation);
    }

    /** Revenue. */
    public t a(double revenue) {
        return set("&tr", revenue);
    }

    /** Tax. */
    public t b(double tax) {
        return set("&tt", tax);
    }

    /** Shipping. */
    public t c(double shipping) {
        return set("&ts", shipping);
    }

    /** Currency code. */
    public t c(String currency) {
        return set("&cu", currency);
    }
}
