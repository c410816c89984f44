package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.NoteListResponse;

/**
 * Loads the notes of one vehicle and wraps them in a new NoteListResponse. The vehicle id is fixed
 * at construction.
 */
public class VehicleDetailLoader extends SpiceRequest<NoteListResponse> {

    private long vehicleId;

    @Override
    public NoteListResponse loadDataFromNetwork() {
        return buildVehicleDetail();
    }

    public VehicleDetailLoader(long vehicleId) {
        super(NoteListResponse.class);
        this.vehicleId = vehicleId;
    }

    public NoteListResponse buildVehicleDetail(){
        NoteListResponse noteListResponse = new NoteListResponse();
        noteListResponse.setNotes(UBIApplication.getUbiService().getMaintenances(vehicleId));
        return noteListResponse;
    }
}
