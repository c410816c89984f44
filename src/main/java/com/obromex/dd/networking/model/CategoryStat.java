/*
 * Converts a JSON array of per-category figures into CategoryStat objects, one per element in
 * array order. Each holds three ints and has no setters.
 */
package com.obromex.dd.networking.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trip count and mileage of one trip category over a period.
 */
public class CategoryStat {
    private int tagId;
    private int tripCount;
    /**
     * Stored as an int, so optInt truncates a fractional mileage; for example, 12.9 becomes 12.
     */
    private int mileage;

    public CategoryStat(int tagId, int tripCount, int mileage) {
        this.tagId = tagId;
        this.tripCount = tripCount;
        this.mileage = mileage;
    }

    public int getTagId() {
        return tagId;
    }

    public int getTripCount() {
        return tripCount;
    }

    public int getMileage() {
        return mileage;
    }

    /**
     * Keys trip_category_id, count and mileage.
     */
    public static ArrayList parseCategories(JSONArray jStats) throws JSONException {
        ArrayList<CategoryStat> stats = new ArrayList<CategoryStat>();
        for (int i = 0; i < jStats.length(); i++) {
            // getJSONObject throws if an element is not an object, which ends the whole parse.
            // Missing keys inside an element become 0 through optInt.
            JSONObject jStat = jStats.getJSONObject(i);
            stats.add(new CategoryStat(jStat.optInt("trip_category_id"), jStat.optInt("count"), jStat.optInt("mileage")));
        }
        return stats;
    }
}
