/*
 * Shows one vehicle's health screen: a header with the vehicle's name and photo, and a
 * swipe-refresh list. The list has an optional header for the fuel, battery and engine indicators,
 * rows of general health items, and a final vehicle-information row. onCreateView wires the views,
 * adapter and listeners from the host activity's request manager and vehicle, then calls loadData.
 * HealthResponseCallback passes results to bindHealthData, which fills the indicators and rebuilds
 * the item list. The host activity must be both a MainActivity and a DriverActivity for the casts
 * to succeed.
 */
package com.obromex.ubi;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.loaders.VehicleHealthLoader;
import com.obromex.dd.networking.model.AlertType;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.model.VehicleHealthItem;
import com.obromex.dd.networking.model.VehicleIndicator;
import com.obromex.dd.networking.request.VehicleHealthRequest;
import com.obromex.dd.networking.response.HealthResponse;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppDialogs;
import com.obromex.ubi.util.AppUtils;

import java.util.ArrayList;

public class VehicleHealthFragment extends Fragment implements View.OnClickListener {

    private com.octo.android.robospice.SpiceManager requestManager;
    /**
     * Vehicle taken from the host activity. Its id keys both requests and is passed to the detail
     * screens, and its fields feed the header and the vehicle-information row.
     */
    Vehicle driver;
    SharedPreferences prefs;
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Backing list shared with the adapter; bindHealthData replaces its contents and then notifies
     * the adapter.
     */
    private ArrayList items;
    ArrayAdapter adapter;
    private View headerView;

    /**
     * Last indicator of each type seen by bindHealthData. onClick reads their status, and each
     * stays null until a response contains that type.
     */
    private VehicleIndicator fuelStatus;
    private VehicleIndicator batteryStatus;
    private VehicleIndicator engineStatus;
    private LinearLayout fuelLayout;
    private LinearLayout batteryLayout;
    private LinearLayout engineLayout;
    private TextView fuelText;
    private TextView batteryText;
    private TextView engineText;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_vehicle_health, container, false);
        ((MainActivity) getActivity()).setActionBarTitle("VEHICLE HEALTH");
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        requestManager = ((DriverActivity) getActivity()).requestManager;
        driver = ((DriverActivity) getActivity()).vehicle;

        // Both colors come from the default shared preferences, with fixed fallback values;
        // Color.parseColor throws if a stored string is not a valid color.
        rootView.findViewById(R.id.btnSwitchDriverMenu).setBackgroundDrawable(AppUtils.createPressedDrawable(prefs.getString("switch_driver_color", "#f15b2a")));
        rootView.findViewById(R.id.bottom_line).setBackgroundColor(Color.parseColor(prefs.getString("list_header_line_color", "#00aeef")));

        ((TextView) rootView.findViewById(R.id.tvName)).setText(driver.name);

        // download and display image from url
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imagePhoto);
        // A null or empty photoUrl shows the placeholder directly; otherwise the placeholder is
        // shown while loading, for an empty URI and on failure.
        if (driver.photoUrl != null && !driver.photoUrl.equals("")) {
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            DisplayImageOptions options = optionsBuilder.showImageOnLoading(R.drawable.person_placeholder)
                    .showImageForEmptyUri(R.drawable.person_placeholder)
                    .showImageOnFail(R.drawable.person_placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(driver.photoUrl, imageView, options);
        } else {
            imageView.setImageResource(R.drawable.person_placeholder);
        }

        rootView.findViewById(R.id.btnSwitchDriverMenu).setOnClickListener(new DriverMenuClickListener(this));

        rootView.findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.lRefresh);
        refreshLayout.setColorSchemeResources(R.color.ubi_gray, R.color.ubi_green, R.color.ubi_orange, R.color.ubi_red);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setHeaderDividersEnabled(false);

        // The header is inflated with the list as parent for its layout params but is not attached
        // yet. It stays hidden until bindHealthData receives at least one indicator.
        headerView = inflater.inflate(R.layout.vehicle_health_list_header, listView, false);
        headerView.setVisibility(View.GONE);
        fuelLayout = (LinearLayout) headerView.findViewById(R.id.llFuel);
        batteryLayout = (LinearLayout) headerView.findViewById(R.id.llBattery);
        engineLayout = (LinearLayout) headerView.findViewById(R.id.llEngine);
        fuelText = (TextView) headerView.findViewById(R.id.tvFuel);
        batteryText = (TextView) headerView.findViewById(R.id.tvBattery);
        engineText = (TextView) headerView.findViewById(R.id.tvEngine);
        // As a list header it takes position 0, which HealthItemClickListener skips when mapping
        // positions to items.
        listView.addHeaderView(headerView);

        items = new ArrayList();
        adapter = new VehicleHealthAdapter(this, getActivity(), R.layout.vehicle_health_list_item, items, inflater);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new HealthItemClickListener(this));

        // The first load runs here, after refreshLayout and the adapter exist, because loadData
        // and its callback both use them.
        loadData();
        return rootView;
    }

    final void loadData() {
        refreshLayout.setRefreshing(true);
        // Two requests for the same vehicle id are executed. VehicleHealthRequest has no listener,
        // while VehicleHealthLoader reports to HealthResponseCallback, which binds the data and
        // stops the spinner.
        requestManager.execute(new VehicleHealthRequest(driver.id), null);
        requestManager.execute(new VehicleHealthLoader(driver.id), new HealthResponseCallback(this));
    }

    /**
     * Hides all three indicator blocks, then shows again only those whose type appears in the
     * response; other types are ignored. If the response has two indicators of the same type, the
     * later one overwrites the stored status and text.
     */
    void bindHealthData(HealthResponse healthResponse) {
        ArrayList<VehicleIndicator> indicators = healthResponse.getHealth().getSensorsInformation();

        ((View) fuelText.getParent()).setVisibility(View.GONE);
        ((View) batteryText.getParent()).setVisibility(View.GONE);
        ((View) engineText.getParent()).setVisibility(View.GONE);

        for (VehicleIndicator indicator : indicators) {
            TextView textViewHolder = null;

            switch (indicator.getType()) {
                case FUEL:
                    fuelStatus = indicator;
                    textViewHolder = fuelText;
                    break;
                case BATTERY:
                    batteryStatus = indicator;
                    textViewHolder = batteryText;
                    break;
                case ENGINE:
                    engineStatus = indicator;
                    textViewHolder = engineText;
                    break;
            }
            if (textViewHolder != null) {
                ((View) textViewHolder.getParent()).setVisibility(View.VISIBLE);

                // split the value at every boundary between digits and non-digits
                String[] parts = indicator.getValue().split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
                // The value is split at each digit/non-digit boundary so numbers can be styled
                // apart from the rest; for example, "12.6V" becomes "12", ".", "6", "V", and
                // buildStyledText makes "12" and "6" semibold and "." and "V" light.
                textViewHolder.setText(buildStyledText(parts, false));
                textViewHolder.setTextColor(getResources().getColor(indicator.getColor()));
            }
        }

        // An empty indicator list leaves the header hidden and its blocks without click listeners.
        // Once shown, this method never hides the header again.
        if (indicators.size() > 0) {
            headerView.setVisibility(View.VISIBLE);
            listView.setHeaderDividersEnabled(true);
            engineLayout.setOnClickListener(this);
            batteryLayout.setOnClickListener(this);
            fuelLayout.setOnClickListener(this);
        }

        // The list is rebuilt on each response: the general items first, then one
        // vehicle-information row titled with year, make and model, with "See Details" in blue.
        items.clear();
        items.addAll(healthResponse.getHealth().getGeneralInformation());
        items.add(new VehicleHealthItem(AlertType.VEHICLE_INFORMATION, driver.year + " " + driver.make + " " + driver.model, "See Details", R.color.vh_blue));
        adapter.notifyDataSetChanged();
    }

    /**
     * Assigns one typeface per part, semibold for a plain unsigned number and light otherwise,
     * then passes the parts, typefaces and allCaps flag to AppUtils.buildSpannable. Both fonts are
     * created from assets on every call, and the adapter calls this once for each bound row that
     * has an action.
     */
    Spannable buildStyledText(String[] parts, boolean allCaps) {
        Typeface[] typefaces = new Typeface[parts.length];
        Typeface encodeSansSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/EncodeSansNormal-600-SemiBold.ttf");
        Typeface encodeSansLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/EncodeSansNormal-300-Light.ttf");
        for (int i = 0; i < typefaces.length; i++) {
            // Accepts a digit run, optionally followed by any one character and more digits; for
            // example, "85" and "12.6" match, while "V" and "-5" do not.
            if (parts[i].matches("^[0-9]\\d*(.\\d+)?$")) {
                typefaces[i] = encodeSansSemiBold;
            } else {
                typefaces[i] = encodeSansLight;
            }
        }
        return AppUtils.buildSpannable(parts, typefaces, allCaps);
    }

    @Override
    public void onResume() {
        // Posts LoadDataRunnable to a Handler on the calling thread with a 10 ms delay, so each
        // resume starts a fresh load on top of the one from onCreateView.
        new Handler().postDelayed(new LoadDataRunnable(this), 10);
        AppUtils.trackScreen(getActivity(), "Vehicle Health Screen");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llFuel:
                switch (fuelStatus.getStatus()) {
                    case NORMAL:
                        AppDialogs.show(getString(R.string.fuel_status), getActivity());
                        break;
                    case CRITICAL:
                        AppDialogs.show(getString(R.string.fuel_status), getActivity());
                        break;
                    case UNKNOWN:
                        AppDialogs.show(getString(R.string.sensors_unknown_status), getActivity());
                        break;
                }
                break;
            case R.id.llBattery:
                switch (batteryStatus.getStatus()) {
                    case NORMAL:
                        AppDialogs.show(getString(R.string.battery_good_status), getActivity());
                        break;
                    case CRITICAL:
                        AppDialogs.show(getString(R.string.battery_bad_status), getActivity());
                        break;
                    case UNKNOWN:
                        AppDialogs.show(getString(R.string.sensors_unknown_status), getActivity());
                        break;
                }
                break;
            case R.id.llEngine:
                switch (engineStatus.getStatus()) {
                    case NORMAL:
                        AppDialogs.show(getString(R.string.engine_good_status), getActivity());
                        break;
                    case CRITICAL:
                        AppDialogs.show(getString(R.string.engine_bad_status), getActivity());
                        break;
                    case UNKNOWN:
                        AppDialogs.show(getString(R.string.sensors_unknown_status), getActivity());
                        break;
                }
                break;
        }
    }
}
