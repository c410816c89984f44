/*
 * Holds a distance pair from a route response: display text plus a numeric value. fromJson accepts
 * null and then returns an instance with null text and a value of 0, and missing keys read as ""
 * and 0.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Distance implements Serializable {

    private String text;
    private long value;

    public Distance() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public static Distance fromJson(JSONObject jsonObject) {
        Distance distance = new Distance();
        if (jsonObject != null) {
            distance.setText(jsonObject.optString("text"));
            distance.setValue(jsonObject.optLong("value"));
        }
        return distance;
    }

}
