/*
 * Carries the maintenance entries of one reply: parse hands the whole body to
 * VehicleMaintenance.parseMaintenances and keeps the list it returns, which getMaintenances hands
 * out as the same object, not a copy made here.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.VehicleMaintenance;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Holds maintenance entries parsed from the body; setMaintenances replaces them wholesale.
 */
public class MaintenancesResponse extends BaseResponse {

    /**
     * Raw list, so nothing here fixes the element type; readers cast each entry themselves.
     */
    private ArrayList maintenances;

    public void parse(String body) throws JSONException {
        maintenances = VehicleMaintenance.parseMaintenances(body);
    }

    public ArrayList getMaintenances() {
        return maintenances;
    }

    public void setMaintenances(ArrayList maintenances) {
        this.maintenances = maintenances;
    }
}
