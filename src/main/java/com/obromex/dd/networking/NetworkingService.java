/*
 * Runs RoboSpice requests with no result cache, since it extends UncachedSpiceService, and uses
 * NetworkingCallbacks as its network-state checker.
 */
package com.obromex.dd.networking;

import com.octo.android.robospice.UncachedSpiceService;

public class NetworkingService extends UncachedSpiceService {
    public NetworkingService() {
        // Sets the level on Ln's shared config in the constructor, before the service handles any
        // request.
        roboguice.util.temp.Ln.getConfig().setLoggingLevel(6);
    }

    @Override
    protected com.octo.android.robospice.networkstate.NetworkStateChecker getNetworkStateChecker() {
        return new NetworkingCallbacks(this);
    }

}
