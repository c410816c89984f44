/*
 * A RoboSpice request keyed by one vehicle id, stored at construction. loadDataFromNetwork
 * delegates to buildTripTags, which makes the single service call and returns the new response
 * object holding its result.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.TripCategoriesResponse;

/**
 * Loads the trip tags of one vehicle and wraps them in a new TripCategoriesResponse.
 */
public class TripTagsLoader extends SpiceRequest<TripCategoriesResponse> {

    private long vehicleId;

    @Override
    public TripCategoriesResponse loadDataFromNetwork() {
        return buildTripTags();
    }

    public TripTagsLoader(long vehicleId) {
        super(TripCategoriesResponse.class);
        this.vehicleId = vehicleId;
    }

    public TripCategoriesResponse buildTripTags(){
        TripCategoriesResponse categoriesResponse = new TripCategoriesResponse();
        // If getTripTags throws, the response built above is dropped and the request fails.
        categoriesResponse.setCategories(UBIApplication.getUbiService().getTripTags(vehicleId));
        return categoriesResponse;
    }
}
