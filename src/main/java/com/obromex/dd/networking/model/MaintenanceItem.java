/*
 * Holds one maintenance task's id and title; parseItems turns a JSON array of objects into a raw
 * list of these, which VehicleMaintenance uses for each record's "maintenance" array.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceItem implements Serializable {
    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public MaintenanceItem(long id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Missing ids become 0 and missing titles ""; an element that is not an object makes
     * getJSONObject throw and stops the whole parse.
     */
    public static ArrayList parseItems(JSONArray itemsArr) throws JSONException {
        ArrayList items = new ArrayList();

        for (int i = 0; i < itemsArr.length(); i++) {
            JSONObject itemObj = itemsArr.getJSONObject(i);
            items.add(new MaintenanceItem(
                    itemObj.optLong("id"),
                    itemObj.optString("title")
            ));
        }

        return items;
    }
}
