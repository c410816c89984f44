/*
 * Wraps the educations parsed from a body; each parse call replaces the list with the result of
 * Education.parseEducations.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.Education;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Holds educations parsed from the body; items stays null until parse runs.
 */
public class EducationListResponse extends BaseResponse {

    /**
     * A raw ArrayList, so callers cast its elements themselves.
     */
    private ArrayList items;

    public void parse(String body) throws JSONException {
        items = Education.parseEducations(body);
    }

    public ArrayList getItems() {
        return items;
    }
}
