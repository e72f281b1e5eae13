package com.google.android.gms.common.api;

/** Stand-in for Play services' API token, handed to the client builder. */
public final class Api {
}
