package com.obromex.dd.loaders;

import com.b.a.a.e.k;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.NoteListResponse;

/**
 * Loads the notes of one vehicle and wraps them in a new NoteListResponse. The vehicle id is fixed
 * at construction.
 */
public class VehicleDetailLoader extends k<NoteListResponse> {

    private long vehicleId;

    @Override
    public NoteListResponse b() {
        return buildVehicleDetail();
    }

    public VehicleDetailLoader(long vehicleId) {
        super(NoteListResponse.class);
        this.vehicleId = vehicleId;
    }

    public NoteListResponse buildVehicleDetail(){
        NoteListResponse noteListResponse = new NoteListResponse();
        noteListResponse.setNotes(UBIApplication.getUbiService().fetchNotes(vehicleId));
        return noteListResponse;
    }
}
