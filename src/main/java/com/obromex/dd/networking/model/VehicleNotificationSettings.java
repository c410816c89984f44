/*
 * Holds per-vehicle notification switches, each stored as an int: -1 means the server did not send
 * the flag, 1 means on and 0 means off. Instances come either from a profile's other-driver array
 * (fromJsonArray) or from a single settings response (fromJson). copySetting and getSetting
 * address a switch by the same JSON key names the parsers read. describeSetting turns such a key
 * plus an on/off flag into display text taken from string-array resources. copy and clone create
 * new instances that carry the vehicle id and the six switches, with note reset to "".
 */
package com.obromex.dd.networking.model;

import android.content.Context;

import com.obromex.telkomsel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleNotificationSettings {
    public long vehicleId;
    public int tripStart = -1;
    public int tripStop = -1;
    public int tripEvents = -1;
    public int arrivalDestination = -1;
    public int geofenceAlert = -1;
    public int vehicleHealth = -1;
    /**
     * Both constructors set note to "", and none of the parsers, copy or the key-based methods
     * ever set it.
     */
    public String note;

    /**
     * Delegates to copy rather than to Object.clone, so no CloneNotSupportedException can arise
     * and the copy's note is "".
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * This five-value form leaves arrivalDestination and geofenceAlert at their -1 defaults.
     */
    public VehicleNotificationSettings(long vehicleId, int tripStart, int tripStop, int tripEvents, int vehicleHealth) {
        this.note = "";
        this.vehicleId = vehicleId;
        this.tripStart = tripStart;
        this.tripStop = tripStop;
        this.tripEvents = tripEvents;
        this.vehicleHealth = vehicleHealth;
    }

    public VehicleNotificationSettings(long vehicleId, int tripStart, int tripStop,
                                       int tripEvents, int arrivalDestination,
                                       int geofenceAlert, int vehicleHealth) {
        this.note = "";
        this.vehicleId = vehicleId;
        this.tripStart = tripStart;
        this.tripStop = tripStop;
        this.tripEvents = tripEvents;
        this.arrivalDestination = arrivalDestination;
        this.geofenceAlert = geofenceAlert;
        this.vehicleHealth = vehicleHealth;
    }


    /**
     * Each array element must be an object, or getJSONObject throws JSONException. The result
     * keeps array order, and an empty array gives an empty list.
     */
    public static ArrayList<VehicleNotificationSettings> fromJsonArray(JSONArray otherDrivers,long driverId) throws JSONException {
        ArrayList<VehicleNotificationSettings> arrayList = new ArrayList<>();
        for (int i = 0; i < otherDrivers.length(); i++) {
            JSONObject jsonObject = otherDrivers.getJSONObject(i);

            // Same tri-state encoding as in fromJson: true gives 1, false gives 0, and a missing
            // key gives -1.
            int notificationsTripStart = -1;
            if(jsonObject.has("notifications_trip_start")){
                notificationsTripStart = jsonObject.optBoolean("notifications_trip_start")?1:0;
            }
            int notificationsTripStop = -1;
            if(jsonObject.has("notifications_trip_stop")){
                notificationsTripStop = jsonObject.optBoolean("notifications_trip_stop")?1:0;
            }
            int notificationsTripevents = -1;
            if(jsonObject.has("notifications_tripevents")){
                notificationsTripevents = jsonObject.optBoolean("notifications_tripevents")?1:0;
            }
            int arrivalDestinationNotification = -1;
            if(jsonObject.has("arrival_destination_notification")){
                arrivalDestinationNotification = jsonObject.optBoolean("arrival_destination_notification")?1:0;
            }
            int geofenceAlertNotification = -1;
            if(jsonObject.has("geofence_alert_notification")){
                geofenceAlertNotification = jsonObject.optBoolean("geofence_alert_notification")?1:0;
            }
            int notificationsVehicleHealth = -1;
            if(jsonObject.has("notifications_vehicle_health")) {
                notificationsVehicleHealth = jsonObject.optBoolean("notifications_vehicle_health") ? 1 : 0;
            }

            // vehicle_id is read with optInt and widened to long, so a missing key gives 0.
            VehicleNotificationSettings settings = new VehicleNotificationSettings(
                    jsonObject.optInt("vehicle_id"),
                    notificationsTripStart,
                    notificationsTripStop,
                    notificationsTripevents,
                    arrivalDestinationNotification,
                    geofenceAlertNotification,
                    notificationsVehicleHealth
            );

            arrayList.add(settings);
        }
        return arrayList;
    }

    /**
     * Throws JSONException unless "status" is exactly "success", so a missing status also fails.
     * When the root has "other_drivers_notifications", the flags are read from that nested object
     * instead of the root, and getJSONObject throws if that value is not an object. For example,
     * {"status":"success","notifications_trip_stop":false} gives tripStop 0, every other switch -1
     * and vehicleId 0.
     */
    public static VehicleNotificationSettings fromJson(String responseStr) throws JSONException {

        JSONObject root = new JSONObject(responseStr);

        String status = root.optString("status");
        if (!status.equals("success"))
            throw new JSONException("status != success");

        JSONObject jsonObject = root;
        if (root.has("other_drivers_notifications") ) {
            jsonObject = root.getJSONObject("other_drivers_notifications");
        }

        int notificationsTripStart = -1;
        if(jsonObject.has("notifications_trip_start")){
            notificationsTripStart = jsonObject.optBoolean("notifications_trip_start")?1:0;
        }
        int notificationsTripStop = -1;
        if(jsonObject.has("notifications_trip_stop")){
            notificationsTripStop = jsonObject.optBoolean("notifications_trip_stop")?1:0;
        }
        int notificationsTripevents = -1;
        if(jsonObject.has("notifications_tripevents")){
            notificationsTripevents = jsonObject.optBoolean("notifications_tripevents")?1:0;
        }
        int arrivalDestinationNotification = -1;
        if(jsonObject.has("arrival_destination_notification")){
            arrivalDestinationNotification = jsonObject.optBoolean("arrival_destination_notification")?1:0;
        }
        int geofenceAlertNotification = -1;
        if(jsonObject.has("geofence_alert_notification")){
            geofenceAlertNotification = jsonObject.optBoolean("geofence_alert_notification")?1:0;
        }
        int notificationsVehicleHealth = -1;
        if(jsonObject.has("notifications_vehicle_health")) {
            notificationsVehicleHealth = jsonObject.optBoolean("notifications_vehicle_health") ? 1 : 0;
        }

        return new VehicleNotificationSettings(
                jsonObject.optInt("vehicle_id"),
                notificationsTripStart,
                notificationsTripStop,
                notificationsTripevents,
                arrivalDestinationNotification,
                geofenceAlertNotification,
                notificationsVehicleHealth
        );

    }

    /**
     * Copies the vehicle id and all six switches through the seven-value constructor; note is not
     * carried over and starts as "".
     */
    public VehicleNotificationSettings copy() {
        return new VehicleNotificationSettings(this.vehicleId, this.tripStart, this.tripStop,
                this.tripEvents, this.arrivalDestination,this.geofenceAlert, this.vehicleHealth);
    }

    /**
     * Labels each switch with a name close to its JSON key and prints the raw -1/0/1 values, for
     * logging or inspection.
     */
    @Override
    public String toString() {
        return "vehicle_id=" + this.vehicleId +
                "; notificationsTripStart=" + this.tripStart +
                "; notificationsTripStop=" + this.tripStop +
                "; notificationsTripevents=" + this.tripEvents +
                "; arrivalDestinationNotification=" + this.arrivalDestination +
                ";" +
                " geofenceAlertNotification=" + this.geofenceAlert +
                ";" +
                " notificationsVehicleHealth=" + this.vehicleHealth;
    }

    /**
     * Copies a single switch, chosen by its JSON key name, from another instance. For example,
     * copySetting("notifications_trip_stop", other) changes only tripStop, and an unknown key
     * leaves this instance unchanged.
     */
    public void copySetting(String key, VehicleNotificationSettings from) {
        switch (key) {
            case "notifications_trip_start":
                this.tripStart = from.tripStart;
                break;
            case "notifications_trip_stop":
                this.tripStop = from.tripStop;
                break;
            case "notifications_tripevents":
                this.tripEvents = from.tripEvents;
                break;
            case "arrival_destination_notification":
                this.arrivalDestination = from.arrivalDestination;
                break;
            case "geofence_alert_notification":
                this.geofenceAlert = from.geofenceAlert;
                break;
            case "notifications_vehicle_health":
                this.vehicleHealth = from.vehicleHealth;
                break;
        }
    }

    /**
     * An unknown key returns -1, the same value as an unset flag, so the result alone cannot tell
     * the two cases apart.
     */
    public int getSetting(String key) {
        int res = -1;
        switch (key) {
            case "notifications_trip_start":
                res = this.tripStart;
                break;
            case "notifications_trip_stop":
                res = this.tripStop;
                break;
            case "notifications_tripevents":
                res = this.tripEvents;
                break;
            case "arrival_destination_notification":
                res = this.arrivalDestination;
                break;
            case "geofence_alert_notification":
                res = this.geofenceAlert;
                break;
            case "notifications_vehicle_health":
                res = this.vehicleHealth;
                break;
        }
        return res;
    }

    /**
     * Looks the name up in notification_settings_info_keys. The same index then selects a
     * "|"-separated pair from notification_settings_info_format_input and a format string from
     * notification_settings_info_values, so the three arrays must stay index-aligned. The flag
     * picks the first part of the pair when true and the second when false, and that part is the
     * format argument. A name not found among the keys is returned unchanged.
     */
    public static String describeSetting(Context ctx, String name, boolean flag) {
        List keyList = Arrays.asList(ctx.getResources().getStringArray(R.array.notification_settings_info_keys));
        int index = keyList.indexOf(name);
        if (index >= 0) {
            String paramsAll = ctx.getResources().getStringArray(R.array.notification_settings_info_format_input)[index];
            // split takes a regular expression, and the bracket class matches a literal pipe; for
            // example "A|B" gives ["A","B"]. A pair with no pipe yields one element, so params[1]
            // would throw when the flag is false.
            String params[] = paramsAll.split("[|]");
            String format = ctx.getResources().getStringArray(R.array.notification_settings_info_values)[index];
            name = String.format(format, flag ? params[0] : params[1]);
        }
        return name;
    }
}
