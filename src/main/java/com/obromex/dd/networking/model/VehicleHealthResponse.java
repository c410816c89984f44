/*
 * Holds a parsed vehicle health response: a list of sensor indicators and a list of general health
 * items. parse reads both arrays from the vehicle_health object and hands each to its element
 * type's parseList.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleHealthResponse implements Serializable {
    /**
     * Exposed through getSensorsInformation and getGeneralInformation, named after the JSON arrays
     * they come from.
     */
    private ArrayList<VehicleIndicator> sensors;
    private ArrayList<VehicleHealthItem> general;

    public VehicleHealthResponse(ArrayList<VehicleIndicator> sensors, ArrayList<VehicleHealthItem> general) {
        this.sensors = sensors;
        this.general = general;
    }

    public ArrayList<VehicleHealthItem> getGeneralInformation() {
        return general;
    }

    public ArrayList<VehicleIndicator> getSensorsInformation() {
        return sensors;
    }

    /**
     * A missing "vehicle_health" object, or a missing array in it, throws JSONException.
     */
    public static VehicleHealthResponse parse(String responseBody) throws JSONException {
        JSONObject vehicleHealthResponse = new JSONObject(responseBody);
        JSONObject vehicleHealth = vehicleHealthResponse.getJSONObject("vehicle_health");
        JSONArray jsonSensors = vehicleHealth.getJSONArray("sensors_information");
        JSONArray jsonGeneral = vehicleHealth.getJSONArray("general_information");
        // Conversion is delegated per array, so a general item missing a field makes
        // VehicleHealthItem.parseList throw and fails the whole parse.
        return new VehicleHealthResponse(VehicleIndicator.parseList(jsonSensors), VehicleHealthItem.parseList(jsonGeneral));
    }
}
