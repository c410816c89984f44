/*
 * Groups a vehicle's limit settings with the vehicle id and an address, all parsed from one
 * response. Each entry of "limits" goes through VehicleLimit.parse as JSON text, and entries
 * without a title are dropped from the list.
 */
package com.obromex.dd.networking.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleLimits implements Serializable {

    private long vehicleId;
    private ArrayList limits;
    private String address;

    public VehicleLimits(long vehicleId, ArrayList limits) {
        this.vehicleId = vehicleId;
        this.limits = limits;
    }

    public ArrayList getLimits() {
        return limits;
    }

    public String getAddress() {
        return address;
    }

    /**
     * A missing "limits" key gives an empty list, a missing "vehicle_id" gives 0 and a missing
     * address gives "". Throws JSONException when the response is not a JSON object or when a
     * limit entry is not an object.
     */
    public static VehicleLimits parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        long vehicleId = json.optLong("vehicle_id");
        ArrayList<VehicleLimit> categories = new ArrayList<>();
        if (json.has("limits")) {
            JSONArray jsonArray = json.getJSONArray("limits");
            for (int i = 0; i < jsonArray.length(); i++) {
                // The entry is serialised back to text because VehicleLimit.parse takes a string
                // rather than a JSONObject.
                VehicleLimit limit = VehicleLimit.parse(jsonArray.getJSONObject(i).toString());
                // An entry with a null or empty title is skipped; for example, limits titled
                // "Speed" and "" yield a one-element list.
                if (!TextUtils.isEmpty(limit.title)) {
                    categories.add(limit);
                }
            }
        }
        VehicleLimits vehicleLimits = new VehicleLimits(vehicleId, categories);
        vehicleLimits.address = json.optString("address");
        return vehicleLimits;
    }
}
