package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Play services' message API. */
public final class MessageApi {
    /** The paths of the messages sent, by node id. */
    public final Map<String, List<String>> sent = new LinkedHashMap<>();

    MessageApi() {
    }

    public synchronized PendingResult<Status> sendMessage(GoogleApiClient client, String nodeId,
                                                          String path, byte[] data) {
        // Keeps only the path; unlike Play services, no node's onMessageReceived gets the message.
        sent.computeIfAbsent(nodeId, id -> new ArrayList<>()).add(path);
        return new PendingResult<>(new Status(true));
    }
}
