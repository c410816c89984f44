package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.Group;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Holds groups parsed from the body; items stays null until parse runs.
 */
public class DeviceListResponse extends BaseResponse {

    private ArrayList items;

    public void parse(String body) throws JSONException {
        items = Group.parseGroups(body);
    }

    public ArrayList getItems() {
        return items;
    }
}
