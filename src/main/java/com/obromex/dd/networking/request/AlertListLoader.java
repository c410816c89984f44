/*
 * Wraps one call to the service's getAlerts in a SpiceRequest so that it runs through the request
 * framework. loadDataFromNetwork only delegates to fetchAlerts, whose result is an AlertList
 * holding whatever getAlerts returned.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;

import com.obromex.dd.networking.model.AlertList;

/**
 * Loads stored alerts for a vehicle from the local database; it makes no network call.
 */
public class AlertListLoader extends com.octo.android.robospice.request.SpiceRequest {
    private long vehicleId;
    private String key;
    private int limit;

    public AlertListLoader(long vehicleId, String key, int limit) {
        super(AlertList.class);
        this.vehicleId = vehicleId;
        this.key = key;
        this.limit = limit;
    }

    @Override
    public Object loadDataFromNetwork() {
        return fetchAlerts();
    }

    /**
     * vehicleId, key and limit are passed to getAlerts unchanged. If the retry also throws, the
     * exception leaves this method.
     */
    public AlertList fetchAlerts() {
        AlertList list = new AlertList();
        try {
            // Both attempts make the same call with the same arguments, and the exception from the
            // first attempt is discarded.
            list.setAlerts(UBIApplication.getUbiService().getAlerts(vehicleId, key, limit));
        } catch (Exception e) {
            // Retry the database read once
            list.setAlerts(UBIApplication.getUbiService().getAlerts(vehicleId, key, limit));
        }
        return list;
    }

}
