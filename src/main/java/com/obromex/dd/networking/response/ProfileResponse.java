/*
 * Wraps the LoginResponse built by LoginResponse.parse from the whole body; getProfile returns
 * null until parse runs.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.LoginResponse;

import org.json.JSONException;

public class ProfileResponse extends BaseResponse {

    private LoginResponse profile;

    public void parse(String body) throws JSONException {
        profile = LoginResponse.parse(body);
    }

    public LoginResponse getProfile() {
        return profile;
    }
}
