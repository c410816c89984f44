/*
 * Holds the result of a login call: an auth key, a vehicle list, vehicle groups, the driver
 * profile, the device and app settings. parse builds it from the JSON body and saves the driver,
 * settings and device to preferences as it reads them, so parsing has lasting side effects beyond
 * the returned object.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse implements Serializable {

	private String authKey;
	private ArrayList vehicles;
	private ArrayList vehicleGroups;
	private UserProfile driver;
	private Device device;
	private AppSettings info;

	public LoginResponse(ArrayList vehicles,
			ArrayList vehicleGroups, UserProfile driver, String authKey, Device device, AppSettings info) {
		this.vehicles = vehicles;
		this.vehicleGroups = vehicleGroups;
		this.driver = driver;
		this.authKey = authKey;
		this.device = device;
		this.info = info;
	}

    /**
     * Leaves authKey, vehicleGroups, device and info null; only vehicles and driver get empty
     * values.
     */
    public LoginResponse() {
        vehicles = new ArrayList<>();
        driver = new UserProfile();
    }

    public AppSettings getInfo() {
		return info;
	}

	public Device getDevice() {
		return device;
	}

	public ArrayList getVehicles() {
		return vehicles;
	}

	public ArrayList getVehicleGroups() {
		return vehicleGroups;
	}

	public String getAuthKey() {
		return authKey;
	}

	public static LoginResponse parse(String res) throws JSONException{

        UserProfile userProfile = null;
        ArrayList v = new ArrayList();
        ArrayList vG = new ArrayList();
        String aK = null;
        Device device = null;
        AppSettings info = null;

		JSONObject jObj = new JSONObject(res);

		// A missing status throws JSONException, and any status other than success returns a
		// response with empty lists and a null profile, key, device and info.
		if(jObj.getString("status").equals("success")){
			
			// optString already gives an empty string for a missing key, so aK ends as the key's
			// text or empty.
			aK = jObj.optString("auth_key").equals("")?"":jObj.optString("auth_key");
			
			// Each section is saved as soon as it parses, so a JSONException in a later section
			// leaves the earlier saves in place.
			if(jObj.has("driver")){
				JSONObject driverObj = jObj.getJSONObject("driver");
				userProfile = UserProfile.fromJson(driverObj);
                UserProfile.saveToPreferences(userProfile);
			}
			
			if(jObj.has("info")){
				JSONObject infoObj = jObj.getJSONObject("info");
				info = AppSettings.fromJson(infoObj);
                AppSettings.saveToPreferences(info);
			}
			
			if(jObj.has("vehicles")){
				JSONArray vehArray = jObj.getJSONArray("vehicles");
				for(int i=0; i<vehArray.length(); i++){
					Vehicle vItem = Vehicle.parseVehicle(vehArray.getJSONObject(i));
					v.add(vItem);
				}
			}
			
			if(jObj.has("device")){
				device = Device.fromJson(jObj.getJSONObject("device"));
                Device.saveToPreferences(device);
			}
			// Groups are parsed only when the array exists and is non-empty; otherwise vG stays an
			// empty list.
			JSONArray vehicles_groups = jObj.optJSONArray("vehicles_groups");
			if(null != vehicles_groups && vehicles_groups.length() > 0) {
				vG = VehicleGroup.fromJsonArray(vehicles_groups);
			}
		}

		return new LoginResponse(v, vG, userProfile, aK, device, info);
	}

}
