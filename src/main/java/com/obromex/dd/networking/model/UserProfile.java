/*
 * Represents a user profile returned by the server, together with that user's notification
 * settings, other drivers' notification settings and a list of time zone names. fromJson maps the
 * flat response object onto the fields and encodes each notification flag as -1 when absent, 1
 * when true and 0 when false. saveToPreferences then writes the scalar fields to the default
 * shared preferences. It also hands VehicleDatabase one list holding the user's own settings
 * first, followed by the other drivers' settings.
 */
package com.obromex.dd.networking.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obromex.receivers.UBIApplication;
import com.obromex.ubi.model.VehicleDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Serializable {

    private long id;
    private long vehicleId;
    private String firstName;
    private String lastName;
    private String email;
    private String role;
    private String timeZone;
    private String timeZoneOffset;
    private String photo;
    /**
     * Holds the user's own flags, built from the top-level response fields, with vehicleId as its
     * vehicle.
     */
    private VehicleNotificationSettings notificationSettings;
    /**
     * Raw list that fromJson fills only with VehicleNotificationSettings elements;
     * saveToPreferences relies on that when it adds them to a typed list.
     */
    private ArrayList otherDriversNotifications;
    private String timeZoneName;
    /**
     * Raw list of time zone strings taken from "time_zones", in array order.
     */
    private ArrayList timeZones;

    /**
     * Leaves every reference field null, including timeZoneName and the settings fields that
     * saveToPreferences reads, so saving expects a profile built by fromJson or the full
     * constructor.
     */
    public UserProfile(){

    }

    public UserProfile(long id,
                       long vehicleId,
                       String firstName,
                       String lastName,
                       String email,
                       String role,
                       String timeZone,
                       String timeZoneOffset,
                       String photo,
                       VehicleNotificationSettings notificationSettings,
                       ArrayList otherDriversNotifications,String timeZoneName, ArrayList timeZones) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.role = role;
        this.timeZone = timeZone;
        this.timeZoneOffset = timeZoneOffset;
        this.photo = photo;
        this.notificationSettings = notificationSettings;
        this.otherDriversNotifications = otherDriversNotifications;
        this.timeZoneName = timeZoneName;
        this.timeZones = timeZones;
    }

    public ArrayList getTimeZones() {
        return timeZones;
    }

    public long getId() {
        return id;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getRole() {
        return role;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Missing scalar keys default to 0 for ids and "" for strings. Throws JSONException when
     * "other_drivers_notifications" or "time_zones" is present but is not an array, or when an
     * other-driver entry is not an object.
     */
    public static UserProfile fromJson(JSONObject responseObject) throws JSONException {

        // Each flag is a tri-state so that later code can tell "not sent" from "off": for example,
        // "notifications_trip_start": true gives 1, false gives 0, and an absent key leaves -1.
        int notificationsTripStart = -1;
        if(responseObject.has("notifications_trip_start")){
            notificationsTripStart = responseObject.optBoolean("notifications_trip_start") ? 1 : 0;
        }
        int notificationsTripStop = -1;
        if(responseObject.has("notifications_trip_stop")) {
            notificationsTripStop = responseObject.optBoolean("notifications_trip_stop") ? 1 : 0;
        }
        int notificationsTripevents = -1;
        if(responseObject.has("notifications_tripevents")) {
            notificationsTripevents = responseObject.optBoolean("notifications_tripevents") ? 1 : 0;
        }
        int notificationsVehicleHealth = -1;
        if(responseObject.has("notifications_vehicle_health")) {
            notificationsVehicleHealth = responseObject.optBoolean("notifications_vehicle_health") ? 1 : 0;
        }
        long id = responseObject.optLong("id");
        long vehicleId = responseObject.optLong("vehicle_id");
        String firstName = responseObject.optString("first_name");
        String lastName = responseObject.optString("last_name");
        String email = responseObject.optString("email");
        String role = responseObject.optString("role");
        String timeZone = responseObject.optString("time_zone");
        String timeZoneOffset = responseObject.optString("time_zone_offset");
        String photo = responseObject.optString("photo");

        // The user's own settings go through the five-value constructor, so arrivalDestination and
        // geofenceAlert stay at -1; only the other drivers' entries carry those two flags.
        VehicleNotificationSettings notificationSettings = new VehicleNotificationSettings(vehicleId,
                notificationsTripStart, notificationsTripStop, notificationsTripevents,notificationsVehicleHealth);

        ArrayList otherDriversNotifList = new ArrayList();
        if (responseObject.has("other_drivers_notifications")) {
            JSONArray otherDrivers = responseObject.getJSONArray("other_drivers_notifications");
            // The profile's own id is passed as the driverId argument, and each parsed entry is
            // appended in array order.
            ArrayList<VehicleNotificationSettings> arrayList = VehicleNotificationSettings.fromJsonArray(otherDrivers,
                    responseObject.optLong("id"));
            otherDriversNotifList.addAll(arrayList);
        }

        String timeZoneName = "";
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // leaves timeZoneName as "".
        if(!responseObject.isNull("time_zone_name")){
            timeZoneName = responseObject.optString("time_zone_name");
        }

        ArrayList timeZonesList = new ArrayList();
        if (responseObject.has("time_zones")) {
            JSONArray timeZones = responseObject.getJSONArray("time_zones");
            int size = timeZones.length();
            for(int i=0; i < size; i++){
                timeZonesList.add(timeZones.getString(i));
            }
        }

        return new UserProfile(id, vehicleId, firstName, lastName, email, role, timeZone, timeZoneOffset, photo, notificationSettings, otherDriversNotifList,timeZoneName,timeZonesList);
    }


    /**
     * Writes the profile fields under the same key names the JSON response uses and commits
     * synchronously before the settings reach VehicleDatabase.
     */
    public static void saveToPreferences(UserProfile profile) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("id", profile.getId());
        editor.putLong("vehicle_id", profile.getVehicleId());
        editor.putString("first_name", profile.getFirstName());
        editor.putString("last_name", profile.getLastName());
        editor.putString("email", profile.getEmail());
        editor.putString("role", profile.getRole());
        editor.putString("time_zone", profile.getTimeZone());
        editor.putString("time_zone_offset", profile.getTimeZoneOffset());
        editor.putString("photo", profile.getPhoto());
        // An empty time zone name is replaced by the fixed "GMT+00:00" text; for example "" is
        // stored as "GMT+00:00", while "GMT+07:00" is stored unchanged.
        editor.putString("time_zone_name",profile.timeZoneName.length()>0?profile.timeZoneName: "GMT+00:00");

        editor.commit();

        // The user's own settings sit at index 0 and the other drivers' settings follow in
        // response order; VehicleDatabase receives them together in one call.
        ArrayList<VehicleNotificationSettings> allSettings = new ArrayList<VehicleNotificationSettings>();
        allSettings.add(profile.notificationSettings);
        allSettings.addAll(profile.otherDriversNotifications);
        VehicleDatabase.getInstance(UBIApplication.getAppContext())
                .saveOtherDriversNotifications(allSettings);
    }
}
