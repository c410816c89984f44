/*
 * An immutable symbol and type pair built from JSON by fromJson. It is Serializable and both
 * fields are Strings, so instances can be serialized whole.
 */
package com.obromex.dd.networking.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The unit a trip's fuel use is given in, for example symbol "l", type "volume".
 */
public class FuelUnit implements Serializable {
    private String symbol;
    private String type;

    public FuelUnit(String symbol, String type) {
        this.symbol = symbol;
        this.type = type;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getType() {
        return type;
    }

    /**
     * Keys name (the symbol) and type. A null object gives null.
     */
    public static FuelUnit fromJson(JSONObject jUnit) {
        if (jUnit == null) return null;
        // Either key, when absent, becomes the empty string rather than null.
        return new FuelUnit(jUnit.optString("name"), jUnit.optString("type"));
    }
}
