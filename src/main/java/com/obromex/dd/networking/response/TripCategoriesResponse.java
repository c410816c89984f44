/*
 * Carries the trip categories of one reply and reads the same body up to three times: as a list,
 * as a single category when that list is empty, and for a status string.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.TripCategory;

import java.util.ArrayList;

import org.json.JSONException;

public class TripCategoriesResponse extends BaseResponse {

    private ArrayList categories;
    private TripCategory category;
    private String status;

    public void parse(String body) throws JSONException {
        // parseTripCategories has to return a list, empty rather than null, since isEmpty is
        // called on it next.
        categories = TripCategory.parseTripCategories(body);
        // The single category is parsed only when the list is empty, so it is null whenever
        // categories exist; the status is parsed in every case.
        if (categories.isEmpty()) {
            category = TripCategory.parseTripCategory(body);
        }
        status = TripCategory.parseStatus(body);
    }

    public ArrayList getCategories() {
        return categories;
    }

    public TripCategory getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Replaces only the list; category and status keep what parse set.
     */
    public void setCategories(ArrayList categories) {
        this.categories = categories;
    }
}
