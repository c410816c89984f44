/*
 * Opens an HTTPS POST connection that sends JSON and writes the request body before
 * ApiRequest.execute reads the status code. Subclasses supply getUrl, configureConnection for
 * further setup, and writeBody. Because the connection is cast to HttpsURLConnection, a URL that
 * is not https fails with a ClassCastException.
 */
package com.obromex.dd.networking.request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class PostRequest extends ApiRequest {
    public PostRequest(Class responseClass) {
        super(responseClass);
    }

    @Override
    HttpURLConnection openConnection() throws IOException {
        return openPostConnection();
    }

    HttpsURLConnection openPostConnection() throws IOException {
        URL url = null;
        HttpsURLConnection connection = null;
        url = new URL(getUrl());
        connection = (HttpsURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("POST");
        connection.addRequestProperty("Content-Type", "application/json");
        connection.addRequestProperty("charset", "utf-8");

        // Runs after the default headers are set, so a subclass can add or replace request
        // properties while the request is still unsent.
        configureConnection(connection);

        connection.setDoOutput(true);
        connection.addRequestProperty("Cache-Control", "no-cache");
        // Getting the output stream starts the request, so every property must be set above this
        // line. The shown writeBody implementations close the stream themselves.
        writeBody(connection.getOutputStream());

        return connection;
    }

    abstract void writeBody(OutputStream outputStream);

    abstract void configureConnection(HttpURLConnection connection);

    abstract String getUrl();
}
