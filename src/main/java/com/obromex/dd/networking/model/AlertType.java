/*
 * Kinds of vehicle alert, with UNKNOWN as the fallback kind.
 */
package com.obromex.dd.networking.model;

public enum AlertType {
    VEHICLE_HEALTH, SCHEDULED_MAINTENANCE, FACTORY_RECALLS, VEHICLE_INFORMATION, UNKNOWN;
}
