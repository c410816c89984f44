/*
 * Posts a JSON body of login, password and device_token to the login URL and parses the reply into
 * a DriverResponse. writeBody turns the three constructor fields into UTF-8 JSON and closes the
 * stream. parseResponse reads the body, and onResponse then writes the driver's vehicles and
 * groups through the shared VehicleDatabase from UBIApplication. RegisterRequest reuses the
 * parsing and storage and changes only the body and URL.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.model.LoginSession;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.DriverResponse;
import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with a login and password, sending the push token along. Parsing the reply stores the
 * driver and device; the vehicles and groups are stored here.
 */
public class LoginRequest extends PostRequest {
    /**
     * Credentials and push token as passed in; each one is written to the body under its own JSON
     * key.
     */
    private String login;
    private String password;
    private String deviceToken;

    public LoginRequest(String login, String password, String deviceToken) {
        super(DriverResponse.class);
        this.login = login;
        this.password = password;
        this.deviceToken = deviceToken;
    }

    @Override
    void writeBody(OutputStream os) {
        try {
            DataOutputStream outputStream = new DataOutputStream(os);
            JSONObject json = new JSONObject();
            json.put("login", login);
            json.put("password", password);
            json.put("device_token", deviceToken);

            // The JSON text is sent as UTF-8 bytes, and closing the DataOutputStream afterwards
            // also closes the stream passed in.
            outputStream.write(json.toString().getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.loginUrl();
    }

    @Override
    void configureConnection(HttpURLConnection connection) {

    }

    @Override
    BaseResponse parseResponse(InputStream inputStream) throws IOException, JSONException {
        // This class overrides parseResponse directly rather than going through SecureRequest; the
        // body is read to a string and DriverResponse parses it.
        DriverResponse response = new DriverResponse();
        response.parse(readStream(inputStream));

        return response;
    }

    /**
     * An error reply carries no driver and stores nothing. An empty vehicle list keeps the stored
     * vehicles.
     */
    @Override
    protected void onResponse(BaseResponse response) {
        LoginSession driver = ((DriverResponse) response).getDriver();
        if (driver != null) {
            // The shared database from UBIApplication is used and is not closed here, unlike
            // InfoRequest, which opens and closes its own.
            VehicleDatabase db = UBIApplication.getUbiService();
            // The null check comes first, so size() is called only on a real list; vehicle groups
            // are saved even when the vehicle list is null or empty.
            if (driver.getVehicles() != null && driver.getVehicles().size() != 0) {
                db.replaceVehicles(driver.getVehicles());
            }
            db.saveVehicleGroups(driver.getVehicleGroups());
        }
    }
}
