/*
 * Performs the same DELETE connection setup as AbstractStringDeleteRequest but on top of
 * ApiRequest: subclasses give the URL via getUrl and extra settings via configure, and
 * openConnection returns buildConnection's result.
 */
package com.obromex.dd.networking.request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class AbstractTypedDeleteRequest extends ApiRequest {
    public AbstractTypedDeleteRequest(Class responseClass) {
        super(responseClass);
    }

    abstract String getUrl();

    @Override
    HttpURLConnection openConnection() throws IOException {
        return buildConnection();
    }

    /**
     * The cast requires getUrl to return an https URL. addRequestProperty appends rather than
     * replaces, so a Content-Type added again in configure gives that header two values;
     * Cache-Control is always appended after configure.
     */
    HttpsURLConnection buildConnection() throws IOException {
        URL url = new URL(getUrl());
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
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
