/*
 * Opens an HTTPS PUT connection that sends JSON for ApiRequest subclasses, writing the body before
 * execute reads the status code. Subclasses give the URL, any extra setup in configureConnection,
 * and the body in writeBody. UpdateMileageRequest and UpdateOdometerRequest both build on it.
 */
package com.obromex.dd.networking.request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class PutJsonRequest extends ApiRequest {
    public PutJsonRequest(Class responseClass) {
        super(responseClass);
    }

    @Override
    HttpURLConnection openConnection() throws IOException {
        return openPutConnection();
    }

    HttpsURLConnection openPutConnection() throws IOException {
        URL url = null;
        HttpsURLConnection connection = null;
        url = new URL(getUrl());
        connection = (HttpsURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("PUT");
        connection.addRequestProperty("Content-Type", "application/json");
        connection.addRequestProperty("charset", "utf-8");

        // Called after the default headers, so a subclass can still change properties before the
        // connection is opened.
        configureConnection(connection);

        connection.setDoOutput(true);
        connection.addRequestProperty("Cache-Control", "no-cache");
        // Requesting the output stream opens the connection; any property set after this point
        // would come too late.
        writeBody(connection.getOutputStream());

        return connection;
    }

    abstract void writeBody(OutputStream outputStream);

    abstract void configureConnection(HttpURLConnection connection);

    abstract String getUrl();
}
