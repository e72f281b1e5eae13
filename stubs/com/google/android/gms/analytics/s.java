package com.google.android.gms.analytics;

/** Stand-in for Play services' item hit builder. */
public class s extends HitBuilder<s> {
    public s() {
        super("item");
    }

    /** Transaction id. */
    public s a(String id) {
        return set("&ti", id);
    }

    /** Name. */
    public s b(String name) {
        return set("&in", name);
    }

    /** SKU. */
    public s c(String sku) {
        return set("&ic", sku);
    }

    /** Category. */
    public s d(String category) {
        return set("&iv", category);
    }

    /** Price. */
    public s a(double price) {
        return set("&ip", price);
    }

    /** Quantity. */
    public s a(long quantity) {
        return set("&iq", quantity);
    }

    /** Currency code. */
    public s e(String currency) {
        return set("&cu", currency);
    }
}
