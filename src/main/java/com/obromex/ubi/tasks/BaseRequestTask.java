/*
 * doInBackground runs on a worker thread: it builds the URL from preferences and the path, sends
 * the request, and records statusCode and errorMessage. onPostExecute then runs on the main thread
 * and uses those two fields to pick one callback. A subclass may fill requestParams or requestBody
 * before calling the base doInBackground, as LocationUpdatesTask does. auth_key is appended to
 * requestParams each time doInBackground runs.
 */
package com.obromex.ubi.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * One call to the API of the stored clientId, with the stored auth_key. The path may be given as
 * "driver/bluetooth" or "/logout.json": both end up as ".../api/v3/driver/bluetooth.json". Without
 * a requestBody it is a GET carrying requestParams in the query; with one, a POST of that JSON. A
 * 2xx reply goes to onSuccess, a 401 to onUnauthorized, anything else (no connection included) to
 * onError.
 */
public abstract class BaseRequestTask extends AsyncTask<String, Void, JSONObject> {

    protected Context context;
    protected List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    protected JSONObject requestBody;

    /**
     * statusCode stays 0 when no response arrives, and in that case onPostExecute goes to onError.
     */
    private int statusCode;
    private String errorMessage;

    public BaseRequestTask(Context context) {
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(String... path) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only path[0] is used; any further arguments are ignored.
        String url = "https://" + prefs.getString("clientId", "") + ".telematics-api.example/api/v3/" + normalizePath(path[0]);
        requestParams.add(new BasicNameValuePair("auth_key", prefs.getString("auth_key", "")));
        try {
            // The query is always present because requestParams holds at least auth_key; values
            // are URL-encoded as UTF-8.
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + URLEncodedUtils.format(requestParams, "UTF-8")).openConnection();
            connection.setConnectTimeout(15000);
            if (requestBody != null) {
                // The method and output flag must be set before getOutputStream, which is what
                // starts sending the body.
                connection.setRequestMethod("POST");
                connection.addRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(requestBody.toString().getBytes("UTF-8"));
                outputStream.close();
            }
            // For a GET, this call is what sends the request and waits for the reply.
            statusCode = connection.getResponseCode();
            // For status 400 and above the body is read from the error stream. That stream may be
            // null, in which case readStream returns an empty string.
            String body = readStream(statusCode < 400 ? connection.getInputStream() : connection.getErrorStream());
            connection.disconnect();
            // Only a 2xx counts as success, so a 3xx reply ends in onError. A 2xx body that is not
            // JSON makes the constructor throw, and the exception's message becomes errorMessage.
            if (statusCode >= 200 && statusCode < 300) {
                return new JSONObject(body);
            }
            // A non-2xx body becomes the error text handed to onError.
            errorMessage = body;
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        return null;
    }

    private static String normalizePath(String path) {
        // Only one leading slash is removed, and ".json" is added when missing: "/trips" gives
        // "trips.json".
        String normalized = path.startsWith("/") ? path.substring(1) : path;
        return normalized.endsWith(".json") ? normalized : normalized + ".json";
    }

    private static String readStream(InputStream inputStream) throws IOException {
        StringBuilder body = new StringBuilder();
        // A null stream gives an empty body.
        if (inputStream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined again with '\n', so every line ending becomes '\n' and the body
                // ends with one.
                body.append(line).append('\n');
            }
            reader.close();
        }
        return body.toString();
    }

    @Override
    protected void onPostExecute(JSONObject jsonObj) {
        // A 401 is checked first, so the result and errorMessage are ignored for it.
        if (statusCode == 401) {
            onUnauthorized();
        } else if (jsonObj != null) {
            onSuccess(jsonObj);
        } else {
            onError(errorMessage);
        }
    }

    protected void onSuccess(JSONObject jsonObj) {
    }

    protected abstract void onUnauthorized();

    protected abstract void onError(String err);
}
