/*
 * Holds the alerts that Alert.parseAlerts builds from the whole body; getItems returns null until
 * parse runs.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.Alert;

import java.util.ArrayList;

import org.json.JSONException;

public class AlertListResponse extends BaseResponse {

    private ArrayList items;

    public void parse(String body) throws JSONException {
        items = Alert.parseAlerts(body);
    }

    public ArrayList getItems() {
        return items;
    }
}
