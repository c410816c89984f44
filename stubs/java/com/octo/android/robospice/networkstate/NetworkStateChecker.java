/*
 * Stand-in for RoboSpice's NetworkStateChecker (not served from Maven Central): asked by the
 * service whether requests may go to the network.
 */
package com.octo.android.robospice.networkstate;

import android.content.Context;

public interface NetworkStateChecker {

    boolean isNetworkAvailable(Context context);

    void checkPermissions(Context context);
}
