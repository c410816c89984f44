/*
 * A request with no parameters. On execution it asks the shared service for the notification list
 * and stores it in a new ReportResponse through setEntries. With no per-request state, every
 * instance sends the same call.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.response.ReportResponse;

/**
 * Wraps the report entries in a fresh ReportResponse, so the caller always gets a response object.
 */
public class OtherDriversNotificationsLoader extends SpiceRequest<ReportResponse>{

    @Override
    public ReportResponse loadDataFromNetwork() {
        return buildOtherDriversNotifications();
    }

    public OtherDriversNotificationsLoader() {
        super(ReportResponse.class);
    }

    public ReportResponse buildOtherDriversNotifications(){
        ReportResponse reportResponse = new ReportResponse();
        reportResponse.setEntries(UBIApplication.getUbiService().getOtherDriversNotifications());
        return reportResponse;
    }
}
