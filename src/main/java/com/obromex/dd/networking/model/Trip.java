/*
 * Models a recorded trip and builds it from server JSON: parseTrips and parseTrip read the summary
 * fields, while parseTripDetails also fills speeds, the route, speeding stretches and event
 * markers. Start and end times are kept as text and turned into display strings through two
 * formatters shared by every Trip, one reading UTC and one writing in the zone named by the
 * time_zone_offset preference. Each preference-taking constructor calls applyTimeZones, so
 * creating a Trip resets those shared zones for all trips. eventTypeOf and getMarkerIcon map
 * server event names to EventType and each EventType to a drawable.
 */
package com.obromex.dd.networking.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trip extends Placeholder implements Serializable {

    // input format
	private static SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
    public int tripCategoryId;

    /**
     * Null until applyTimeZones first runs; until then both formatters use the device's default
     * zone.
     */
    private static TimeZone utcTimeZone;
    private static TimeZone offsetTimeZone;

	/**
	 * The pattern comes from AppUtils.timeFormat; its zone becomes the preference offset once
	 * applyTimeZones has run.
	 */
	private static SimpleDateFormat displayFormat = new SimpleDateFormat(AppUtils.timeFormat, Locale.getDefault());
	
	public long id;

	public boolean declined;
	public int harshEventsCount;
	/**
	 * Read with optDouble and no fallback, so it is NaN when the server omits mileage.
	 */
	public double mileage;
	public String startTime;
	public String endTime;
	// Map points do not serialize, so the event, route and speeding lists stay out of a serialized Trip.
	public transient ArrayList events;
	/**
	 * LatLng points in server order, one per [latitude, longitude] pair.
	 */
	public transient ArrayList route;
	public double avgSpeed;
    public double maxSpeed;
    public String grade;

    public FuelUnit fuelUnit;

    /**
     * parseTrip stores -1 when fuel_used is absent, while parseTripDetails stores NaN.
     */
    public float fuelUsed = 0;
    public float fuelCost = 0;
    public String fuelStatus = "";
    public boolean viewed = false;
    public boolean viewedFirstTime;
    public String updatedAt = "";
    public String tripStatus;
    public boolean hidden = false;

	/**
	 * One inner list of LatLng per speeding stretch; being transient, it is null after
	 * deserialization.
	 */
	public transient ArrayList speedingRoutes;

    public int getTripCategoryId() {
        return tripCategoryId;
    }

    public void setTripCategoryId(int tripCategoryId) {
        this.tripCategoryId = tripCategoryId;
    }

    /**
     * Rereads the preference on each call and changes the formatters every Trip shares; with
     * time_zone_offset set to GMT+07:00, a time parsed as 10:00 UTC is shown as 17:00. An
     * unrecognized zone ID gives GMT through TimeZone.getTimeZone.
     */
    public static void applyTimeZones(SharedPreferences preferences) {
        utcTimeZone = TimeZone.getTimeZone("GMT+00:00");
        utcFormat.setTimeZone(utcTimeZone);

        offsetTimeZone = TimeZone.getTimeZone(preferences.getString("time_zone_offset","GMT+00:00"));
        displayFormat.setTimeZone(offsetTimeZone);
    }
	
	/**
	 * When parseStartTime returns null, this gives "".
	 */
	public String formatStartTime() {
		Date date = parseStartTime();
		return date == null ? "" : displayFormat.format(date);
	}
	
	/**
	 * Returns null, after printing the stack trace, when startTime does not match utcFormat's
	 * pattern.
	 */
	public Date parseStartTime() {
		Date date = null;
		try {
			date = utcFormat.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Same as formatStartTime but for endTime; empty when parsing fails.
	 */
	public String formatEndTime() {
		Date date = parseEndTime();
		return date == null ? "" : displayFormat.format(date);
	}
	
	public Date parseEndTime() {
		Date date = null;
		try {
			date = utcFormat.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * This constructor leaves route, events and speedingRoutes null and does not call
	 * applyTimeZones.
	 */
	public Trip() {
	}

	/**
	 * route, events and speedingRoutes start as empty lists for parseTripDetails to append to.
	 * applyTimeZones runs on each construction, so the current time_zone_offset preference is
	 * reread every time.
	 */
	public Trip(SharedPreferences sPrefs, long id, int harshEventsCount, String startTime, String endTime, double mileage) {
        this.id = id;
        this.harshEventsCount = harshEventsCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.route = new ArrayList();
        this.events = new ArrayList();
        this.speedingRoutes = new ArrayList();
        this.mileage = mileage;
        Trip.applyTimeZones(sPrefs);
    }

	public Trip(SharedPreferences sPrefs, long id, int harshEventsCount, String startTime, String endTime, double mileage, String grade) {
		this(sPrefs, id, harshEventsCount, startTime, endTime, mileage);
		this.grade = grade;
	}

    /**
     * Matches exact lowercase server names; any other text, including a different case or an empty
     * string, gives UNKNOWN, so harsh_turn maps to HARSH_TURN but Harsh_Turn to UNKNOWN.
     */
    public static EventType eventTypeOf(String eventType) {
        switch (eventType) {
            case "start":
                return EventType.START;
            case "stop":
                return EventType.STOP;
            case "harsh_braking":
                return EventType.HARSH_BRAKING;
            case "harsh_acceleration":
                return EventType.HARSH_ACCELERATION;
            case "call_usage":
                return EventType.CALL_USAGE;
            case "phone_usage":
                return EventType.PHONE_USAGE;
            case "speeding":
                return EventType.SPEEDING;
            case "harsh_turn":
                return EventType.HARSH_TURN;
            case "arrival_destination":
                return EventType.ARRIVAL_DESTINATION;
            case "daily_mileage":
                return EventType.DAILY_MILEAGE;
            case "driving_time":
                return EventType.DRIVING_TIME;
            case "geofence":
                return EventType.GEOFENCE;
            default:
                return EventType.UNKNOWN;
        }
    }

	/**
	 * UNKNOWN is the one constant without its own case and falls to marker_unknown.
	 */
	public static int getMarkerIcon(EventType eventType) {
		switch (eventType) {
		case START:
			return R.drawable.marker_start;
		case STOP:
			return R.drawable.marker_finish;
		case HARSH_BRAKING:
			return R.drawable.marker_harsh_braking;
		case HARSH_ACCELERATION:
			return R.drawable.marker_harsh_acceleration;
		case CALL_USAGE:
			return R.drawable.marker_call_usage;
		case PHONE_USAGE:
			return R.drawable.marker_phone_usage;
		case SPEEDING:
			return R.drawable.marker_speeding;
		case HARSH_TURN:
			return R.drawable.marker_harsh_turn;
		case ARRIVAL_DESTINATION:
			return R.drawable.marker_arrival_destination;
		case DAILY_MILEAGE:
			return R.drawable.marker_daily_mileage;
		case DRIVING_TIME:
			return R.drawable.marker_driving_time;
		case GEOFENCE:
			return R.drawable.marker_geofence;
		default:
			return R.drawable.marker_unknown;
		}
	}

	/**
	 * Each element is turned back into text and reparsed by parseTrip, so every trip goes through
	 * the preference-reading constructor; a body without trips gives an empty list.
	 */
	public static ArrayList<Trip> parseTrips(String jsonTrips) throws JSONException {
		ArrayList<Trip> trips = new ArrayList<>();
		JSONObject jObj = new JSONObject(jsonTrips);
		
		if(jObj.has("trips")){
			JSONArray tripsArray = jObj.getJSONArray("trips");
			for(int i=0; i<tripsArray.length(); i++){
				trips.add(Trip.parseTrip(tripsArray.getJSONObject(i).toString()));
			}
		}
		
		return trips;
	}

	public static Trip parseTrip(String jsonTrip) throws JSONException {
		JSONObject jObj = new JSONObject(jsonTrip);

		// An absent id or harsh_events_count becomes 0, and the constructor reapplies the shared
		// time zones from the current preference.
		Trip trip = new Trip(
				PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext()),
				jObj.optLong("id"),
				jObj.optInt("harsh_events_count"),
				AppUtils.normalizeUtcSuffix(jObj.optString("start_time")),
				AppUtils.normalizeUtcSuffix(jObj.optString("end_time")),
				jObj.optDouble("mileage"));
        trip.grade = jObj.optString("grade");
        // -1 marks a missing fuel_used here, unlike fuel_cost, which becomes NaN when absent.
        trip.fuelUsed = (float) jObj.optDouble("fuel_used", -1.0);
        // getJSONObject throws JSONException if fuel_unit is present but not an object.
        if (jObj.has("fuel_unit")) {
            trip.fuelUnit = FuelUnit.fromJson(jObj.getJSONObject("fuel_unit"));
        }
        trip.fuelCost = (float) jObj.optDouble("fuel_cost");
        trip.fuelStatus = jObj.optString("fuel_status");
        trip.updatedAt = jObj.optString("updated_at");
        // Missing booleans read as false.
        trip.hidden = jObj.optBoolean("hidden");
        trip.tripCategoryId = jObj.optInt("trip_category_id");
        trip.tripStatus = jObj.optString("trip_status");
        trip.viewed = jObj.optBoolean("viewed");
        trip.declined = jObj.optBoolean("declined");

		return trip;
	}

	/**
	 * Reads the same summary fields as parseTrip except hidden, adds average and maximum speed,
	 * and appends route points, speeding stretches and events to the empty lists the constructor
	 * created, then reads viewed_first_time.
	 */
	public static Trip parseTripDetails(String jsonTripDetails) throws JSONException {
		JSONObject jObj = new JSONObject(jsonTripDetails);

		Trip trip = new Trip(PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext()),
                jObj.optLong("id"),
                jObj.optInt("harsh_events_count"),
                AppUtils.normalizeUtcSuffix(jObj.optString("start_time")),
                AppUtils.normalizeUtcSuffix(jObj.optString("end_time")),
                jObj.optDouble("mileage"),
				jObj.optString("grade"));

        trip.avgSpeed = jObj.optDouble("avg_speed");
        trip.maxSpeed = jObj.optDouble("max_speed");

        utcFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

		String updateString = jObj.optString("updated_at");
        trip.updatedAt = updateString;

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, 5);

        trip.viewed = jObj.optBoolean("viewed");
        trip.fuelUsed = (float) jObj.optDouble("fuel_used");
        if(jObj.has("fuel_unit")){
            // optJSONObject gives null when fuel_unit is present but not an object, and that null
            // is passed on to FuelUnit.fromJson.
            trip.fuelUnit = FuelUnit.fromJson(jObj.optJSONObject("fuel_unit"));
        }
        trip.fuelCost = (float) jObj.optDouble("fuel_cost");
        trip.fuelStatus = jObj.optString("fuel_status");
        trip.tripCategoryId = jObj.optInt("trip_category_id");
        trip.tripStatus = jObj.optString("trip_status");
        trip.declined = jObj.optBoolean("declined");

		if(jObj.has("route")){
			JSONArray route = jObj.getJSONArray("route");
			for(int i=0; i<route.length(); i++){
				// Each route entry must itself be an array; a missing coordinate becomes NaN
				// because optDouble has no fallback here.
				JSONArray pointArray = route.getJSONArray(i);
				trip.route.add(new LatLng(pointArray.optDouble(0), pointArray.optDouble(1)));
			}
		}
		
		if(jObj.has("speeding")){
			JSONArray speedingArray = jObj.getJSONArray("speeding");
			for(int i=0; i<speedingArray.length(); i++){
				// Each speeding element must be an object holding a route array, or JSONException
				// aborts the whole parse; missing coordinates here default to 0.
				JSONArray speedingRouteArray = speedingArray.getJSONObject(i).getJSONArray("route");
				ArrayList speedingRoute = new ArrayList();
				for(int j=0; j<speedingRouteArray.length(); j++){
					JSONArray speedingPointArray = speedingRouteArray.getJSONArray(j);
					speedingRoute.add(new LatLng(speedingPointArray.optDouble(0,0), speedingPointArray.optDouble(1,0)));
				}
				trip.speedingRoutes.add(speedingRoute);
			}
		}
		
		if(jObj.has("points")){
			JSONArray pointsArray = jObj.getJSONArray("points");
			
			for(int i=0; i<pointsArray.length(); i++){
				JSONObject pointsObject = pointsArray.getJSONObject(i);
				
				// Points without a location are skipped, so there can be fewer events than points;
				// the address starts empty for resolveAddress to fill.
				if(pointsObject.has("location")){
					JSONObject location = pointsObject.getJSONObject("location");
					// A missing latitude or longitude becomes 0, and the event name goes through
					// eventTypeOf, so unknown names become UNKNOWN.
					TripEvent event = new TripEvent(new LatLng(location.optDouble("latitude", 0), location.optDouble("longitude", 0)),
							Trip.eventTypeOf(pointsObject.optString("event")),
							pointsObject.optString("title"),
							"", pointsObject.optString("education_type"));

					trip.events.add(event);
				}
			}
		}

        // Stays false when absent; getBoolean throws JSONException if the value is not a boolean.
        if(jObj.has("viewed_first_time")) {
            trip.viewedFirstTime = jObj.getBoolean("viewed_first_time");
        }
		
		return trip;
	}
}
