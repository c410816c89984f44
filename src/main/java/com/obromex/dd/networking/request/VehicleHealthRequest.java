/*
 * GETs one vehicle's health report and writes its two sections to local storage. readResponse
 * parses into HealthResponse. handleResponse, which SecureRequest runs only after a parsed reply,
 * saves the sensor data and the general data separately, both keyed by vehicleId.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.HealthResponse;
import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches the health of one vehicle and stores it for VehicleHealthLoader to read.
 */
public class VehicleHealthRequest extends SecureRequest {
    /**
     * Used to build the URL and as the key of both health tables.
     */
    private long vehicleId;

    public VehicleHealthRequest(long vehicleId) {
        super(HealthResponse.class);
        this.vehicleId = vehicleId;
    }

    @Override
    String getUrl() {
        return ApiUrls.vehicleHealthUrl(vehicleId);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        HealthResponse response = new HealthResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    /**
     * Sensor and general health rows replace the stored ones of this vehicle.
     */
    @Override
    protected void handleResponse(BaseResponse response) {
        HealthResponse health = (HealthResponse) response;
        VehicleDatabase db = UBIApplication.getUbiService();
        // Sensors are saved before general information; if the first save throws, the general
        // section is not written.
        db.saveVehicleHealthSensors(vehicleId, health.getHealth().getSensorsInformation());
        db.saveVehicleHealthGeneral(vehicleId, health.getHealth().getGeneralInformation());
    }
}
