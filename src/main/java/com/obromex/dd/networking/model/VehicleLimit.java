/*
 * Holds one configurable limit setting for a vehicle, parsed from a JSON object: display and range
 * fields as strings, an active flag, a group name, and, for the "arrival_destination" key only, a
 * list of Geofence items. VehicleLimits calls parse once for each entry of its "limits" array.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleLimit implements Serializable {

    public String key;
    public String title;
    public String type;
    public String value;
    public String minValue;
    public String maxValue;
    public String step;
    public String infoMessage;
    public boolean active;
    public String group;
    public ArrayList items;

    public static VehicleLimit parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        VehicleLimit result = new VehicleLimit();
        result.key = json.optString("key");
        result.title = json.optString("title");
        result.type = json.optString("type");
        result.value = json.optString("value");
        // The range bounds prefer "min_value" and "max_value" and fall back to "value_from" and
        // "value_to". For example, {"value_from":"10"} gives minValue "10", and with neither key
        // present the result is "".
        result.minValue = json.optString("min_value",json.optString("value_from"));
        result.maxValue = json.optString("max_value",json.optString("value_to"));
        result.step = json.optString("step");
        result.active = json.optBoolean("active");
        result.group = json.optString("group");

        // After parsing, infoMessage is never null; a missing key gives "".
        if (json.has("info_message"))
            result.infoMessage = json.optString("info_message");
        else
            result.infoMessage = "";

        // items stays null for every other key, and also for "arrival_destination" when "items" is
        // missing, so readers must check for null. Each element goes through Geofence.fromJson,
        // and a non-object entry throws JSONException.
        if (json.has("items") && result.key.equals("arrival_destination")) {
            ArrayList<Geofence> items = new ArrayList<>();
            if(json.has("items")){
                JSONArray jsonArray = json.getJSONArray("items");
                for(int i=0; i<jsonArray.length(); i++){
                    Geofence geofence = Geofence.fromJson(jsonArray.getJSONObject(i));
                    items.add(geofence);
                }
            }
            result.items = items;
        }

        return result;
    }
}
