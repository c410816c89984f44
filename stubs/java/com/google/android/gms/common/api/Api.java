/*
 * Stand-in for Google Play services' Api (not served from Maven Central): names a service a
 * stand-in GoogleApiClient is built for.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
