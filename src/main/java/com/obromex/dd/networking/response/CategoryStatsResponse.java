/*
 * Reads category statistics from the "categories_stats" array of the body's top-level object.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.CategoryStat;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryStatsResponse extends BaseResponse {

    private ArrayList categories;

    public void parse(String body) throws JSONException {
        JSONObject jObj = new JSONObject(body);
        // getJSONArray throws JSONException when the key is missing or not an array. categories
        // stays null until parse or setCategories sets it.
        categories = CategoryStat.parseCategories(jObj.getJSONArray("categories_stats"));
    }

    public ArrayList getCategories() {
        return categories;
    }

    public void setCategories(ArrayList categories) {
        this.categories = categories;
    }
}
