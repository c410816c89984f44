/*
 * Holds the VehicleNotificationSettings that fromJson builds from the whole body.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.VehicleNotificationSettings;

import java.util.ArrayList;

import org.json.JSONException;

public class ReportResponse extends BaseResponse {

    private VehicleNotificationSettings report;
    /**
     * parse leaves this alone; it holds only what setEntries stores and is null otherwise.
     */
    private ArrayList entries;

    public void parse(String body) throws JSONException {
        report = VehicleNotificationSettings.fromJson(body);
    }

    public VehicleNotificationSettings getReport() {
        return report;
    }

    public ArrayList getEntries() {
        return entries;
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }
}
