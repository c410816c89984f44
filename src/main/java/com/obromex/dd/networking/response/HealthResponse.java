/*
 * Wraps one vehicle health result: parse turns the whole body into a single VehicleHealthResponse
 * kept in device, and getHealth returns it until setHealth or another parse replaces it.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.VehicleHealthResponse;

import org.json.JSONException;

/**
 * Holds the health data parsed from the body; setHealth can replace it afterwards.
 */
public class HealthResponse extends BaseResponse {

    private VehicleHealthResponse device;

    public void parse(String body) throws JSONException {
        device = VehicleHealthResponse.parse(body);
    }

    public VehicleHealthResponse getHealth() {
        return device;
    }

    public void setHealth(VehicleHealthResponse device) {
        this.device = device;
    }
}
