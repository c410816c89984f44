package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.TripCategory;

import java.util.ArrayList;

import org.json.JSONException;

public class TripResponse extends BaseResponse {

    private ArrayList trips;
    private TripCategory summary;
    private String label;

    public void parse(String body) throws JSONException {
        trips = TripCategory.parseTripCategories(body);
        // The summary is parsed only when the list is empty, so it is null whenever trips exist;
        // the label is parsed in every case.
        if (trips.isEmpty()) {
            summary = TripCategory.parseTripCategory(body);
        }
        label = TripCategory.parseStatus(body);
    }

    public ArrayList getCategories() {
        return trips;
    }

    public TripCategory getCategory() {
        return summary;
    }

    public String getStatus() {
        return label;
    }

    public void setCategories(ArrayList trips) {
        this.trips = trips;
    }
}
