package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.VehicleMaintenance;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Holds maintenance entries parsed from the body; setMaintenances replaces them wholesale.
 */
public class NoteListResponse extends BaseResponse {

    private ArrayList notes;

    public void parse(String body) throws JSONException {
        notes = VehicleMaintenance.parseMaintenances(body);
    }

    public ArrayList getMaintenances() {
        return notes;
    }

    public void setMaintenances(ArrayList notes) {
        this.notes = notes;
    }
}
