/*
 * Fetches one page of alerts for a vehicle and stores them locally. getUrl builds the address from
 * the vehicle id, status and page; readResponse reads the body as text and parses it into an
 * AlertListResponse; handleResponse then passes that object to saveAlerts, which writes the items
 * to VehicleDatabase. configure adds nothing to the connection.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.AlertListResponse;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.ubi.model.VehicleDatabase;

public class AlertRequest extends SecureRequest {
    private long vehicleId;
    private String status;
    /**
     * Page number, passed as given to ApiUrls.alertsUrl; no bounds check is made here.
     */
    private int page;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());

    public AlertRequest(long vId, String s, int p){
        super(AlertListResponse.class);
        vehicleId = vId;
        status = s;
        page = p;
    }

    @Override
    String getUrl() {
        return ApiUrls.alertsUrl(vehicleId, status, page);
    }

    @Override
    void configure(HttpsURLConnection conn) {

    }

    @Override
    BaseResponse readResponse(InputStream is) throws IOException, JSONException {
        return parseAlerts(is);
    }

    AlertListResponse parseAlerts(InputStream is) throws IOException, JSONException {
        String json = readStream(is);
        // A JSONException from parse propagates out of readResponse to its caller.
        AlertListResponse response =new AlertListResponse();
        response.parse(json);
        return response;
    }

    @Override
    protected void handleResponse(BaseResponse baseResponse) {
        // The cast holds because readResponse only builds an AlertListResponse.
        saveAlerts((AlertListResponse) baseResponse);
    }

    /**
     * Items are saved under this request's vehicleId, not an id taken from the response. Unlike
     * EducationRequest, the save runs even when the list is empty. The handle comes from
     * VehicleDatabase.getInstance and is closed after the save.
     */
    protected void saveAlerts(AlertListResponse response) {
        VehicleDatabase database = VehicleDatabase.getInstance(UBIApplication.getAppContext());
        database.saveAlerts(response.getItems(), vehicleId);
        database.close();
        System.out.println("alerts saved");
    }
}
