/*
 * Runs a subclass-supplied HTTP connection through one fixed sequence: openConnection, status
 * check, readResponse on the body, disconnect, then handleResponse before the result is returned.
 * Subclasses choose the URL and setup in openConnection and the result type in readResponse.
 * readStream is the shared helper that turns a stream into text.
 */
package com.obromex.dd.networking.request;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.apache.http.client.HttpResponseException;

/**
 * The raw twin of ApiRequest: the result is whatever readResponse makes of a 2xx body, usually
 * the text itself. Any other status throws, so the listener's failure path runs and a 401 logs
 * out.
 */
public abstract class BaseRequest extends SpiceRequest {

    public BaseRequest(Class responseClass) {
        super(responseClass);
    }

    @Override
    public Object loadDataFromNetwork() throws IOException {
        HttpURLConnection connection = openConnection();
        // getResponseCode sends the request if openConnection has not already connected.
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            // getErrorStream can be null when there is no error body; body is then null and is
            // passed on as the message.
            String body = readStream(connection.getErrorStream());
            connection.disconnect();
            // The body becomes the message and the status the cause's code, so a 404 yields an
            // HttpResponseException whose status code is 404.
            throw new NetworkException(body, new HttpResponseException(code, body));
        }
        // Disconnecting comes after readResponse so that the stream is fully consumed first.
        Object result = readResponse(connection.getInputStream());
        connection.disconnect();
        // handleResponse runs before the result is returned, so a subclass's side effects finish
        // inside loadDataFromNetwork.
        handleResponse(result);
        return result;
    }

    abstract HttpURLConnection openConnection() throws IOException;

    abstract Object readResponse(InputStream inputStream) throws IOException;

    /**
     * Hook for subclasses; by default the result is only returned.
     */
    protected void handleResponse(Object result) {
    }

    /**
     * Reads the whole stream as UTF-8, every line ending in '\n', and closes it. A null stream
     * gives null.
     */
    protected String readStream(InputStream is) throws IOException {
        String result = null;
        if (is != null) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    // Line endings are normalised: "a\r\nb" comes back as "a\nb\n", with a
                    // trailing newline even when the source had none.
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
