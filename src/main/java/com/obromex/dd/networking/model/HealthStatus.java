/*
 * Status levels for a vehicle health item, UNKNOWN being the fallback.
 */
package com.obromex.dd.networking.model;

public enum HealthStatus {
    NORMAL, CRITICAL, UNKNOWN;
}
