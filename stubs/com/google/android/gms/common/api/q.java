package com.google.android.gms.common.api;

import android.os.Bundle;

/** Stand-in for Play services' connection callbacks. */
public interface q {
    /** Connection suspended. */
    void a(int cause);

    /** Connected. */
    void a(Bundle connectionHint);
}
