/*
 * Wraps one string read from a JSON object's value field; parse stores an empty string when that
 * field is missing.
 */
package com.obromex.dd.networking.model;

import org.json.JSONObject;

public class StringValue {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static StringValue parse(JSONObject jsonObject) {
        StringValue stringValue = new StringValue();
        stringValue.setValue(jsonObject.optString("value"));
        return stringValue;
    }
}
