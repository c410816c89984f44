/*
 * Posts a registration code and push token as JSON to the register URL. It relies on LoginRequest
 * to parse the reply into a DriverResponse and to store vehicles and groups, and changes only
 * writeBody and getUrl.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;

import java.io.DataOutputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Signs in with a registration code instead of a login and password, sending the push token
 * along. The reply is the login reply, parsed and stored as LoginRequest does.
 */
public class RegisterRequest extends LoginRequest {
    private String code;
    private String gcmToken;

    public RegisterRequest(String code, String gcmToken) {
        // login and password are null because the writeBody here never sends them; the token is
        // also kept in a field here because LoginRequest's field is private.
        super(null, null, gcmToken);
        this.code = code;
        this.gcmToken = gcmToken;
    }

    @Override
    void writeBody(OutputStream os) {
        try {
            DataOutputStream outputStream = new DataOutputStream(os);
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("gcm_token", gcmToken);

            outputStream.write(json.toString().getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.registerUrl();
    }
}
