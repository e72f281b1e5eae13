package com.google.android.gms.common;

/** Stand-in for Play services' connection result: the in-memory data layer never fails to connect. */
public class ConnectionResult {
}
