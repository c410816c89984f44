/*
 * Holds one trouble code with its id, text and HistoryMode. parseList turns a JSON array into such
 * objects and stamps every element with the mode the caller passes in, because the mode is not
 * read from the JSON.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One diagnostic trouble code, current or past.
 */
public class Dtc implements Serializable {
    private long id;
    private String code;
    private String description;
    private HistoryMode historyMode;

    public Dtc(long id, String code, String description, HistoryMode historyMode) {
        this.id = id;
        this.code = code;
        this.description = description;
        this.historyMode = historyMode;
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public HistoryMode getHistoryMode() {
        return historyMode;
    }

    /**
     * Keys id, code and description. A null array gives an empty list.
     */
    public static ArrayList<Dtc> parseList(JSONArray jDtcs, HistoryMode mode) throws JSONException {
        ArrayList<Dtc> dtcs = new ArrayList<Dtc>();
        if (jDtcs != null) {
            for (int i = 0; i < jDtcs.length(); i++) {
                JSONObject jDtc = jDtcs.getJSONObject(i);
                // Missing keys give 0 for id and the empty string for code and description. A
                // non-object element makes getJSONObject throw, and the whole list is lost.
                dtcs.add(new Dtc(jDtc.optLong("id"), jDtc.optString("code"), jDtc.optString("description"), mode));
            }
        }
        return dtcs;
    }
}
