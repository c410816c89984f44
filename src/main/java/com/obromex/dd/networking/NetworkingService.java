package com.obromex.dd.networking;

import com.b.a.a.i;

public class NetworkingService extends i {
    /**
     * Runs this setup call each time a service instance is created.
     */
    public NetworkingService() {
        d.a.a.a_2.a().a(6);
    }

    @Override
    protected com.b.a.a.b.b_2 a() {
        return new NetworkingCallbacks(this);
    }

}
