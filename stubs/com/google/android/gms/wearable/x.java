package com.google.android.gms.wearable;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Play services' Wearable entry point: an in-memory data layer shared by the phone's
 * and the watch's code in one process. Its connected nodes are those a run or test adds.
 */
public final class x {
    public static final com.google.android.gms.common.api.a l = new com.google.android.gms.common.api.a();
    public static final DataApi a = new DataApi();
    public static final MessageApi c = new MessageApi();
    public static final NodeApi d = new NodeApi();

    private x() {
    }

    public static final class DataApi {
        /** The data items put so far, by path. */
        public final Map<String, k> items = new LinkedHashMap<>();

        /** All data items. */
        public synchronized PendingResult<m> a(com.google.android.gms.common.api.n client) {
            return new PendingResult<>(new m(new ArrayList<>(items.values())));
        }

        /** Puts a data item, replacing the one under its path. */
        public synchronized PendingResult<k> a(com.google.android.gms.common.api.n client, k request) {
            items.put(request.path, request);
            return new PendingResult<>(request);
        }
    }

    public static final class MessageApi {
        /** The paths of the messages sent, by node id. */
        public final Map<String, List<String>> sent = new LinkedHashMap<>();

        public synchronized PendingResult<Status> a(com.google.android.gms.common.api.n client, String nodeId,
                                                    String path, byte[] data) {
            sent.computeIfAbsent(nodeId, id -> new ArrayList<>()).add(path);
            return new PendingResult<>(new Status(true));
        }
    }

    public static final class NodeApi {
        /** The connected nodes: none until a run or test adds them. */
        public final List<r> connected = new CopyOnWriteArrayList<>();

        public PendingResult<t> a(com.google.android.gms.common.api.n client) {
            return new PendingResult<>(new t(new ArrayList<>(connected)));
        }
    }
}
