/*
 * Stand-in for RoboSpice's SpiceService (not served from Maven Central). Nothing binds it: a
 * SpiceManager makes one instance of its service class and asks it for its network state
 * checker; the requests run on the SpiceManager's worker thread.
 */
package com.octo.android.robospice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.octo.android.robospice.networkstate.NetworkStateChecker;

public abstract class SpiceService extends Service {

    protected abstract NetworkStateChecker getNetworkStateChecker();

    /**
     * Gives null, where the library's service returns a binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
