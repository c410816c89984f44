/*
 * Turns a raw error response body into a display message. A JSON body gives its "error" field, or
 * its "message" field when "error" is absent. Text that fails to parse as JSON becomes the message
 * unchanged.
 */
package com.obromex.dd.networking.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiError {
    private String message = "";

    public String getMessage() {
        return message;
    }

    public void parseMessage(String responseObjectStr) {
        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(responseObjectStr);
        } catch (JSONException e) {
            message = responseObjectStr;
        }
        if (responseObject != null) {
            if (responseObject.has("error")) {
                message = responseObject.optString("error");
            } else {
                message = responseObject.optString("message");
            }
        }
    }
}
