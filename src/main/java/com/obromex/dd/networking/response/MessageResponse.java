/*
 * Keeps the "message" string of the body's object; optString does not throw when the key is
 * absent.
 */
package com.obromex.dd.networking.response;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResponse extends BaseResponse {

    private String message;

    public void parse(String body) throws JSONException {
        message = new JSONObject(body).optString("message");
    }

    public String getMessage() {
        return message;
    }
}
