/*
 * Represents one vehicle indicator reading: its type, raw value text and status, plus a colour
 * resource fixed from the status at construction. parseList reads a JSON array of objects with
 * "type", "value" and "status" strings, maps the strings to enums through parseType and
 * parseStatus, and leaves out entries whose value AppUtils.isEmptyOrNull flags. getTypeName and
 * getStatusName turn the enums back into lowercase strings.
 */
package com.obromex.dd.networking.model;

import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleIndicator implements Serializable {
    private IndicatorType type;
    private String value;
    private IndicatorStatus status;
    /**
     * An Android colour resource id from colorFor, not an ARGB value; it is set once in the
     * constructor, and with no setter for status the two stay in step.
     */
    private int color;

    public VehicleIndicator(IndicatorType type, String value, IndicatorStatus status) {
        this.type = type;
        this.value = value;
        this.status = status;
        this.color = colorFor(status);
    }

    /**
     * Unrecognised strings become UNKNOWN for both fields, e.g. ("oil", "5", "warn") gives UNKNOWN
     * type, UNKNOWN status and the light gray colour.
     */
    public VehicleIndicator(String type, String value, String status) {
        this(parseType(type), value, parseStatus(status));
    }

    public IndicatorType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public IndicatorStatus getStatus() {
        return status;
    }

    public int getColor() {
        return color;
    }

    public String getTypeName() {
        String result;
        switch (type) {
            case FUEL:
                result = "fuel";
                break;
            case BATTERY:
                result = "battery";
                break;
            case ENGINE:
                result = "engine";
                break;
            // Reached only for UNKNOWN, since the other three constants have their own cases.
            default:
                result = "unknown";
                break;
        }
        return result;
    }

    public static IndicatorType parseType(String typeStr) {
        IndicatorType result;
        // Matching is exact and case sensitive, so "Fuel" maps to UNKNOWN; a null string makes the
        // String switch throw NullPointerException.
        switch (typeStr) {
            case "fuel":
                result = IndicatorType.FUEL;
                break;
            case "battery":
                result = IndicatorType.BATTERY;
                break;
            case "engine":
                result = IndicatorType.ENGINE;
                break;
            default:
                result = IndicatorType.UNKNOWN;
                break;
        }
        return result;
    }

    private int colorFor(IndicatorStatus status) {
        // The light gray start value is what UNKNOWN keeps, as the switch only overrides NORMAL
        // and CRITICAL.
        int color = R.color.vh_light_gray;

        switch (status) {
            case NORMAL:
                color = R.color.vh_green;
                break;
            case CRITICAL:
                color = R.color.vh_red;
                break;
        }

        return color;
    }

    public static IndicatorStatus parseStatus(String statusStr) {
        IndicatorStatus result;
        // "unknown" and any unmatched string both give UNKNOWN; a null string throws
        // NullPointerException here too.
        switch (statusStr) {
            case "normal":
                result = IndicatorStatus.NORMAL;
                break;
            case "unknown":
                result = IndicatorStatus.UNKNOWN;
                break;
            case "critical":
                result = IndicatorStatus.CRITICAL;
                break;
            default:
                result = IndicatorStatus.UNKNOWN;
                break;
        }
        return result;
    }

    public String getStatusName() {
        String result;
        switch (status) {
            case NORMAL:
                result = "normal";
                break;
            case UNKNOWN:
                result = "unknown";
                break;
            case CRITICAL:
                result = "critical";
                break;
            default:
                result = "unknown";
                break;
        }
        return result;
    }

    /**
     * getString throws JSONException when an entry lacks "type", "value" or "status", which ends
     * the whole parse; entries with a flagged empty value are dropped instead.
     */
    public static ArrayList parseList(JSONArray jsonArray) throws JSONException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            String type = obj.getString("type");
            String value = obj.getString("value");
            String status = obj.getString("status");
            if (!AppUtils.isEmptyOrNull(value)) {
                list.add(new VehicleIndicator(type, value, status));
            }
        }
        return list;
    }
}
