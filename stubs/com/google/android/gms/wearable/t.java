package com.google.android.gms.wearable;

import java.util.List;

/** Stand-in for Play services' connected-nodes result. */
public class t {
    private final List<r> nodes;

    t(List<r> nodes) {
        this.nodes = nodes;
    }

    public List<r> b() {
        return nodes;
    }
}
