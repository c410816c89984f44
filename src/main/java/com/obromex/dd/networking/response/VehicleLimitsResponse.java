/*
 * Carries vehicle limits from one reply: parse reads the body into a VehicleLimits summary and,
 * when its limit list has no entries, reads the same body again as one VehicleLimit.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.dd.networking.model.VehicleLimits;

import java.util.ArrayList;

import org.json.JSONException;

public class VehicleLimitsResponse extends BaseResponse {

    private VehicleLimits info;
    private VehicleLimit limit;
    private ArrayList vehicles;

    public void parse(String body) throws JSONException {
        // The parsed VehicleLimits has to return a list from getLimits, since its size is read at
        // once.
        info = VehicleLimits.parse(body);
        // The limit is parsed only when no limits came back, so getLimit() is null whenever limits
        // exist.
        if (info.getLimits().size() == 0) {
            limit = VehicleLimit.parse(body);
        }
    }

    public VehicleLimits getInfo() {
        return info;
    }

    public VehicleLimit getLimit() {
        return limit;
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
