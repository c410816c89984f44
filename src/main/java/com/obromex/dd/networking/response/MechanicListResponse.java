/*
 * Carries the mechanics of one reply: parse gives the full body to Mechanic.parseMechanics, and
 * getItems returns that same list, with no setter to replace it.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.Mechanic;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Holds mechanics parsed from the body; items stays null until parse runs.
 */
public class MechanicListResponse extends BaseResponse {

    private ArrayList items;

    public void parse(String body) throws JSONException {
        items = Mechanic.parseMechanics(body);
    }

    public ArrayList getItems() {
        return items;
    }
}
