/*
 * Shows and edits the notification settings of another driver's vehicle, chosen through the
 * vehicle_id argument. onCreateView wires six toggles and their rows, then requests the settings;
 * OtherDriverLoadCallback stores them and calls refreshToggles. Flipping a toggle sends a modified
 * copy of the settings through VehicleFieldRequest with ToggleResponseCallback. Unlike the
 * own-vehicle screen, this one has an arrival and a geofence setting and no header visibility
 * logic. Its descriptions always use the wording for a vehicle that is not the user's own.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obromex.dd.loaders.NotificationSettingsLoader;
import com.obromex.dd.networking.model.VehicleNotificationSettings;
import com.obromex.dd.networking.request.VehicleFieldRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.model.VehicleDatabase;

public class OtherDriverSettingsFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener {

	private ToggleButton tripStartToggle;
	private ToggleButton tripStopToggle;
	private ToggleButton tripEventsToggle;
	private ToggleButton arrivalToggle;
	private ToggleButton geoFenceToggle;
	private ToggleButton vehicleHealthToggle;
	private LinearLayout arrivalContainer;
	private LinearLayout geoFenceContainer;
	private View.OnClickListener containerClickListener;
	/**
	 * Stays null until OtherDriverLoadCallback sets it; the toggle listeners are only attached
	 * after that.
	 */
	VehicleNotificationSettings vehicle;
	VehicleDatabase settingsStore;
	TextView headerText;
	private com.octo.android.robospice.SpiceManager apiClient;
	private long vehicleId;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	settingsStore = VehicleDatabase.getInstance(getActivity());
		View settingsView = inflater.inflate(R.layout.fragment_notification_settings_other_driver, null);
		
        headerText = (TextView)settingsView.findViewById(R.id.tvNotificatinSettingHeader);
		tripStartToggle = (ToggleButton)settingsView.findViewById(R.id.btnToggleTripStart);
		tripStopToggle = (ToggleButton)settingsView.findViewById(R.id.btnToggleTripStop);
		tripEventsToggle = (ToggleButton)settingsView.findViewById(R.id.btnToggleTripEvents);
    	arrivalToggle = (ToggleButton)settingsView.findViewById(R.id.btnToggleArrivalDestination);
    	geoFenceToggle = (ToggleButton)settingsView.findViewById(R.id.btnToggleGeoFenceAlert);
    	vehicleHealthToggle = (ToggleButton)settingsView.findViewById(R.id.btnToggleVehicleHealth);
    	arrivalContainer = (LinearLayout)settingsView.findViewById(R.id.arrivalDestinationContainer);
    	geoFenceContainer = (LinearLayout)settingsView.findViewById(R.id.geoFenceAlertContainer);
    	// The arrival and geofence rows are made visible here; the other rows keep the visibility
    	// set in the layout.
    	arrivalContainer.setVisibility(View.VISIBLE);
    	geoFenceContainer.setVisibility(View.VISIBLE);
    	// Every row forwards its clicks to onContainerClicked through this one listener.
    	containerClickListener = new OtherDriverClickListener(this);
    	((ViewGroup)tripStartToggle.getParent()).setOnClickListener(containerClickListener);
    	((ViewGroup)tripStopToggle.getParent()).setOnClickListener(containerClickListener);
    	((ViewGroup)tripEventsToggle.getParent()).setOnClickListener(containerClickListener);
    	((ViewGroup)arrivalToggle.getParent()).setOnClickListener(containerClickListener);
    	((ViewGroup)geoFenceToggle.getParent()).setOnClickListener(containerClickListener);
    	((ViewGroup)vehicleHealthToggle.getParent()).setOnClickListener(containerClickListener);
    	
    	// Without arguments, vehicleId stays 0 and the settings for id 0 are requested.
    	if(getArguments() != null){
    		vehicleId = getArguments().getLong("vehicle_id", 0);
    	}
		// The hosting activity must be a NotificationSettingActivity, or this cast throws.
		apiClient = ((NotificationSettingActivity)getActivity()).requestManager;
    	apiClient.execute(new NotificationSettingsLoader(vehicleId), new OtherDriverLoadCallback(this));
    	
    	return settingsView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
    }

    
    private void setToggleListeners(CompoundButton.OnCheckedChangeListener listener){
    	tripStartToggle.setOnCheckedChangeListener(listener);
    	tripStopToggle.setOnCheckedChangeListener(listener);
    	tripEventsToggle.setOnCheckedChangeListener(listener);
    	arrivalToggle.setOnCheckedChangeListener(listener);
    	geoFenceToggle.setOnCheckedChangeListener(listener);
    	vehicleHealthToggle.setOnCheckedChangeListener(listener);
    }
    
    /**
     * Listeners are detached while the checked states are set, so loading values does not trigger
     * saves. After that they are attached again so that user changes reach onCheckedChanged.
     */
    final void refreshToggles(){
    	setToggleListeners(null);
    	
    	setToggleState(tripStartToggle, vehicle.tripStart);
    	setToggleState(tripStopToggle, vehicle.tripStop);
    	setToggleState(tripEventsToggle, vehicle.tripEvents);
    	setToggleState(arrivalToggle, vehicle.arrivalDestination);
    	setToggleState(geoFenceToggle, vehicle.geofenceAlert);
		setToggleState(vehicleHealthToggle, vehicle.vehicleHealth);
		
		setToggleListeners(this);
    }
    
    /**
     * Unlike the own-vehicle screen, a non-negative value never makes a row visible again. A row
     * hidden by one refresh stays hidden. For example, 1 checks the toggle, 0 unchecks it, and -1
     * hides its row.
     */
    private void setToggleState(ToggleButton toggle, int enabled){
    	// a negative value means the setting is not available
    	if(enabled < 0){
    		((View)toggle.getParent()).setVisibility(View.GONE);
    	}else{
        	toggle.setChecked(enabled == 1);
    	}
    }
    
	/**
	 * Works on a copy, so vehicle keeps its prior values while the request runs. The six keys here
	 * must match those used in onContainerClicked. An unmatched id sends nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int checked;
		
		VehicleNotificationSettings newSettings = vehicle.copy();
		
		switch(buttonView.getId()){
		case R.id.btnToggleTripStart:
			// Is the toggle on?
			checked =  isChecked ? 1 : 0;
			newSettings.tripStart = checked;
			saveSetting("notifications_trip_start", newSettings, buttonView);
			break;
			
		case R.id.btnToggleTripStop:
			// Is the toggle on?
			checked =  isChecked ? 1 : 0;
			
			newSettings.tripStop = checked;
			saveSetting("notifications_trip_stop", newSettings, buttonView);
			break;
			
		case R.id.btnToggleTripEvents:
			// Is the toggle on?
			checked =  isChecked ? 1 : 0;
			
			newSettings.tripEvents = checked;
			saveSetting("notifications_tripevents", newSettings, buttonView);
			break;
			
		case R.id.btnToggleArrivalDestination:
			// Is the toggle on?
			checked =  isChecked ? 1 : 0;
			
			newSettings.arrivalDestination = checked;
			saveSetting("arrival_destination_notification", newSettings, buttonView);
			break;
			
		case R.id.btnToggleGeoFenceAlert:
			// Is the toggle on?
			checked =  isChecked ? 1 : 0;
			
			newSettings.geofenceAlert = checked;
			saveSetting("geofence_alert_notification", newSettings, buttonView);
			break;
			
		case R.id.btnToggleVehicleHealth:
			// Is the toggle on?
			checked =  isChecked ? 1 : 0;
			
			newSettings.vehicleHealth = checked;
			saveSetting("notifications_vehicle_health", newSettings, buttonView);
			break;
			
		}
		
	}

	/**
	 * An unknown view id leaves name empty, and it is still passed to describeSetting. The false
	 * argument selects the description for another driver's vehicle.
	 */
	public void onContainerClicked(View container){
		String name = "";
		switch(container.getId()){
		case R.id.tripStartContainer:
			name = "notifications_trip_start";
			break;
			
		case R.id.tripStopContainer:
			name = "notifications_trip_stop";
			break;
			
		case R.id.tripeventsContainer:
			name = "notifications_tripevents";
			break;
			
		case R.id.arrivalDestinationContainer:
			name = "arrival_destination_notification";
			break;
			
		case R.id.geoFenceAlertContainer:
			name = "geofence_alert_notification";
			break;
			
		case R.id.vehicleHealthContainer:
			name = "notifications_vehicle_health";
			break;
		}
		
		Toast.makeText(getActivity(), VehicleNotificationSettings.describeSetting(getActivity(), name, false), Toast.LENGTH_LONG).show();
	}

	/**
	 * The toggle is disabled before the request is sent, so it can't be flipped again while the
	 * request is outstanding.
	 */
	private void saveSetting(String what, VehicleNotificationSettings updated, CompoundButton button) {
		button.setEnabled(false);
		apiClient.execute(new VehicleFieldRequest(what, updated), new ToggleResponseCallback(this, button, what, updated));
	}
}
