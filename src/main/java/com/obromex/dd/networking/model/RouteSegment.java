/*
 * One leg of a route, pairing a distance, a duration and its polyline points; parseSegments turns
 * a JSON array of legs into a list of these.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteSegment implements Serializable {

	private Distance distance;
	private Duration duration;
	private RoutePoints polyline;
	
	public RouteSegment() {}
	
	public RouteSegment(Distance distance, Duration duration, RoutePoints polyline) {
		this.distance = distance;
		this.duration = duration;
		this.polyline = polyline;
	}
	
	public RoutePoints getPolyline() {
		return polyline;
	}

	public static ArrayList<RouteSegment> parseSegments(JSONArray jsonSegments) throws JSONException {
		ArrayList<RouteSegment> segments = new ArrayList<>();
		
		for (int i = 0; i < jsonSegments.length(); i++) {
			JSONObject jsonSegment = jsonSegments.getJSONObject(i);
			// Each leg must have distance, duration and polyline objects; a missing one throws
			// JSONException and abandons the whole list, while an empty array gives an empty list.
			segments.add(new RouteSegment(Distance.fromJson(jsonSegment.getJSONObject("distance")),
					Duration.fromJson(jsonSegment.getJSONObject("duration")), 
					RoutePoints.fromJson(jsonSegment.getJSONObject("polyline"))));
		}
		
		return segments;
	}
}
