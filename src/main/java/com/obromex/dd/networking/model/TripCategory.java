/*
 * Describes a trip category with an id, owning vehicle id, name, display color and protected flag,
 * built from server JSON. parseTripCategories reads a list, parseTripCategory reads one object,
 * and parseStatus pulls a status string from a response body. Colors are parsed into Android color
 * ints, with white used when the text cannot be parsed.
 */
package com.obromex.dd.networking.model;

import android.graphics.Color;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripCategory {

	private int id;
	private int vehicleId;
	private String name = null;
	/**
	 * Null only for a category from the no-argument constructor; both parse methods set it.
	 */
	private Integer color;
    private boolean protectedFlag;

    public TripCategory(){
    }

    public TripCategory(int id, int vehicleId, String name, int color, boolean protectedFlag) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.name = name;
        this.color = color;
        this.protectedFlag = protectedFlag;
    }

    public boolean isProtectedFlag() {
        return protectedFlag;
    }

    public int getId() {
        return id;
    }

    public int getVehicleId(){
        return vehicleId;
    }

    public String getName() {
        return name;
    }

    public Integer getColor() {
        return color;
    }

    public static ArrayList<TripCategory> parseTripCategories(String jsonCategories) throws JSONException {
		ArrayList<TripCategory> result = new ArrayList<>();

		JSONObject jObj = new JSONObject(jsonCategories);
		JSONArray jArray = jObj.optJSONArray("trip_categories");
		
		// A body without trip_categories gives an empty list.
		if(jArray != null) {
			for(int i=0; i<jArray.length(); i++){
                JSONObject jTripCategory = jArray.getJSONObject(i);
                int color;
                // getString throws JSONException when color is absent, aborting the whole list;
                // only text that parseColor rejects falls back to white.
                try{
                    color = Color.parseColor(jTripCategory.getString("color"));
                }catch (IllegalArgumentException | StringIndexOutOfBoundsException e){
                    color = Color.parseColor("#ffffff");
                }

                // name is required through getString; the ids are cast from long to int, keeping
                // the low 32 bits.
                TripCategory tripCategory = new TripCategory(
                        (int)jTripCategory.optLong("id"),
                        (int)jTripCategory.optLong("vehicle_id"),
                        jTripCategory.getString("name"),
                        color,
                        jTripCategory.optBoolean("protected") );

				result.add(tripCategory);
			}
		}
		
		return result;
	}

    public static TripCategory parseTripCategory(String body) throws JSONException {
        TripCategory result;
        JSONObject jTripCategory = new JSONObject(body);
        // Only a body with a color key is parsed; otherwise the result has id 0, vehicle id 0, a
        // null name and a null color.
        if (jTripCategory.has("color")) {
            int color;
            try{
                // Guarded by has, so optString returns the color's text; values that parseColor
                // rejects become white.
                color = Color.parseColor(jTripCategory.optString("color"));
            }catch (IllegalArgumentException | StringIndexOutOfBoundsException e){
                color = Color.parseColor("#ffffff");
            }

            result = new TripCategory(
                    (int) jTripCategory.optLong("id"),
                    (int) jTripCategory.optLong("vehicle_id"),
                    jTripCategory.getString("name"),
                    color,
                    jTripCategory.optBoolean("protected"));
        } else {
            result = new TripCategory();
        }

        return result;
    }

    /**
     * Returns an empty string when status is absent.
     */
    public static String parseStatus(String jTrip) throws JSONException {
        JSONObject jObj = new JSONObject(jTrip);
        return jObj.optString("status");
    }
}
