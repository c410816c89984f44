package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.dd.networking.model.VehicleLimits;

import java.util.ArrayList;

import org.json.JSONException;

public class VehicleStatusResponse extends BaseResponse {

    private VehicleLimits info;
    private VehicleLimit alerts;
    private ArrayList vehicles;

    public void parse(String body) throws JSONException {
        info = VehicleLimits.parse(body);
        // Alerts are parsed only when no limits came back, so getAlerts() is null whenever limits
        // exist.
        if (info.getLimits().size() == 0) {
            alerts = VehicleLimit.parse(body);
        }
    }

    public VehicleLimits getInfo() {
        return info;
    }

    public VehicleLimit getAlerts() {
        return alerts;
    }

    /**
     * vehicles is never filled by parse; only this setter sets it.
     */
    public void setVehicles(ArrayList vehicles) {
        this.vehicles = vehicles;
    }

    public ArrayList getVehicles() {
        return vehicles;
    }
}
