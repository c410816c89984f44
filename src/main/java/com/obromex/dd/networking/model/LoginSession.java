/*
 * Parses a login response string into a session holding the auth key, driver profile, device,
 * vehicles and vehicle groups. parse reads the keys in a fixed order: auth key, driver, device,
 * vehicles, then groups. It saves driver and device to preferences as side effects, so calling it
 * is not a pure read. The session itself is returned only if every step succeeds.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java serialization of a session fails at runtime if any non-null field holds an object whose
 * class is not Serializable.
 */
public class LoginSession implements Serializable {
    private Device device;
    private UserProfile driver;

    private ArrayList<Vehicle> vehicles;
    /**
     * Null until parse or setVehicleGroups sets it, because the constructor does not initialise
     * it.
     */
    private ArrayList<VehicleGroup> vehicleGroups;
    /**
     * Null before parse. getString never returns null, so after a successful parse it is non-null.
     */
    private String authKey;

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setDriver(UserProfile driver) {
        this.driver = driver;
    }

    /**
     * Driver and vehicles start non-null, so a response without those keys still has an empty
     * profile and an empty list. Device stays null when "device" is absent.
     */
    public LoginSession() {
        this.driver = new UserProfile();
        this.vehicles = new ArrayList<Vehicle>();
    }

    public ArrayList<Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(ArrayList<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    public ArrayList<VehicleGroup> getVehicleGroups() {
        return vehicleGroups;
    }

    public void setVehicleGroups(ArrayList<VehicleGroup> vehicleGroups) {
        this.vehicleGroups = vehicleGroups;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public static LoginSession parse(String responseString) throws JSONException {
        // A body that is not a JSON object throws here, before any preference is written.
        JSONObject jsonObject = new JSONObject(responseString);
        LoginSession response = new LoginSession();
        // "auth_key" is required and read first, so a response without it throws before anything
        // is written to preferences.
        response.setAuthKey(jsonObject.getString("auth_key"));

        // has is true even for a JSON null value, and in that case getJSONObject throws.
        if (jsonObject.has("driver")) {
            JSONObject driverJson = jsonObject.getJSONObject("driver");
            UserProfile userProfile = UserProfile.fromJson(driverJson);
            // Driver and device are persisted as soon as they are parsed. If a later step throws,
            // those writes stay even though no response is returned.
            UserProfile.saveToPreferences(userProfile);
            response.setDriver(userProfile);
        }
        if (jsonObject.has("device")) {
            JSONObject deviceJson = jsonObject.getJSONObject("device");
            Device device = Device.fromJson(deviceJson);
            Device.saveToPreferences(device);
            response.setDevice(device);
        }
        // A missing key keeps the empty list from the constructor. A present array replaces it
        // with a new list holding one Vehicle per element, in order.
        if (jsonObject.has("vehicles")) {
            JSONArray vehiclesJson = jsonObject.getJSONArray("vehicles");
            ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
            for (int i = 0; i < vehiclesJson.length(); i++) {
                JSONObject vehicleJson = vehiclesJson.getJSONObject(i);
                Vehicle vehicle = Vehicle.parseVehicle(vehicleJson);
                vehicles.add(vehicle);
            }
            response.setVehicles(vehicles);
        }

        // vehicleGroups is never null after parse: a missing or empty array gives an empty list.
        JSONArray groups = jsonObject.optJSONArray("vehicles_groups");
        ArrayList<VehicleGroup> vehicleGroups = new ArrayList<>();
        if (groups != null && groups.length() > 0) {
            vehicleGroups = VehicleGroup.fromJsonArray(groups);
        }

        response.setVehicleGroups(vehicleGroups);

        return response;
    }

}
