/*
 * Represents one entry of a vehicle health report and turns its server strings into display data.
 * parseList reads each JSON object's type, description, action and status strings, and parseType
 * and parseStatus map them to enum values with UNKNOWN as the fallback. The constructors chain
 * into the five-argument one, which sets the title from the type; the icon drawable and colour
 * resource come from the type and status through iconFor and colorFor. getTypeKey and getStatusKey
 * map the enums back to server-style strings.
 */
package com.obromex.dd.networking.model;

import com.obromex.telkomsel.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleHealthItem implements Serializable {

    private AlertType type;
    /**
     * Keeps this UNKNOWN default unless one of the constructors taking a status sets it, so items
     * built with an explicit icon or colour report "unknown" from getStatusKey.
     */
    private HealthStatus status = HealthStatus.UNKNOWN;
    private String title;
    private String description;
    private String action;
    /**
     * icon is a drawable resource id and color below is a colour resource id, both from the R
     * class, not raw colour values.
     */
    private int icon;
    private int color;

    public VehicleHealthItem(AlertType type, String description, String action, int icon, int color) {
        this.type = type;
        this.title = titleFor(type);
        this.description = description;
        this.action = action;
        this.icon = icon;
        this.color = color;
    }

    /**
     * Takes a colour but no status, so the icon is the UNKNOWN-status variant for the type, e.g.
     * FACTORY_RECALLS gives ic_vh_factory_recalls_gray.
     */
    public VehicleHealthItem(AlertType type, String description, String action, int color) {
        this(type, description, action, iconFor(type, HealthStatus.UNKNOWN), color);
    }

    public VehicleHealthItem(AlertType type, String description, String action, HealthStatus status) {
        this(type, description, action, iconFor(type, status), colorFor(status));
        // Assigned after delegation because the five-argument constructor has no status parameter
        // and leaves the field at its UNKNOWN default.
        this.status = status;
    }

    /**
     * A null type or status string throws NullPointerException, since parseType and parseStatus
     * switch on the string.
     */
    public VehicleHealthItem(String type, String description, String action, String status) {
        this(parseType(type) , description, action, parseStatus(status));
    }

    private String titleFor(AlertType type) {
        String title;
        switch (type) {
            case VEHICLE_HEALTH:
                title = "Vehicle Health Issue";
                break;
            case SCHEDULED_MAINTENANCE:
                title = "Scheduled Maintenance";
                break;
            case FACTORY_RECALLS:
                title = "Factory Recalls";
                break;
            case VEHICLE_INFORMATION:
                title = "Vehicle Information";
                break;
            default:
                title = "Unknown";
                break;
        }
        return title;
    }

    /**
     * Only the first three alert types vary by status; VEHICLE_INFORMATION has one icon whatever
     * the status, and any other type gets the unknown icon. E.g. VEHICLE_HEALTH with CRITICAL
     * gives the red vehicle-health drawable, and with UNKNOWN the gray one.
     */
    private static int iconFor(AlertType type, HealthStatus status) {
        int icon;
        switch (type) {
            case VEHICLE_HEALTH:
                switch (status) {
                    case NORMAL:
                        icon = R.drawable.ic_vh_vehicle_health_green;
                        break;
                    case CRITICAL:
                        icon = R.drawable.ic_vh_vehicle_health_red;
                        break;
                    default:
                        icon = R.drawable.ic_vh_vehicle_health_gray;
                        break;
                }
                break;
            case SCHEDULED_MAINTENANCE:
                switch (status) {
                    case NORMAL:
                        icon = R.drawable.ic_vh_scheduled_maintenance_green;
                        break;
                    case CRITICAL:
                        icon = R.drawable.ic_vh_scheduled_maintenance_red;
                        break;
                    case UNKNOWN:
                        icon = R.drawable.ic_vh_scheduled_maintenance_gray;
                        break;
                    default:
                        icon = R.drawable.ic_vh_scheduled_maintenance_gray;
                        break;
                }
                break;
            case FACTORY_RECALLS:
                switch (status) {
                    case NORMAL:
                        icon = R.drawable.ic_vh_factory_recalls_green;
                        break;
                    case CRITICAL:
                        icon = R.drawable.ic_vh_factory_recalls_red;
                        break;
                    case UNKNOWN:
                        icon = R.drawable.ic_vh_factory_recalls_gray;
                        break;
                    default:
                        icon = R.drawable.ic_vh_factory_recalls_gray;
                        break;
                }
                break;
            case VEHICLE_INFORMATION:
                icon = R.drawable.ic_vh_vehicle_information;
                break;
            default:
                icon = R.drawable.ic_vh_unknown;
                break;
        }
        return icon;
    }

    /**
     * Anything other than NORMAL or CRITICAL, UNKNOWN included, falls to light gray.
     */
    private static int colorFor(HealthStatus status) {
        int color;
        switch (status) {
            case NORMAL:
                color = R.color.vh_green;
                break;
            case CRITICAL:
                color = R.color.vh_red;
                break;
            default:
                color = R.color.vh_light_gray;
                break;
        }
        return color;
    }

    /**
     * Matching is exact and case-sensitive, so "dtc" or "Maintenance" yield UNKNOWN; no string
     * here maps to VEHICLE_INFORMATION.
     */
    public static AlertType parseType(String type) {
        AlertType alertType;
        switch (type) {
            case "DTC":
                alertType = AlertType.VEHICLE_HEALTH;
                break;
            case "maintenance":
                alertType = AlertType.SCHEDULED_MAINTENANCE;
                break;
            case "recalls":
                alertType = AlertType.FACTORY_RECALLS;
                break;
            default:
                alertType = AlertType.UNKNOWN;
                break;
        }
        return alertType;
    }

    public AlertType getType() {
        return type;
    }

    /**
     * Reverses parseType for the first three types; "vehicle_info" has no case in parseType, so
     * passing it back there yields UNKNOWN.
     */
    public String getTypeKey() {
        String key;
        switch (type){
            case VEHICLE_HEALTH:
                key = "DTC";
                break;
            case SCHEDULED_MAINTENANCE:
                key = "maintenance";
                break;
            case FACTORY_RECALLS:
                key = "recalls";
                break;
            case VEHICLE_INFORMATION:
                key = "vehicle_info";
                break;
            default:
                key = "unknown";
                break;
        }
        return key;
    }

    /**
     * Case-sensitive like parseType: "Normal" or an empty string fall to UNKNOWN.
     */
    public static HealthStatus parseStatus(String status) {
        HealthStatus healthStatus;
        switch (status) {
            case "normal":
                healthStatus = HealthStatus.NORMAL;
                break;
            case "critical":
                healthStatus = HealthStatus.CRITICAL;
                break;
            case "unknown":
                healthStatus = HealthStatus.UNKNOWN;
                break;
            default:
                healthStatus = HealthStatus.UNKNOWN;
                break;
        }
        return healthStatus;
    }

    /**
     * Gives "unknown" for items built without a status, because status then keeps its field
     * default.
     */
    public String getStatusKey() {
        String key;
        switch (status){
            case NORMAL:
                key = "normal";
                break;
            case CRITICAL:
                key = "critical";
                break;
            case UNKNOWN:
                key = "unknown";
                break;
            default:
                key = "unknown";
                break;
        }
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }

    public int getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }

    /**
     * Each item must carry all four string fields: getString throws JSONException on a missing
     * key, which aborts the whole list rather than skipping that entry. An empty array gives an
     * empty list. Items go through the status constructor, so each gets a status-based icon and
     * colour.
     */
    public static ArrayList parseList(JSONArray jsonArray) throws JSONException {
        ArrayList<VehicleHealthItem> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonVehicleHealthItem = jsonArray.getJSONObject(i);
            String type = jsonVehicleHealthItem.getString("type");
            String description = jsonVehicleHealthItem.getString("description");
            String action = jsonVehicleHealthItem.getString("action");
            String status = jsonVehicleHealthItem.getString("status");
            list.add(new VehicleHealthItem(parseType(type), description, action, parseStatus(status)));
        }
        return list;
    }

}
