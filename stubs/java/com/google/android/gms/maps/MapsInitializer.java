/*
 * Stand-in for Google Play services maps' MapsInitializer (not served from Maven Central): the
 * stand-in maps need no set-up, so initialize always succeeds.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0, ConnectionResult.SUCCESS in the library. */
    public static int initialize(Context context) {
        return 0;
    }
}
