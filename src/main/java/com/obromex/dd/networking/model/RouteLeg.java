/*
 * Models one leg of a route (its total distance, its duration and its step segments) parsed from a
 * JSON response. parseLegs reads only the first route and that route's first leg, so the list it
 * returns holds at most one element. Distance, Duration and RouteSegment do the nested parsing.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteLeg implements Serializable{
    private Distance distance;
    private Duration duration;
    private ArrayList<RouteSegment> steps;


    public RouteLeg(Distance distance, Duration duration, ArrayList<RouteSegment> segments) {
        this.distance = distance;
        this.duration = duration;
        this.steps = segments;
    }

    public ArrayList<RouteSegment> getSteps() {
        return steps;
    }

    public Distance getDistance() {
        return distance;
    }

    public Duration getDuration() {
        return duration;
    }

    /**
     * Returns an empty list when "routes" is missing or the first route has no "legs". Throws
     * JSONException when that leg lacks "distance", "duration" or "steps". For example, a first
     * route with two legs still yields a single RouteLeg, built from the first leg.
     */
    public static ArrayList<RouteLeg> parseLegs(String response) throws JSONException {
        ArrayList<RouteLeg> result = new ArrayList<>();
        JSONObject json = new JSONObject(response);
        if (json.has("routes")) {
            JSONArray routes = json.getJSONArray("routes");
            JSONObject route = routes.optJSONObject(0);
            // an empty "routes" array yields no route
            if (route != null && route.has("legs")) {
                JSONArray legs = route.getJSONArray("legs");
                JSONObject leg = legs.optJSONObject(0);
                result.add(new RouteLeg(Distance.fromJson(leg.getJSONObject("distance")),
                        Duration.fromJson(leg.getJSONObject("duration")),
                        RouteSegment.parseSegments(leg.getJSONArray("steps"))));
            }
        }
        return result;
    }
}
