/*
 * Requests the profile of one client over GET and, once a reply is parsed, writes its vehicles,
 * vehicle groups and device state to local storage. SecureRequest drives the sequence: getUrl
 * builds the address from clientId, readResponse delegates to parseInfo to turn the body into a
 * ProfileResponse, and handleResponse hands that object to saveInfo. saveInfo opens and closes its
 * own VehicleDatabase for each write, so no database is held open between calls.
 */
package com.obromex.dd.networking.request;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.ProfileResponse;
import com.obromex.ubi.model.VehicleDatabase;
import com.obromex.ubi.util.DeviceType;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Fetches the profile for the given client id. From it, this refreshes the stored vehicles, the stored
 * vehicle groups and the device type.
 */
public class InfoRequest extends SecureRequest {
    /**
     * Client whose profile is fetched; set once in the constructor and read only by getUrl.
     */
    private String clientId;

    public InfoRequest(String clientId) {
        super(ProfileResponse.class);
        this.clientId=clientId;
    }

    @Override
    String getUrl() {
        return ApiUrls.infoUrl(clientId);
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException {
        return parseInfo(inputStream);
    }

    /**
     * Reads the whole body as text and lets ProfileResponse fill itself from it; a JSONException
     * from malformed text propagates out through readResponse.
     */
    ProfileResponse parseInfo(InputStream inputStream) throws IOException, JSONException {
        ProfileResponse response = new ProfileResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    @Override
    protected void handleResponse(BaseResponse response) {
        // The cast holds because readResponse always returns the ProfileResponse built by
        // parseInfo.
        saveInfo((ProfileResponse)response);
    }

    protected void saveInfo(ProfileResponse response) {
        // An empty vehicle list leaves the stored vehicles as they are, instead of replacing them
        // with nothing.
        if(response.getProfile().getVehicles().size() != 0) {
            VehicleDatabase db = VehicleDatabase.getInstance(UBIApplication.getAppContext());
            db.replaceVehicles(response.getProfile().getVehicles());
            db.close();
        }

        // This runs whatever the vehicle list held. The database is obtained again because the one
        // above was closed.
        VehicleDatabase db = VehicleDatabase.getInstance(UBIApplication.getAppContext());
        db.saveVehicleGroups(response.getProfile().getVehicleGroups());
        db.close();

        // The device type is refreshed only when the profile carries a device.
        if(response.getProfile().getDevice() != null) {
            DeviceType.updateDeviceType(UBIApplication.getAppContext());
        }
    }
}
