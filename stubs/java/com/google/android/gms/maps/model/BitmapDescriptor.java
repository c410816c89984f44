/*
 * Stand-in for Google Play services maps' BitmapDescriptor (not served from Maven Central): an
 * opaque marker icon; the stand-in map draws nothing, so it holds nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
