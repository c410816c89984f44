/*
 * Extracts geofence boundaries from a limits reply. parse walks the top-level "limits" array, and
 * each entry whose "key" is "geofence" in any case has its "items" turned into DirectionFilter
 * objects. Each object holds points, a label and a direction.
 */
package com.obromex.dd.networking.response;

import com.google.android.gms.maps.model.LatLng;
import com.obromex.dd.networking.model.Direction;
import com.obromex.dd.networking.model.DirectionFilter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceResponse extends BaseResponse {

    private ArrayList geofences;

    /**
     * The list starts empty, so getGeofences returns an empty list rather than null when no
     * geofence entry is found.
     */
    public GeofenceResponse() {
        geofences = new ArrayList();
    }

    public void parse(String body) {
        try {
            JSONArray limits = new JSONObject(body).getJSONArray("limits");
            for (int ii = 0; ii < limits.length(); ii++) {
                JSONObject obj = (JSONObject) limits.get(ii);
                if (obj.getString("key").equalsIgnoreCase("geofence")) {
                    parseGeofences(obj.getJSONArray("items"));
                }
            }
        } catch (JSONException e) {
            // A malformed body is only logged, and geofences keeps its earlier value.
            e.printStackTrace();
        }
    }

    private void parseGeofences(JSONArray boundaries) throws JSONException {
        // Built locally and assigned only at the end, so a failure partway keeps the old list, and
        // a later geofence entry replaces an earlier one.
        ArrayList geofences = new ArrayList();
        for (int ii = 0; ii < boundaries.length(); ii++) {
            JSONObject boundary = boundaries.getJSONObject(ii);
            JSONArray points = boundary.getJSONArray("value");
            DirectionFilter geofence = new DirectionFilter();
            for (int point = 0; point < points.length(); point++) {
                try {
                    JSONArray pointObject = points.getJSONArray(point);
                    // Each point is a [latitude, longitude] pair; a bad point is logged and
                    // skipped.
                    geofence.add(new LatLng(pointObject.getDouble(0), pointObject.getDouble(1)));
                } catch (Exception object) {
                    object.printStackTrace();
                }
            }
            if (boundary.has("name")) {
                geofence.setLabel(boundary.getString("name"));
            } else {
                // Unnamed boundaries are numbered from one, so a nameless third item becomes
                // "Boundary 3".
                geofence.setLabel("Boundary " + String.valueOf(geofences.size() + 1));
            }
            // The type is matched in any case, any other type gives BOTH, and a missing "type"
            // throws.
            if (boundary.getString("type").equalsIgnoreCase("entry")) {
                geofence.setDirection(Direction.ENTRY);
            } else if (boundary.getString("type").equalsIgnoreCase("exit")) {
                geofence.setDirection(Direction.EXIT);
            } else {
                geofence.setDirection(Direction.BOTH);
            }
            geofences.add(geofence);
        }
        this.geofences = geofences;
    }

    public ArrayList getGeofences() {
        return geofences;
    }
}
