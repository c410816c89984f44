/*
 * Posts an email address to the forgot URL and parses the reply into a MessageResponse. writeBody
 * sends {"email": ...} as UTF-8 JSON, configureConnection adds nothing, and parseResponse reads
 * the body as text before MessageResponse.parse fills the object.
 */
package com.obromex.dd.networking.request;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.dd.networking.response.BaseResponse;
import com.obromex.dd.networking.response.MessageResponse;

public class EmailRequest extends PostRequest {
    private String email;

    public EmailRequest(String email) {
        super(MessageResponse.class);
        this.email = email;
    }

    @Override
    void writeBody(OutputStream os) {
        // Any exception while building or writing is caught here, so writeBody never throws to its
        // caller.
        try {
            DataOutputStream outputStream = new DataOutputStream(os);
            JSONObject json = new JSONObject();
            // A null email makes org.json drop the key, so the body becomes {}.
            json.put("email", email);

            outputStream.write(json.toString().getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getUrl() {
        return ApiUrls.forgotUrl();
    }

    @Override
    void configureConnection(HttpURLConnection conn) {

    }

    @Override
    BaseResponse parseResponse(InputStream is) throws IOException, JSONException {
        return parseEmail(is);
    }

    MessageResponse parseEmail(InputStream is) throws IOException, JSONException {
        String json = readStream(is);
        MessageResponse response = new MessageResponse();
        response.parse(json);
        return response;
    }
}
