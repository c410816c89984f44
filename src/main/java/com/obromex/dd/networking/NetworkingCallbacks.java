/*
 * Serves as RoboSpice's network-state checker for NetworkingService: it skips the permission check
 * and always reports the network as available.
 */
package com.obromex.dd.networking;

import android.content.Context;

class NetworkingCallbacks implements com.octo.android.robospice.networkstate.NetworkStateChecker {

    final NetworkingService service;

    NetworkingCallbacks(NetworkingService service) {
        this.service = service;
    }

    @Override
    public void checkPermissions(Context context) {
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        return true;
    }
}
