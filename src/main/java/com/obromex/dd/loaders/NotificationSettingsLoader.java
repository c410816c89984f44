/*
 * Holds only a vehicle id and, each time RoboSpice executes it, makes one service call for that
 * vehicle's settings. The class passed to super matches the generic result type, as SpiceRequest
 * expects.
 */
package com.obromex.dd.loaders;

import com.octo.android.robospice.request.SpiceRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.dd.networking.model.VehicleNotificationSettings;

/**
 * Loads the notification settings of one vehicle. The service result is returned unwrapped, so a
 * null from the service is passed on.
 */
public class NotificationSettingsLoader extends SpiceRequest<VehicleNotificationSettings> {

    private long vehicleId;

    @Override
    public VehicleNotificationSettings loadDataFromNetwork() {
        return fetchVehicleInfo();
    }

    public NotificationSettingsLoader(long vehicleId) {
        super(VehicleNotificationSettings.class);
        this.vehicleId = vehicleId;
    }

    /**
     * A service exception escapes unchanged and fails the request.
     */
    public VehicleNotificationSettings fetchVehicleInfo(){
        return UBIApplication.getUbiService().getOtherDriversNotification(vehicleId);
    }
}
