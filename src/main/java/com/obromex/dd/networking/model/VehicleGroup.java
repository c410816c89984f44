/*
 * Immutable holder for a group's id, name, colour text and update time, built only by its
 * constructor, which fromJsonArray calls once per JSON element.
 */
package com.obromex.dd.networking.model;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named, coloured group of vehicles. The colour is kept as "#RRGGBB" text.
 */
public class VehicleGroup implements Serializable {
    private long id;
    private String name;
    private String color;
    private String updatedAt;

    public VehicleGroup(long id, String name, String color, String updatedAt) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.updatedAt = updatedAt;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Parses on every call; Color.parseColor throws IllegalArgumentException when the stored text
     * is not in a form it accepts.
     */
    public int getColor() {
        return Color.parseColor(color);
    }

    public String getColorString() {
        return color;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Keys id, name, color and updated_at. A null array gives an empty list.
     */
    public static ArrayList<VehicleGroup> fromJsonArray(JSONArray jGroups) throws JSONException {
        ArrayList<VehicleGroup> groups = new ArrayList<VehicleGroup>();
        if (jGroups != null) {
            for (int i = 0; i < jGroups.length(); i++) {
                JSONObject jGroup = jGroups.getJSONObject(i);
                // Each element must be an object or getJSONObject throws; an absent id gives 0, an
                // absent colour "#ffffff", and an absent name or updated_at "".
                groups.add(new VehicleGroup(jGroup.optLong("id"), jGroup.optString("name"),
                        jGroup.optString("color", "#ffffff"), jGroup.optString("updated_at")));
            }
        }
        return groups;
    }
}
