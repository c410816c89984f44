/*
 * Sends a new service record for one vehicle to the maintenance URL as a JSON body and hands back
 * the reply as text. writeBody builds the body from the constructor's values, getPath names the
 * target from the vehicle id, and readResponse reads the reply through readStream.
 */
package com.obromex.dd.networking.request;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.ubi.util.AppUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class CreateServiceRecordRequest extends TextRequest {
    private long vehicleId;
    private String title;
    private String date;
    private String performedAt;
    private int odometer;

    public CreateServiceRecordRequest(long vehicleId, String title, String date, String performedAt, int odometer) {
        super(String.class);
        this.vehicleId=vehicleId;
        this.title=title;
        this.date=date;
        this.performedAt=performedAt;
        this.odometer=odometer;
    }

    @Override
    void writeBody(OutputStream outputStream) {
        try {
            DataOutputStream os = new DataOutputStream(outputStream);
            JSONObject json=new JSONObject();
            json.put("title",title);
            // Only the date is converted with AppUtils.toIsoDate; performed_at and the other
            // values go out exactly as passed in.
            json.put("date",AppUtils.toIsoDate(date));
            json.put("performed_at", performedAt);
            json.put("odometer", odometer);
            // Encoding as UTF-8 bytes keeps non-ASCII titles intact, unlike writeBytes, which
            // would keep only the low byte of each char.
            os.write(json.toString().getBytes("UTF-8"));

            os.flush();
            os.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getPath() {
        return ApiUrls.addMaintenanceUrl(vehicleId);
    }

    @Override
    void configure(HttpURLConnection connection) {

    }

    @Override
    Object readResponse(InputStream inputStream) throws IOException {
        return parseText(inputStream);
    }

    /**
     * Returns the body with a newline after every line, or null when there is no stream.
     */
    String parseText(InputStream inputStream) throws IOException {
        return readStream(inputStream);
    }
}
