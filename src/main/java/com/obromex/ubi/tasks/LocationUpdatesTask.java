/*
 * doInBackground ignores the path given to execute. It reads the rows, blocks them, puts them into
 * requestBody so the base call becomes a POST to tracking.json, and then sends them. All three
 * callbacks act on the same ids list that the read filled, so they touch exactly the rows that
 * were sent.
 */
package com.obromex.ubi.tasks;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obromex.ubi.TrackingPoint;
import com.obromex.ubi.model.VehicleDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the recorded tracking rows of the signed-in vehicle ("vehicle_id"): the oldest 100, or
 * all of them when uploadAll is set. The rows are blocked while they are on their way, deleted
 * once the server has them and unblocked again when the upload fails.
 */
public class LocationUpdatesTask extends BaseRequestTask {

    private static final int BATCH_SIZE = 100;

    private final boolean uploadAll;
    /**
     * Passed to getTrackingPoints together with the points it returns, then used to block, delete
     * or unblock exactly those rows.
     */
    private final ArrayList<String> ids = new ArrayList<String>();

    public LocationUpdatesTask(Context context, boolean uploadAll) {
        super(context);
        this.uploadAll = uploadAll;
    }

    @Override
    protected JSONObject doInBackground(String... path) {
        VehicleDatabase database = VehicleDatabase.getInstance(context);
        // A missing vehicle_id is read as 0.
        long vehicleId = PreferenceManager.getDefaultSharedPreferences(context).getLong("vehicle_id", 0);
        // With uploadAll set, -1 is passed instead of 100 as the batch limit.
        ArrayList<TrackingPoint> points = database.getTrackingPoints(vehicleId, uploadAll ? -1 : BATCH_SIZE, ids);
        // With nothing to send no request is made: the empty object is not null and statusCode is
        // 0, so onPostExecute calls onSuccess, which deletes an empty ids list.
        if (points.isEmpty()) {
            return new JSONObject();
        }
        // The rows are blocked before the request goes out; afterwards one of the callbacks
        // deletes them or unblocks them.
        database.setTrackingBlockedFor(ids, true);

        JSONArray rows = new JSONArray();
        try {
            for (TrackingPoint point : points) {
                JSONObject row = new JSONObject();
                row.put("timestamp", point.timestamp);
                row.put("event", point.event);
                row.put("latitude", point.latitude);
                row.put("longitude", point.longitude);
                row.put("altitude", point.altitude);
                row.put("satelites", point.satellites);
                row.put("heading", point.heading);
                row.put("speed", point.speed);
                row.put("fix_status", point.fixStatus);
                row.put("raw_data", point.rawData);
                row.put("horizontal_accuracy", point.horizontalAccuracy);
                row.put("vertical_accuracy", point.verticalAccuracy);
                row.put("accel", point.accel);
                rows.put(row);
            }
            // Setting requestBody makes the base call a POST of {"tracking": [...]}.
            requestBody = new JSONObject().put("tracking", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.doInBackground("tracking.json");
    }

    @Override
    protected void onSuccess(JSONObject jsonObj) {
        // Only rows whose upload got a 2xx reply are deleted.
        VehicleDatabase.getInstance(context).deleteTrackingPointsFor(ids);
    }

    @Override
    protected void onUnauthorized() {
        // A 401 unblocks the rows without printing anything, so a later task can send them again.
        VehicleDatabase.getInstance(context).setTrackingBlockedFor(ids, false);
    }

    @Override
    protected void onError(String err) {
        System.out.println("Tracking upload failed: " + err);
        VehicleDatabase.getInstance(context).setTrackingBlockedFor(ids, false);
    }
}
