package com.obromex.dd.networking.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The unit a trip's fuel use is given in, for example name "l", type "volume".
 */
public class FuelUnit implements Serializable {
    private String name;
    private String type;

    public FuelUnit(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Keys name and type. A null object gives null.
     */
    public static FuelUnit fromJson(JSONObject jUnit) {
        if (jUnit == null) return null;
        return new FuelUnit(jUnit.optString("name"), jUnit.optString("type"));
    }
}
