package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.LoginResponse2;

import org.json.JSONException;

/**
 * Holds the driver parsed from the body; null until parse runs.
 */
public class DriverResponse extends BaseResponse {

    private LoginResponse2 driver;

    public void parse(String body) throws JSONException {
        driver = LoginResponse2.parse(body);
    }

    public LoginResponse2 getDriver() {
        return driver;
    }
}
