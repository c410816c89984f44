/*
 * Holds the current and past recall lists read from a reply's "recall_updates" object; each list
 * comes from Recall.parseList, given the matching array and a label naming which list it is.
 */
package com.obromex.dd.networking.model;

import com.obromex.ubi.Recall;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecallUpdates implements Serializable {
    private ArrayList current;
    private ArrayList history;

    public RecallUpdates(ArrayList current, ArrayList history) {
        this.current = current;
        this.history = history;
    }

    public ArrayList getCurrent() {
        return current;
    }

    public ArrayList getHistory() {
        return history;
    }

    public static RecallUpdates parseRecallUpdates(String response) throws JSONException {
        JSONObject json = new JSONObject(response);

        JSONObject obj = json.optJSONObject("recall_updates");
        // optJSONArray gives null when "current" or "history" is absent or not an array, and that
        // null is handed to Recall.parseList unchanged.
        ArrayList current = Recall.parseList(obj.optJSONArray("current"), "current");
        ArrayList history = Recall.parseList(obj.optJSONArray("history"), "history");
        return new RecallUpdates(current, history);
    }
}
