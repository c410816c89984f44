/*
 * Parses the body as one JSON object into a UserProfile; the JSONObject constructor throws
 * JSONException when the body is not an object.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsResponse extends BaseResponse {

    private UserProfile settings;

    public void parse(String body) throws JSONException {
        settings = UserProfile.fromJson(new JSONObject(body));
    }

    public UserProfile getSettings() {
        return settings;
    }
}
