/*
 * Works like the trouble-code loader but with string modes. Two getRecalls calls for the same
 * vehicle run one after the other, and their results go into a RecallUpdates held by a new
 * RecallsResponse.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.RecallUpdates;
import com.obromex.dd.networking.response.RecallsResponse;

/**
 * Loads recall updates for one vehicle in two modes and combines them in a RecallsResponse.
 */
public class RecallsLoader extends SpiceRequest<RecallsResponse> {

    /**
     * Read by both getRecalls calls. It is fixed at construction and has no setter.
     */
    private long vehicleId;


    @Override
    public RecallsResponse loadDataFromNetwork() {
        return buildRecalls();
    }

    public RecallsLoader(long vehicleId) {
        super(RecallsResponse.class);
        this.vehicleId = vehicleId;
    }

    public RecallsResponse buildRecalls(){
        RecallsResponse recallsResponse = new RecallsResponse();
        // The "current" request runs before "history"; these literals go to the service unchanged.
        recallsResponse.setRecalls(new RecallUpdates(UBIApplication.getUbiService().getRecalls(vehicleId, "current"),
                UBIApplication.getUbiService().getRecalls(vehicleId, "history")));
        return recallsResponse;
    }
}
