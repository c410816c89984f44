/*
 * Stand-in for Google Play services maps' UiSettings (not served from Maven Central): the map's
 * on-screen controls; the stand-in map shows none, so the setters change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
