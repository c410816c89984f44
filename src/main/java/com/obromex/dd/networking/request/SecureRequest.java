/*
 * A fixed GET pipeline for the request classes that extend it. openConnection clears a parsed
 * flag, builds an HTTPS GET with JSON headers and a 15-second connect timeout, and then lets
 * configure adjust the connection. parseResponse sets the flag and delegates to readResponse, and
 * onResponse forwards to handleResponse only when the flag is set. ApiRequest decides when each of
 * these runs.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.response.BaseResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Base for GET requests parsed into typed responses. Subclasses give the URL, may adjust the
 * connection, parse the body in readResponse and may store the result in handleResponse, which
 * runs only for a parsed 2xx reply.
 */
public abstract class SecureRequest extends ApiRequest {
    /**
     * Reset for each attempt: cleared when a connection opens and set once parseResponse is
     * entered, so a response that reaches onResponse without passing through parseResponse is not
     * stored.
     */
    private boolean parsed;

    public SecureRequest(Class responseClass) {
        super(responseClass);
    }

    abstract String getUrl();

    abstract void configure(HttpsURLConnection connection);

    abstract BaseResponse readResponse(InputStream inputStream) throws IOException, JSONException;

    @Override
    HttpURLConnection openConnection() throws IOException {
        parsed = false;
        URL url = new URL(getUrl());
        // The cast assumes an https URL; a plain http URL fails with ClassCastException.
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        // The connect timeout is 15000 ms; no read timeout is set here, so a subclass that needs
        // one must add it in configure.
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("GET");
        connection.addRequestProperty("Content-Type", "application/json");
        connection.addRequestProperty("charset", "utf-8");
        // configure runs last, so a subclass can override any header or setting made above.
        configure(connection);
        return connection;
    }

    @Override
    BaseResponse parseResponse(InputStream inputStream) throws IOException, JSONException {
        parsed = true;
        return readResponse(inputStream);
    }

    @Override
    protected void onResponse(BaseResponse response) {
        if (parsed) {
            handleResponse(response);
        }
    }

    /**
     * Hook for subclasses; by default the response is only returned.
     */
    protected void handleResponse(BaseResponse response) {
    }
}
