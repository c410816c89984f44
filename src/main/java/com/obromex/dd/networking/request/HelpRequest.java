/*
 * Runs a GET to the help endpoint and returns the help field of the JSON reply as a String.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the help page. The reply is {"help": html, "updated_at": ...}; the HTML is returned as a
 * String, empty when the server has nothing newer.
 */
public class HelpRequest extends AbstractGetRequest {

    public HelpRequest() {
        super(String.class);
    }

    @Override
    String getEndpoint() {
        return ApiUrls.helpUrl();
    }

    @Override
    void configure(HttpsURLConnection connection) {

    }

    @Override
    Object readResponse(InputStream inputStream) throws IOException {
        try {
            // optString gives "" when help is absent, so such a reply returns an empty string
            // rather than failing.
            return new JSONObject(readStream(inputStream)).optString("help");
        } catch (JSONException e) {
            // Wrapping the JSONException in an IOException fits the declared throws clause, so a
            // parse failure takes the same path as a read failure.
            throw new IOException(e);
        }
    }
}
