/*
 * Kinds of trip events; UNKNOWN stands for any unrecognized server event name.
 */
package com.obromex.dd.networking.model;

public enum EventType {

	START, STOP, HARSH_BRAKING, HARSH_ACCELERATION, SPEEDING, CALL_USAGE, PHONE_USAGE, HARSH_TURN, ARRIVAL_DESTINATION, DAILY_MILEAGE, DRIVING_TIME, GEOFENCE, UNKNOWN;
}
