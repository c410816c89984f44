/*
 * Holds a counted alert of one EventType with a title. It can be built from typed values, from a
 * constant name, or from JSON through fromJson, which resolves the type with Trip.eventTypeOf
 * rather than EventType.valueOf.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;

import org.json.JSONObject;

public class AlertEvent implements Serializable {

    public EventType type;
    public String title;
    public int count;

    public AlertEvent(EventType type, String title, int count) {
        this.type = type;
        this.title = title;
        this.count = count;
    }

    /**
     * EventType.valueOf needs the exact constant name and throws IllegalArgumentException for
     * anything else.
     */
    public AlertEvent(String type, String title, int count) {
        this.type = EventType.valueOf(type);
        this.title = title;
        this.count = count;
    }

    public EventType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public static AlertEvent fromJson(JSONObject jsonObject) {
        // optString reads a missing "type" as the empty string before it is resolved.
        EventType type = Trip.eventTypeOf(jsonObject.optString("type"));
        // A missing title becomes the empty string, never null.
        String title = jsonObject.optString("title");
        int count;
        // count is -1 when the key is missing or JSON null. Otherwise optInt applies, which yields
        // 0 for non-numeric values.
        if(!jsonObject.isNull("count")) {
            count = jsonObject.optInt("count");
        }else{
            count = -1;
        }

        return new AlertEvent(type, title,count);
    }
}
