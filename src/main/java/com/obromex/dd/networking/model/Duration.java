/*
 * Holds a duration pair from a route response: display text plus a numeric value. fromJson accepts
 * null and then returns an instance with null text and a zero value, and missing keys give "" and
 * 0.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Duration implements Serializable {
    private String text;
    private long value;

    public Duration() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public static Duration fromJson(JSONObject jsonObject) {
        Duration duration = new Duration();
        if (jsonObject != null) {
            duration.setText(jsonObject.optString("text"));
            duration.setValue(jsonObject.optLong("value"));
        }
        return duration;
    }
}
