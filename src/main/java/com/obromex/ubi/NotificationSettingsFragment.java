/*
 * Shows the user's own notification toggles and a list of other drivers' vehicles. onCreateView
 * hides every toggle row and starts a three-step RoboSpice chain: VehicleLoadCallback stores the
 * settings, VehicleListCallback names them and draws the toggles, and OtherDriversCallback fills
 * otherDrivers when the role permits. Flipping a toggle sends a modified copy of the settings
 * through VehicleFieldRequest. ToggleSaveCallback writes the change back on success or reverts the
 * toggle on failure. Tapping a row shows a description toast, and tapping another driver opens
 * OtherDriverSettingsFragment.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obromex.dd.loaders.NotificationSettingsLoader;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.model.VehicleNotificationSettings;
import com.obromex.dd.networking.request.VehicleFieldRequest;
import com.obromex.telkomsel.R;

import java.util.ArrayList;

public class NotificationSettingsFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener {

	private ToggleButton tripStartToggle;
	private ToggleButton tripStopToggle;
	private ToggleButton tripEventsToggle;
	private ToggleButton vehicleHealthToggle;
	
	private View.OnClickListener containerClickListener;
	/**
	 * Borrowed from the hosting activity; it is shared by all requests and callbacks of this
	 * screen.
	 */
	com.octo.android.robospice.SpiceManager apiClient;
	/**
	 * Stays null until VehicleLoadCallback runs, so the toggle listeners are only attached after
	 * it is set.
	 */
	VehicleNotificationSettings vehicle;
	private boolean isOwnVehicle;
	OtherDriversAdapter adapter;
	/**
	 * Holds VehicleNotificationSettings entries. It is filled by OtherDriversCallback and read by
	 * OtherDriversAdapter.
	 */
	ArrayList otherDrivers;
	View headerView;
	TextView headerText;
	long vehicleId;
	private ListView otherDriversList;
	SharedPreferences prefs;
	View otherDriversHeader;
	
	/**
	 * Counts the rows shown by the last refreshToggles, which decides whether the header text
	 * appears.
	 */
	private int enabledCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity must be a NotificationSettingActivity, or this cast throws.
		apiClient = ((NotificationSettingActivity)getActivity()).requestManager;
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Falls back to 0 when no vehicle id has been stored.
		vehicleId = prefs.getLong("vehicle_id", 0);
		isOwnVehicle = vehicleId == prefs.getLong("vehicle_id", 0);
		otherDrivers = new ArrayList();
		View rootView = inflater.inflate(R.layout.fragment_notification_settings, container, false);
		
		headerView = inflater.inflate(R.layout.notifications_header, null);
		otherDriversHeader = inflater.inflate(R.layout.notifications_other_drivers_header, null);
        headerText = (TextView)headerView.findViewById(R.id.tvNotificatinSettingHeader);
		tripStartToggle = (ToggleButton)headerView.findViewById(R.id.btnToggleTripStart);
		tripStopToggle = (ToggleButton)headerView.findViewById(R.id.btnToggleTripStop);
		tripEventsToggle = (ToggleButton)headerView.findViewById(R.id.btnToggleTripEvents);
		vehicleHealthToggle = (ToggleButton)headerView.findViewById(R.id.btnToggleVehicleHealth);
		// The header text and all four rows stay hidden until refreshToggles shows the rows whose
		// value is not negative.
		headerText.setVisibility(View.GONE);
		((View)tripStartToggle.getParent()).setVisibility(View.GONE);
		((View)tripStopToggle.getParent()).setVisibility(View.GONE);
    	((View)tripEventsToggle.getParent()).setVisibility(View.GONE);
    	((View)vehicleHealthToggle.getParent()).setVisibility(View.GONE);
    	
    	otherDriversList = (ListView)rootView.findViewById(R.id.lvOtherDrivers);
    	
    	// Both headers are added before setAdapter, as older platform versions require. Adapter
    	// rows then follow the settings header and the other-drivers header.
    	otherDriversList.addHeaderView(headerView);
    	otherDriversList.addHeaderView(otherDriversHeader);
    	// Stays hidden until OtherDriversCallback has filled the list.
    	otherDriversHeader.setVisibility(View.GONE);
    	adapter = new OtherDriversAdapter(this);
    	otherDriversList.setAdapter(adapter);
    	
    	// Each toggle's parent row becomes clickable and shows a description of its setting.
    	containerClickListener = new SettingsClickListener(this);
    	((ViewGroup)tripStartToggle.getParent()).setOnClickListener(containerClickListener);
    	((ViewGroup)tripStopToggle.getParent()).setOnClickListener(containerClickListener);
    	((ViewGroup)tripEventsToggle.getParent()).setOnClickListener(containerClickListener);
    	((ViewGroup)vehicleHealthToggle.getParent()).setOnClickListener(containerClickListener);
    	
    	
    	// Starts the load chain; the toggles are drawn only after the vehicle list also arrives.
    	apiClient.execute(new NotificationSettingsLoader(vehicleId), new VehicleLoadCallback(this));
    	
    	return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
    }

    
    private void setToggleListeners(CompoundButton.OnCheckedChangeListener listener){
    	tripStartToggle.setOnCheckedChangeListener(listener);
    	tripStopToggle.setOnCheckedChangeListener(listener);
    	tripEventsToggle.setOnCheckedChangeListener(listener);
    	vehicleHealthToggle.setOnCheckedChangeListener(listener);
    }
    
    /**
     * Requires vehicle to be set. Listeners are detached first so that the setChecked calls do not
     * fire onCheckedChanged and send save requests. For values 1, 0, -1, -1, two rows are shown
     * and enabledCount becomes 2, so the header appears. Nothing here hides the header again once
     * it is shown.
     */
    final void refreshToggles(){
    	enabledCount = 0;
    	
    	setToggleListeners(null);
    	
    	setToggleState(tripStartToggle, vehicle.tripStart);
    	setToggleState(tripStopToggle, vehicle.tripStop);
    	setToggleState(tripEventsToggle, vehicle.tripEvents);
		setToggleState(vehicleHealthToggle, vehicle.vehicleHealth);
		
		setToggleListeners(this);
    	
    	if(enabledCount > 0)
        	headerText.setVisibility(View.VISIBLE);
    }
    
    
    
    /**
     * 1 shows the row checked; 0 or any other non-negative value, such as 2, shows it unchecked.
     * Each shown row adds one to enabledCount.
     */
    private void setToggleState(ToggleButton toggle, int enabled){
    	// a negative value means the setting is not available
    	if(enabled < 0){
    		((View)toggle.getParent()).setVisibility(View.GONE);
    	}else{
    		((View)toggle.getParent()).setVisibility(View.VISIBLE);
        	toggle.setChecked(enabled == 1);
        	enabledCount ++;
    	}
    }
    
	/**
	 * Edits a copy, so vehicle keeps the last confirmed values until ToggleSaveCallback copies the
	 * changed setting over. The keys must match those in onContainerClicked. An id outside these
	 * four does nothing.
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
			
		case R.id.btnToggleVehicleHealth:
			// Is the toggle on?
			checked =  isChecked ? 1 : 0;
			
			newSettings.vehicleHealth = checked;
			saveSetting("notifications_vehicle_health", newSettings, buttonView);
			break;
			
		}
		
	}

	/**
	 * A view id outside the four rows leaves name empty, and an empty name is still passed to
	 * describeSetting. The own-vehicle flag decides which wording is used.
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
			
		case R.id.vehicleHealthContainer:
			name = "notifications_vehicle_health";
			break;
		}
		
		Toast.makeText(getActivity(), VehicleNotificationSettings.describeSetting(getActivity(), name, isOwnVehicle), Toast.LENGTH_LONG).show();
	}

	/**
	 * Disables the toggle so it can't be flipped again while the request is pending;
	 * ToggleSaveCallback re-enables it on success and on failure.
	 */
	private void saveSetting(String what, VehicleNotificationSettings updated, CompoundButton button) {
		button.setEnabled(false);
		apiClient.execute(new VehicleFieldRequest(what, updated), new ToggleSaveCallback(this, button, what, updated));
	}
	
	/**
	 * Returns the name of the first vehicle with a matching id, or null if none matches.
	 * OtherDriversCallback relies on that null to drop unnamed entries.
	 */
	String findVehicleName(long vehicleId, ArrayList<Vehicle> vehicles){
		for(Vehicle v : vehicles){
			if(v.id == vehicleId){
				return v.name;
			}
		}
		
		return null;
	}
	
	/**
	 * Passes the id and name under the keys that OtherDriverSettingsFragment reads back. Adding
	 * the transaction to the back stack lets Back return to this list with reversed slide
	 * animations.
	 */
	public void showOtherDriverSettings(VehicleNotificationSettings vehicle){
		Bundle args = new Bundle();
		
		args.putLong("vehicle_id", vehicle.vehicleId);
		args.putString("vehicle_name", vehicle.note);
		
		OtherDriverSettingsFragment fragment = new OtherDriverSettingsFragment();
		fragment.setArguments(args);
		
		getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
			.replace(R.id.content_frame, fragment).addToBackStack("NOTIFICATIONS_SETTINGS_BACKSTACK").commit();
	}
}
