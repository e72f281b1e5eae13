package com.google.android.gms.wearable;

/** Stand-in for Play services' node: a connected device. */
public class Node {
    private final String id;

    public Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
