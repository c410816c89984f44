/*
 * Wraps the "result" object of a place-details reply in a Place built by Place.parsePlace.
 */
package com.obromex.dd.networking.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceResponse {
    private Place place;

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public static PlaceResponse parseResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        PlaceResponse placeResponse = new PlaceResponse();
        // Without a "result" key the place stays null, so callers check getPlace before use.
        if (json.has("result")) {
            placeResponse.setPlace(Place.parsePlace(json.getJSONObject("result")));
        }
        return placeResponse;
    }
}
