/*
 * Fetches the user's settings and stores them. readResponse parses the body into a
 * SettingsResponse through readStream, and handleResponse passes it to handleSettings.
 * handleSettings saves the parsed UserProfile to preferences.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.model.UserProfile;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.SettingsResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

public class UserRequest extends SecureRequest {

    public UserRequest() {
        super(SettingsResponse.class);
    }

    @Override
    String getUrl() {
        // The URL comes from ApiUrls.driverUrl.
        return ApiUrls.driverUrl();
    }

    /**
     * This request needs no extra connection setup.
     */
    @Override
    void configure(HttpsURLConnection connection) {
    }

    @Override
    BaseResponse readResponse(InputStream is) throws IOException, JSONException {
        return readSettings(is);
    }

    SettingsResponse readSettings(InputStream is) throws IOException, JSONException {
        SettingsResponse response = new SettingsResponse();
        response.parse(readStream(is));
        return response;
    }

    @Override
    protected void handleResponse(BaseResponse response) {
        // readResponse here always builds a SettingsResponse, which this cast relies on.
        handleSettings((SettingsResponse) response);

    }

    /**
     * A subclass can override this to change what is done with the parsed settings.
     */
    protected void handleSettings(SettingsResponse response) {
        // getSettings returns whatever parse produced from the body.
        UserProfile.saveToPreferences(response.getSettings());
    }

}
