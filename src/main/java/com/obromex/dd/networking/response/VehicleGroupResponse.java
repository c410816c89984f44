package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.VehicleGroup;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleGroupResponse extends BaseResponse {

    private ArrayList vehicleGroups;

    public void parse(String body) throws JSONException {
        JSONObject jObj = new JSONObject(body);
        // optJSONArray yields null when "vehicles_groups" is absent, and that null goes straight
        // to fromJsonArray, which gives an empty list.
        vehicleGroups = VehicleGroup.fromJsonArray(jObj.optJSONArray("vehicles_groups"));
    }

    public ArrayList getVehicleGroups() {
        return vehicleGroups;
    }

    public void setVehicleGroups(ArrayList vehicleGroups) {
        this.vehicleGroups = vehicleGroups;
    }
}
