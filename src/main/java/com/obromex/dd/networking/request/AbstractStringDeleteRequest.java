/*
 * Builds an HTTPS DELETE connection for a BaseRequest, with subclasses supplying the URL through
 * getUrl and any extra setup through configure; openConnection just returns what buildConnection
 * made.
 */
package com.obromex.dd.networking.request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class AbstractStringDeleteRequest extends BaseRequest {
    public AbstractStringDeleteRequest(Class responseClass) {
        super(responseClass);
    }

    abstract String getUrl();

    @Override
    HttpURLConnection openConnection() throws IOException {
        return buildConnection();
    }

    /**
     * getUrl must yield an https URL or the cast fails. configure runs after the JSON headers, and
     * Cache-Control is appended after it, so every connection built here carries that header.
     */
    HttpsURLConnection buildConnection() throws IOException {
        URL url = new URL(getUrl());
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        // 15000 ms, 15 seconds, bounds only the connect step.
        conn.setConnectTimeout(15000);
        conn.setRequestMethod("DELETE");
        conn.addRequestProperty("Content-Type", "application/json");
        conn.addRequestProperty("charset", "utf-8");
        configure(conn);
        conn.addRequestProperty("Cache-Control", "no-cache");
        return conn;
    }

    abstract void configure(HttpURLConnection conn);
}
