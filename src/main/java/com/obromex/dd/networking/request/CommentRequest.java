/*
 * Sends a feedback comment as JSON to the feedback path and returns the server's reply as an
 * unparsed String. writeBody builds {"page": ..., "comments": ...} and readResponse hands back the
 * body text from readStream.
 */
package com.obromex.dd.networking.request;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

import com.obromex.dd.networking.ApiUrls;

public class CommentRequest extends TextRequest {
    private String page;
    private String comments;

    public CommentRequest(String page, String comments) {
        super(String.class);
        this.page = page;
        this.comments = comments;
    }

    @Override
    String getPath() {
        return ApiUrls.feedbackUrl();
    }

    @Override
    void writeBody(OutputStream os) {
        try {
            DataOutputStream outputStream = new DataOutputStream(os);
            JSONObject json = new JSONObject();
            // org.json drops a key whose value is null, so a null page or comments leaves that
            // field out of the body.
            json.put("page", page);
            json.put("comments", comments);

            outputStream.write(json.toString().getBytes("UTF-8"));
            outputStream.flush();
            // The stream is closed here, so nothing may be written to it after writeBody returns.
            outputStream.close();
        } catch (Exception e) {

        }
    }

    @Override
    void configure(HttpURLConnection conn) {

    }

    @Override
    Object readResponse(InputStream is) throws IOException {
        return readString(is);
    }

    String readString(InputStream is) throws IOException {
        String result = readStream(is);
        return result;
    }
}
