/*
 * States an indicator can report; VehicleIndicator picks a colour from each.
 */
package com.obromex.dd.networking.model;

public enum IndicatorStatus {
    NORMAL, CRITICAL, UNKNOWN;
}
