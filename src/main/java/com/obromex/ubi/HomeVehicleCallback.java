/*
 * Listener for a trip categories request on the home screen: failures are reported through
 * NetworkErrorHandler, while a successful response is cast and passed to onLoaded, which leaves
 * the activity unchanged.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.TripCategoriesResponse;
import com.obromex.ubi.util.NetworkErrorHandler;

class HomeVehicleCallback implements RequestListener {
	final HomeActivity activity;

    HomeVehicleCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public void onRequestSuccess(Object obj) {
        onLoaded((TripCategoriesResponse) obj);
    }

    public void onRequestFailure(SpiceException error) {
        NetworkErrorHandler.handleError(error, activity, "");
    }

    public void onLoaded(TripCategoriesResponse response) {

    }
}
