/*
 * Parses an autocomplete reply's "predictions" array into PlacePrediction objects, each keeping a
 * description, a reference string and a raw list of terms built by StringValue.parse from that
 * entry's "terms" array.
 */
package com.obromex.dd.networking.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacePrediction {
    private String description;
    private String reference;
    private ArrayList terms;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the text before the first comma: a description "Main St, Springfield" gives "Main
     * St", and one with no comma comes back whole.
     */
    public String getMainText() {
        return description.split(",")[0];
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public ArrayList getTerms() {
        return terms;
    }

    public void setTerms(ArrayList terms) {
        this.terms = terms;
    }

    /**
     * A reply without "predictions" gives an empty list. Each entry must carry "description",
     * "reference" and "terms", because getString and getJSONArray throw JSONException on a missing
     * key, which ends the whole parse rather than skipping that entry.
     */
    public static ArrayList parsePredictions(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ArrayList predictions = new ArrayList();
        if (json.has("predictions")) {
            JSONArray list = json.getJSONArray("predictions");
            for (int i = 0; i < list.length(); i++) {
                JSONObject widget = list.getJSONObject(i);
                PlacePrediction gasStation = new PlacePrediction();
                gasStation.setDescription(widget.getString("description"));
                gasStation.setReference(widget.getString("reference"));
                ArrayList terms = new ArrayList();
                JSONArray termsArr = widget.getJSONArray("terms");
                for (int j = 0; j < termsArr.length(); j++) {
                    terms.add(StringValue.parse(termsArr.getJSONObject(j)));
                }
                gasStation.setTerms(terms);
                predictions.add(gasStation);
            }
        }
        return predictions;
    }
}
