/*
 * Fetches one trip category by its numeric id through the application's UBI service, as a
 * RoboSpice request typed to TripCategory.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.TripCategory;

public class TripCategoryLoader extends SpiceRequest<TripCategory> {

    private int tripCategoryId;

    @Override
    public TripCategory loadDataFromNetwork() {
        return fetchTripCategory();
    }

    /**
     * The id is captured here and used unchanged each time the request runs.
     */
    public TripCategoryLoader(int tripCategoryId) {
        super(TripCategory.class);
        this.tripCategoryId = tripCategoryId;
    }

    public TripCategory fetchTripCategory(){
        return UBIApplication.getUbiService().getTripTag(tripCategoryId);
    }
}
