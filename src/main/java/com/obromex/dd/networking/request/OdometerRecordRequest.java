/*
 * Records a completed maintenance entry: it sends the date, performed_at value and odometer
 * reading as JSON to the path for one vehicle and record, and returns the reply body as a raw
 * String.
 */
package com.obromex.dd.networking.request;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import com.obromex.dd.networking.ApiUrls;
import com.obromex.ubi.util.AppUtils;

import org.json.JSONObject;

public class OdometerRecordRequest extends TextRequest {
    private long vehicleId;
    private long recordId;
    private String date;
    private String performedAt;
    private int odometer;

    public OdometerRecordRequest(long vId, long rId, String d, String pAt, int o) {
        super(String.class);
        vehicleId = vId;
        recordId = rId;
        date = d;
        performedAt = pAt;
        odometer = o;
    }

    @Override
    void writeBody(OutputStream os) {
        try {
            DataOutputStream outputStream = new DataOutputStream(os);
            JSONObject json = new JSONObject();
            // Only date goes through AppUtils.toIsoDate; performedAt is sent exactly as passed. If
            // the conversion throws, the catch below ends writeBody before anything is written.
            json.put("date", AppUtils.toIsoDate(date));
            json.put("performed_at", performedAt);
            // odometer is an int, so it is always present, including when it is 0.
            json.put("odometer", odometer);

            outputStream.write(json.toString().getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {

        }
    }

    @Override
    String getPath() {
        return ApiUrls.completeMaintenanceUrl(vehicleId, recordId);
    }

    @Override
    void configure(HttpURLConnection conn) {

    }

    @Override
    Object readResponse(InputStream is) throws IOException {
        return readString(is);
    }

    String readString(InputStream is) throws IOException {
        return readStream(is);
    }
}
