/*
 * Sends an HTTP GET with Apache HttpClient. execute URL-encodes the optional name-value parameters
 * as a UTF-8 query string after the base URL. It builds a new client for each call and returns the
 * response, or null when a protocol or I/O error was caught.
 */
package com.obromex.ubi.util;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpGetRequest {

    String url;
    List params;

    public HttpGetRequest(String url, List parameters) {
        this.url = url;
        this.params = parameters;
    }

    public HttpResponse execute() {
        HttpResponse response = null;

        String paramString = "";
        if (params != null) {
            paramString = URLEncodedUtils.format(params, "UTF-8");
        }

        HttpClient httpclient = new DefaultHttpClient();
        // When there are no parameters, the URL still ends in a bare "?".
        HttpGet httpGet = new HttpGet(url + "?" + paramString);

        try {
            response = httpclient.execute(httpGet);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null here means an exception was caught and printed.
        return response;
    }
}
