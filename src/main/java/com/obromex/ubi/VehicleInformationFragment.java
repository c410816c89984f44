/*
 * Shows a vehicle's details and odometer, and reloads them whenever the screen resumes or an
 * odometer update is reported. onCreate reads the vehicle id from saved state or arguments and
 * borrows the request manager from MainActivity. onCreateView binds the views and picks the
 * distance unit from preferences. fetchVehicle sends a summary request, and its callback stores
 * the result in vehicle and calls updateViews. Tapping the odometer row is handled by
 * VehicleInfoOdometerClickListener, and updates arrive back through OdometerCallback.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.loaders.VehicleSummaryLoader;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.OdometerCallback;
import com.obromex.ubi.util.AppUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class VehicleInformationFragment extends Fragment implements OdometerCallback {

    /**
     * Borrowed from the host MainActivity, so requests follow that activity's request manager.
     */
    com.octo.android.robospice.SpiceManager requestManager;

    private TextView modelView;
    private TextView vinView;
    private TextView fuelTypeView;
    private TextView tankSizeView;
    private TextView fuelEconomyView;
    private TextView transmissionView;
    private TextView speedCountView;
    private ImageView iconView;

    private TextView milesView;
    private TextView entryView;
    private LinearLayout odometerLayout;
    private SharedPreferences preferences;
    private String unitsSuffix;

    /**
     * Last loaded vehicle. It is null until the first load completes, and updateViews reads it.
     */
    Vehicle vehicle;

    /**
     * Stays 0 when neither saved state nor arguments supply an id.
     */
    long vehicleId = 0;

    /**
     * Slots: initial odometer with units, the unit suffix alone, then the distance travelled since
     * setup.
     */
    private String entryFormat = "First Entry: %s | %s since setup %s";

    public static VehicleInformationFragment newInstance(long vehicleId) {
        VehicleInformationFragment fragment = new VehicleInformationFragment();
        Bundle args = new Bundle();
        // Written under "_id", the same key that onCreate reads and onSaveInstanceState writes.
        args.putLong("_id", vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Saved state takes priority over the arguments, so a recreated fragment keeps the id it
        // saved.
        if (savedInstanceState != null) {
            vehicleId = savedInstanceState.getLong("_id");
        } else if (b != null) {
            vehicleId = b.getLong("_id", 0);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The host must be a MainActivity or this cast fails.
        requestManager = ((MainActivity) getActivity()).requestManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vehicle_information, container, false);
        View car_info = v.findViewById(R.id.car_info);
        modelView = (TextView) car_info.findViewById(R.id.tvModel);
        vinView = (TextView) car_info.findViewById(R.id.tvVin);
        iconView = (ImageView) car_info.findViewById(R.id.icon_car);

        View car_info_fuel = v.findViewById(R.id.car_info_fuel);
        fuelTypeView = (TextView) car_info_fuel.findViewById(R.id.tvFuelType);
        tankSizeView = (TextView) car_info_fuel.findViewById(R.id.tvTankSize);
        fuelEconomyView = (TextView) car_info_fuel.findViewById(R.id.tvFuelEconomy);
        transmissionView = (TextView) car_info_fuel.findViewById(R.id.tvTransmission);
        speedCountView = (TextView) car_info_fuel.findViewById(R.id.tvSpeedCount);

        // A missing preference defaults to miles. Any stored value other than "mile" gives
        // kilometres.
        if (preferences.getString("unitsOfMeasure", "mile").equals("mile")) {
            unitsSuffix = " Miles";
        } else {
            unitsSuffix = " km";
        }

        View car_odometer = v.findViewById(R.id.car_odometer);
        milesView = (TextView) car_odometer.findViewById(R.id.tvMiles);
        entryView = (TextView) car_odometer.findViewById(R.id.tvEntry);
        odometerLayout = (LinearLayout) car_odometer.findViewById(R.id.update_odometer);
        odometerLayout.setOnClickListener(new VehicleInfoOdometerClickListener(this));

        return v;
    }

    /**
     * The result arrives through VehicleInformationLoadCallback, which stores the vehicle and calls
     * updateViews.
     */
    private void fetchVehicle() {
        requestManager.execute(new VehicleSummaryLoader(vehicleId), new VehicleInformationLoadCallback(this));

    }

    /**
     * Needs the views from onCreateView and a loaded vehicle. Numbers use the default locale's
     * grouping, for example 12500 shows as "12,500 Miles" in an English locale.
     */
    final void updateViews() {
        modelView.setText(vehicle.year + " " + vehicle.make + " " + vehicle.model);
        vinView.setText("VIN: " + vehicle.vin);
        fuelTypeView.setText(vehicle.fuelType);
        tankSizeView.setText(vehicle.fuelTankSize);
        fuelEconomyView.setText(vehicle.fuelEconomy);
        transmissionView.setText(vehicle.transmissionType);
        speedCountView.setText(vehicle.transmissionSpeeds);
        milesView.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(vehicle.odometer) + unitsSuffix);
        // Example: odometer 12500, initial 10000, miles. The first slot gets "10,000 Miles", the
        // second " Miles" and the third "2,500".
        entryView.setText(String.format(entryFormat,
                NumberFormat.getNumberInstance(Locale.getDefault()).format(vehicle.initialOdometer) + unitsSuffix,
                unitsSuffix,
                NumberFormat.getNumberInstance(Locale.getDefault()).format(vehicle.odometer - vehicle.initialOdometer)));

        // The default vehicle icon is shown when the image URL is empty or loading fails. Loaded
        // images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.ic_vh_vehicle_information).showImageOnFail(R.drawable.ic_vh_vehicle_information).build();
        ImageLoader.getInstance().displayImage(vehicle.imageUrl, iconView, options);
    }

    @Override
    public void onResume() {
        AppUtils.trackScreen(getActivity(), "Vehicle Information Screen");
        // Reloads on every resume, so returning to the screen shows current data.
        fetchVehicle();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("_id", vehicleId);
        // Keeps the id so onCreate can read it back after recreation.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSubmitStarted() {
    }

    @Override
    public void onUpdated() {
        // After an odometer change, the vehicle is fetched again so the shown readings match the
        // server.
        fetchVehicle();
    }
}
