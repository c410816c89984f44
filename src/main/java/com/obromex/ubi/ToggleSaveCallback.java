package com.obromex.ubi;

import android.widget.CompoundButton;

import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.VehicleNotificationSettings;
import com.obromex.dd.networking.response.ReportResponse;
import com.obromex.ubi.model.VehicleDatabase;
import com.obromex.ubi.util.NetworkErrorHandler;

class ToggleSaveCallback implements com.octo.android.robospice.request.listener.RequestListener{
	final VehicleNotificationSettings vehicle;
	final CompoundButton button;
	final NotificationSettingsFragment fragment;
	final String settingKey;

	ToggleSaveCallback(NotificationSettingsFragment fragment, CompoundButton button, String what, VehicleNotificationSettings updated){
		this.fragment=fragment;
		this.button = button;
		this.settingKey = what;
		this.vehicle = updated;
	}
	
	@Override
	public void onRequestSuccess(Object request) {
		onToggleSaved((ReportResponse) request);
	}
	
	public void onToggleSaved(ReportResponse response){
		// The local value and database change only if the fragment still has its vehicle and the
		// report's vehicle id is above 0. Otherwise the toggle keeps its new state unsaved.
		if(fragment.vehicle != null && response.getReport().vehicleId > 0){
			fragment.vehicle.copySetting(settingKey, vehicle);
			VehicleDatabase.getInstance(UBIApplication.getAppContext()).saveOtherDriversNotification(fragment.vehicle);
		}
		// Re-enabled after a success or a rejection, undoing the disable in saveSetting.
		enableButton();
	}

	private void enableButton(){
		button.setEnabled(true);
	}

	/**
	 * On failure, shows the error and flips the toggle back to its state before the tap.
	 */
	@Override
	public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
		NetworkErrorHandler.handleError(error, fragment.getActivity(), "");
		// revert the toggle without triggering the listener again
		button.setOnCheckedChangeListener(null);
		button.setChecked(!button.isChecked());
		// Reattaches the fragment, the same listener that refreshToggles sets.
		button.setOnCheckedChangeListener(fragment);
		enableButton();
	}

}
