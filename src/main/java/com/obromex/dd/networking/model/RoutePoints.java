/*
 * Holds one route "points" string taken from a JSON object; fromJson stores "" when the key is
 * missing.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;

import org.json.JSONObject;

public class RoutePoints implements Serializable {
    private String points;

    /**
     * Leaves points null.
     */
    public RoutePoints() {
    }

    public RoutePoints(String points) {
        this.points = points;
    }

    public String getPoints() {
        return points;
    }

    public static RoutePoints fromJson(JSONObject json) {
        return new RoutePoints(
                json.optString("points")
        );
    }
}
