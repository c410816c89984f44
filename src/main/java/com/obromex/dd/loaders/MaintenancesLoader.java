package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.NoteListResponse;

/**
 * Loads the notes of one vehicle and wraps them in a new NoteListResponse. The vehicle id is fixed
 * at construction.
 */
public class MaintenancesLoader extends SpiceRequest<NoteListResponse> {

    private long vehicleId;

    @Override
    public NoteListResponse loadDataFromNetwork() {
        return buildMaintenances();
    }

    public MaintenancesLoader(long vehicleId) {
        super(NoteListResponse.class);
        this.vehicleId = vehicleId;
    }

    public NoteListResponse buildMaintenances(){
        NoteListResponse noteListResponse = new NoteListResponse();
        noteListResponse.setMaintenances(UBIApplication.getUbiService().getMaintenances(vehicleId));
        return noteListResponse;
    }
}
