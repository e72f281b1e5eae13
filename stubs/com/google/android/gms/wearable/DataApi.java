package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Play services' data API. */
public final class DataApi {
    /** The data items put so far, by path. */
    public final Map<String, DataItem> items = new LinkedHashMap<>();

    DataApi() {
    }

    public synchronized PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
        return new PendingResult<>(new DataItemBuffer(new ArrayList<>(items.values())));
    }

    /** Puts a data item, replacing the one under its path. */
    public synchronized PendingResult<DataItem> putDataItem(GoogleApiClient client, DataItem request) {
        // Raises no data event, whereas in Play services the put reaches other nodes'
        // onDataChanged.
        items.put(request.path, request);
        return new PendingResult<>(request);
    }
}
