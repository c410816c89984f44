/*
 * Fetches every vehicle through SecureRequest's hooks and parses the body into a VehiclesResponse.
 * handleResponse then passes the list to replaceVehicles.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.VehiclesResponse;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches all vehicles and replaces the locally stored list with them.
 */
public class FetchVehiclesRequest extends SecureRequest {

    public FetchVehiclesRequest() {
        super(VehiclesResponse.class);

    }

    @Override
    String getUrl() {
        return ApiUrls.vehiclesUrl();
    }


    /**
     * The body is read whole as text and then parsed; malformed JSON throws JSONException.
     */
    VehiclesResponse parseVehicles(InputStream inputStream) throws IOException, JSONException {
        VehiclesResponse response = new VehiclesResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        return parseVehicles(inputStream);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    protected void handleResponse(BaseResponse response) {
        // The cast holds because readResponse only returns what parseVehicles builds.
        saveVehicles((VehiclesResponse)response);
    }

    protected void saveVehicles(VehiclesResponse response) {
        // Unlike the other requests here, this database comes from VehicleDatabase.getInstance
        // with the application context rather than from getUbiService; it is still closed once the
        // list is replaced.
        VehicleDatabase db = VehicleDatabase.getInstance(UBIApplication.getAppContext());
        // Unlike InfoRequest, an empty list is passed on here too, replacing whatever was
        // stored.
        db.replaceVehicles(response.getVehicles());
        db.close();
    }
}
