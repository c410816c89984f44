/*
 * Builds the HTTPS GET connection for a request. openConnection hands off to buildConnection,
 * which opens the URL from the subclass's getEndpoint and lets the subclass's configure adjust it.
 * It then applies the fixed timeout, method and JSON headers.
 */
package com.obromex.dd.networking.request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class AbstractGetRequest extends BaseRequest {


    public AbstractGetRequest(Class responseClass) {
        super(responseClass);
    }

    @Override
    HttpURLConnection openConnection() throws IOException {
        return buildConnection();
    }

    abstract String getEndpoint();

    abstract void configure(HttpsURLConnection connection);

    HttpsURLConnection buildConnection() throws IOException {
        URL url = new URL(getEndpoint());
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        // configure runs before the settings below, so a timeout or method set there is
        // overwritten, and the headers are added alongside any it set.
        configure(connection);
        // 15000 ms gives 15 seconds to connect.
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("GET");
        connection.addRequestProperty("Content-Type", "application/json");
        connection.addRequestProperty("charset", "utf-8");
        return connection;
    }

}
