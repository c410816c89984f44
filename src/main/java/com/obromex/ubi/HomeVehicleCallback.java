package com.obromex.ubi;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.response.TripResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class HomeVehicleCallback implements c_2 {
	final HomeActivity activity;

    HomeVehicleCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public void a(Object obj) {
        onLoaded((TripResponse) obj);
    }

    /**
     * Errors go to NetworkErrorHandler with an empty third argument.
     */
    public void a(d_2 error) {
        NetworkErrorHandler.handleError(error, activity, "");
    }

    public void onLoaded(TripResponse response) {

    }
}
