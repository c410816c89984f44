/*
 * Stand-in for Google Play services' ConnectionResult (not served from Maven Central): the
 * stand-in GoogleApiClient never fails to connect, so none is ever made.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
