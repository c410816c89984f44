/*
 * Runs one HTTP call for RoboSpice and turns the reply into a BaseResponse. loadDataFromNetwork
 * delegates to execute, which gets a connection from the subclass's openConnection and then reads
 * the status code. A 2xx reply's body goes to the subclass's parseResponse. Any other code gets an
 * empty instance of the response class, built by reflection and handed the error body and the
 * code. The connection is then disconnected, and onResponse receives the result whichever path was
 * taken, so subclass hooks see error replies too.
 */
package com.obromex.dd.networking.request;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.dd.networking.response.BaseResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONException;

public abstract class ApiRequest  extends SpiceRequest {
    /**
     * Kept so that execute can build an empty response for error replies. The class needs an
     * accessible no-argument constructor and must be a BaseResponse subclass, or newInstance or
     * the cast throws.
     */
    protected Class responseClass;

    public ApiRequest(Class c) {
        super(c);
        responseClass=c;
    }

    @Override
    public Object loadDataFromNetwork() throws IOException, IllegalAccessException, InstantiationException, JSONException {
        return execute();
    }

    public BaseResponse execute() throws IOException, IllegalAccessException, InstantiationException, JSONException {
        BaseResponse response;

        HttpURLConnection connection;

        connection = openConnection();

        int code;
        InputStream inputStream = null;

        // A failed first read of the response code is retried once
        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            code = connection.getResponseCode();
        }

        // Only codes 200 to 299 count as success: 204 goes to parseResponse, while 404 or 500 take
        // the error path with the error stream.
        if (code >= 200 && code < 300) {
            inputStream = connection.getInputStream();
            response = parseResponse(inputStream);
        } else {
            inputStream = connection.getErrorStream();
            String jsonString = readStream(inputStream);
            response = (BaseResponse) responseClass.newInstance();
            response.handleError(jsonString,code);
        }

        if(connection != null)
            connection.disconnect();

        // Runs after disconnect, so hooks work only with the parsed response and never with the
        // connection.
        onResponse(response);

        return response;
    }

    abstract HttpURLConnection openConnection() throws IOException;

    abstract BaseResponse parseResponse(InputStream inputStream) throws IOException, JSONException;

    protected void onResponse(BaseResponse rsp) {

    }

    /**
     * Reads the whole stream as UTF-8 and appends a newline after each line, so a body "a\nb"
     * comes back as "a\nb\n". A null stream, which getErrorStream gives when there is no body,
     * yields null. The stream is closed even if reading throws.
     */
    protected String readStream(InputStream is) throws IOException {
        String result = null ;

        if(is != null) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder response = new StringBuilder();
                String line = "";
                while ((line = in.readLine()) != null) {
                    response.append(line + '\n');
                }

                result = response.toString();
            } finally {
                is.close();
            }
        }
        return result;
    }
}
