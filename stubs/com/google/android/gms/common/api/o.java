package com.google.android.gms.common.api;

import android.content.Context;

/** Stand-in for Play services' API client builder. */
public class o {
    public o(Context context) {
    }

    public o a(a api) {
        return this;
    }

    public o a(q connectionCallbacks) {
        return this;
    }

    public o a(r failedListener) {
        return this;
    }

    public n b() {
        return new n();
    }
}
