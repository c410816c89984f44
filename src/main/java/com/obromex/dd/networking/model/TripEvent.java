/*
 * One marked event on a trip map: its position, event kind, title, education type and a street
 * address filled in later. resolveAddress looks the address up through Android's Geocoder, and
 * equals compares events by position, title, kind and education type, ignoring the address.
 */
package com.obromex.dd.networking.model;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class TripEvent {
	
	public LatLng location;
	public String address;
	public EventType eventType;
	public String title;
	public String educationType;
	
	public TripEvent(LatLng location, EventType eventType, String title, String address, String educationType) {
		this.location = location;
		this.eventType = eventType;
		this.title = title;
		this.address = address;
		this.educationType = educationType;
	}

	public double getLatitude() {
		return location.latitude;
	}

	public double getLongitude() {
		return location.longitude;
	}

	/**
	 * Gives the enum constant's name, such as HARSH_BRAKING.
	 */
	public String getEventTypeName() {
		return eventType.toString();
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getAddress() {
		return this.address;
	}

    public String getEducationType() {
        return educationType;
    }

    /**
     * The Geocoder lookup runs synchronously; only the first match's first address line is kept,
     * and with no match or an IOException the address keeps its previous value.
     */
    public  void resolveAddress(Context context) {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
			if(addresses != null && addresses.size() > 0) {
				this.address = addresses.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean equals(Object other) {
		if(other == null) return false;
		if(other == this) return true;
		if(!(other instanceof TripEvent)) return false;
		TripEvent otherEvent = (TripEvent)other;
		if(otherEvent.location.equals(this.location) && otherEvent.title.equals(this.title) && otherEvent.eventType.equals(this.eventType) && otherEvent.educationType.equals(this.educationType)) return true;
		return false;
	}
}
