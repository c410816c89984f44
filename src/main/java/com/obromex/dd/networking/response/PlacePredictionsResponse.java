/*
 * Carries the place predictions of one reply: parse hands the full body to
 * PlacePrediction.parsePredictions, and getPredictions returns that list, kept in the field named
 * reminders.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.PlacePrediction;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Holds place predictions parsed from the body; reminders stays null until parse runs.
 */
public class PlacePredictionsResponse extends BaseResponse {
    private ArrayList reminders;

    public void parse(String body) throws JSONException {
        reminders = PlacePrediction.parsePredictions(body);
    }

    public ArrayList getPredictions() {
        return reminders;
    }
}
