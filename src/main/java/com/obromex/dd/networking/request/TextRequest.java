/*
 * Base for HTTPS POST requests with a JSON body, built on BaseRequest. openConnection sets
 * headers, lets configure adjust the connection, enables output and writes the body before
 * returning, so the body is already written when the connection comes back. loadDataFromNetwork
 * wraps BaseRequest's loading and turns network failures into a plain result.
 */
package com.obromex.dd.networking.request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import com.octo.android.robospice.exception.NetworkException;

import org.apache.http.client.HttpResponseException;

/**
 * Works like PutRequest but uses the POST method. Subclasses supply the URL, extra settings and
 * the JSON body; the reply is read by readResponse. As with ApiRequest, an error reply other than
 * 401 reaches the listener as its body; a 401 still fails.
 */
public abstract class TextRequest extends BaseRequest {

    public TextRequest(Class responseClass) {
        super(responseClass);
    }

    @Override
    public Object loadDataFromNetwork() throws IOException {
        try {
            return super.loadDataFromNetwork();
        } catch (NetworkException e) {
            // The status is read from the NetworkException's cause as an HttpResponseException.
            // For 401 the exception is rethrown; for any other status, for example 500, the
            // exception's message is returned as the result.
            if (((HttpResponseException) e.getCause()).getStatusCode() == 401) throw e;
            return e.getMessage();
        }
    }

    @Override
    HttpURLConnection openConnection() throws IOException {
        URL url = new URL(getPath());
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("POST");
        connection.addRequestProperty("Content-Type", "application/json");
        connection.addRequestProperty("charset", "utf-8");
        // configure runs before setDoOutput and the body write, because request headers must be
        // set before getOutputStream commits the request.
        configure(connection);
        connection.setDoOutput(true);
        connection.addRequestProperty("Cache-Control", "no-cache");
        writeBody(connection.getOutputStream());
        return connection;
    }

    abstract void writeBody(OutputStream outputStream);

    abstract void configure(HttpURLConnection connection);

    abstract String getPath();
}
