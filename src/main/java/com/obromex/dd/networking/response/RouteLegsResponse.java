/*
 * Carries the legs of a route: parse gives the whole body to RouteLeg.parseLegs, and getItems
 * returns that list, which only parse sets.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.RouteLeg;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Holds route legs parsed from the body; items stays null until parse runs.
 */
public class RouteLegsResponse extends BaseResponse {

    private ArrayList items;

    public void parse(String body) throws JSONException {
        items = RouteLeg.parseLegs(body);
    }

    public ArrayList getItems() {
        return items;
    }
}
