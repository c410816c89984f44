/*
 * Shows a vehicle's odometer summary and its scheduled maintenance list. Both requests run through
 * the host MainActivity's requestManager. The VehicleSummaryLoader result, handled by
 * MaintenanceListCallback, feeds the odometer texts. MaintenanceRequest refills maintenanceItems,
 * which MaintenanceListAdapter reads directly. Both requests start on resume and after the
 * odometer dialog reports an update, while a pull to refresh runs only the maintenance request.
 * The vehicle id comes from newInstance's arguments and is kept across recreation.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.loaders.VehicleSummaryLoader;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.request.MaintenanceRequest;
import com.obromex.dd.networking.response.MaintenancesResponse;
import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.OdometerCallback;
import com.obromex.ubi.util.AppUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ScheduledMaintenanceFragment extends Fragment implements OdometerCallback {

    /**
     * Stays 0 when neither saved state nor arguments supply an id.
     */
    long vehicleId = 0;
    SpiceManager apiClient;
    private TextView milesText;
    private TextView entryText;
    private LinearLayout odometerLayout;
    String units;
    Vehicle vehicle;
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    ArrayAdapter adapter;
    ArrayList maintenanceItems = new ArrayList();
    private TextView noDataText;
    TextView completeButton;
    private SharedPreferences prefs;
    /**
     * The three placeholders take the initial odometer with units, the unit word, and the distance
     * since setup.
     */
    private String entryFormat = "First Entry: %s | %s since setup %s";

    public static ScheduledMaintenanceFragment newInstance(long vehicleId){
        ScheduledMaintenanceFragment f = new ScheduledMaintenanceFragment();
        Bundle args = new Bundle();
        args.putLong("_id", vehicleId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Saved state takes precedence over arguments, so a recreated fragment keeps the id it
        // saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            vehicleId = savedInstanceState.getLong("_id");
        }
        else if (args != null) {
            vehicleId = args.getLong("_id", 0);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The cast requires the host to be a MainActivity; the fragment shares that activity's
        // request manager rather than creating one.
        apiClient = ((MainActivity) getActivity()).requestManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scheduled_maintenance, container, false);
        // A missing preference counts as "mile"; any value other than "mile" selects km.
        if (prefs.getString("unitsOfMeasure", "mile").equals("mile")) {
            units = " Miles";
        } else {
            units = " km";
        }
        //odometer
        View odometerLayout = rootView.findViewById(R.id.car_odometer);
        milesText = (TextView) odometerLayout.findViewById(R.id.tvMiles);
        entryText = (TextView) odometerLayout.findViewById(R.id.tvEntry);
        this.odometerLayout = (LinearLayout) odometerLayout.findViewById(R.id.update_odometer);
        this.odometerLayout.setOnClickListener(new OdometerClickListener(this));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.lRefresh);
        listView = (ListView) rootView.findViewById(R.id.listView);
        refreshLayout.setColorSchemeResources(R.color.ubi_gray, R.color.ubi_green, R.color.ubi_orange, R.color.ubi_red);
        refreshLayout.setOnRefreshListener(new VehicleRefreshListener(this));
        noDataText = (TextView) rootView.findViewById(R.id.tvNoData);
        // The adapter reads maintenanceItems through this fragment, so later reassignments of the
        // field still reach the list view.
        adapter = new MaintenanceListAdapter(this, getActivity(), R.layout.scheduled_maintenance_item, maintenanceItems, inflater);
        listView.setAdapter(adapter);
        return rootView;
    }

    private void loadMaintenanceList() {
        apiClient.execute(new VehicleSummaryLoader(vehicleId), new MaintenanceListCallback(this)
        );
    }

    final void updateOdometerText() {
        // It dereferences vehicle without a check, so it is called only after a vehicle is set.
        // Example in an English locale: odometer 12345 and initial 10000 in miles give "12,345
        // Miles" and "First Entry: 10,000 Miles |  Miles since setup 2,345".
        milesText.setText(NumberFormat.getNumberInstance(Locale.getDefault()).
                format(vehicle.odometer) + units);

        entryText.setText(String.format(entryFormat, NumberFormat.getNumberInstance(Locale.getDefault())
                .format(vehicle.initialOdometer)+ units, units, NumberFormat.getNumberInstance(Locale.getDefault())
                .format(vehicle.odometer-vehicle.initialOdometer)));
    }

    final void fetchVehicle(){
        // The spinner is switched on here and switched off in both outcomes below.
        refreshLayout.setRefreshing(true);
        apiClient.execute(new MaintenanceRequest(vehicleId),
                new RequestListener() {
                    @Override
                    public void onRequestSuccess(Object v) {
                        applyMaintenanceList((MaintenancesResponse) v);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onRequestFailure(SpiceException error) {
                        refreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    private void applyMaintenanceList(MaintenancesResponse response){
        // The field is replaced with the response's list. This works because the adapter reads the
        // field on every call.
        maintenanceItems = response.getMaintenances();
        // Sorting needs Comparable elements; row 0 after the sort is the one that gets the
        // complete button.
        Collections.sort(maintenanceItems);
        if (maintenanceItems.size() == 0){
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // completeButton is set only once the adapter has drawn row 0, so it can be null here;
        // enabling it undoes onSubmitStarted.
        if (completeButton != null) {
            completeButton.setEnabled(true);
        }
    }


    @Override
    public void onResume() {
        loadMaintenanceList();
        // Posted to the view's queue, so the list load, which turns the spinner on and off, starts
        // in a later pass rather than inside this call.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchVehicle();
            }
        });

        AppUtils.trackScreen(getActivity(), "Maintenance List Screen");

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with the saved-state branch in onCreate.
        outState.putLong("_id", vehicleId);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onSubmitStarted() {
        // Disables the first row's complete button while the odometer dialog submits;
        // applyMaintenanceList enables it again after the next list load.
        if (completeButton != null) {
            completeButton.setEnabled(false);
        }
    }

    @Override
    public void onUpdated() {
        // After an odometer update both the summary texts and the list are reloaded.
        loadMaintenanceList();
        fetchVehicle();
    }

}
