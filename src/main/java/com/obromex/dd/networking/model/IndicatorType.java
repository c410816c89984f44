/*
 * Kinds of vehicle indicator; unrecognised type strings map to UNKNOWN.
 */
package com.obromex.dd.networking.model;

public enum IndicatorType {
    FUEL, BATTERY, ENGINE, UNKNOWN;
}
