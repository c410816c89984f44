/*
 * Wraps the LoginSession built by LoginSession.parse from the whole body; getDriver returns null
 * before parse runs.
 */
package com.obromex.dd.networking.response;

import com.obromex.dd.networking.model.LoginSession;

import org.json.JSONException;

public class DriverResponse extends BaseResponse {

    private LoginSession driver;

    public void parse(String body) throws JSONException {
        driver = LoginSession.parse(body);
    }

    public LoginSession getDriver() {
        return driver;
    }
}
