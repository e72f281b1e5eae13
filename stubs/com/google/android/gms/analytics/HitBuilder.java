package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Play services' hit builders: the fields of one hit, in Measurement Protocol names. */
abstract class HitBuilder<T extends HitBuilder<T>> {
    private final Map<String, String> fields = new HashMap<>();

    HitBuilder(String type) {
        fields.put("&t", type);
    }

    @SuppressWarnings("unchecked")
    T set(String name, Object value) {
        fields.put(name, String.valueOf(value));
        return (T) this;
    }

    /** The hit. */
    public Map<String, String> a() {
        return new HashMap<>(fields);
    }
}
