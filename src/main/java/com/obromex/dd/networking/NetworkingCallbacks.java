package com.obromex.dd.networking;

import android.content.Context;

/**
 * Holds the owning service. Neither callback uses the context.
 */
class NetworkingCallbacks implements com.b.a.a.b.b_2 {

    final NetworkingService service;

    NetworkingCallbacks(NetworkingService service) {
        this.service = service;
    }

    @Override
    public void b(Context context) {
    }

    @Override
    public boolean a(Context context) {
        return true;
    }
}
