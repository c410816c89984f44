/*
 * Home screen listing vehicles either as a flat list or grouped in an expandable list, each inside
 * its own SwipeRefreshLayout. onCreate queues a trip-category load, wires the refresh and click
 * listeners, runs the device checks and starts StartupTask. A swipe on either list sends
 * FetchVehiclesRequest to one shared DriversCallback, and an update broadcast reloads vehicle
 * summaries. rebuildGroups turns the groups and vehicles lists into a map from each group to its
 * vehicles. The ids of expanded groups are kept in preferences between pauses.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.dd.loaders.VehicleSummariesLoader;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.model.VehicleGroup;
import com.obromex.dd.networking.request.FetchTripCategoriesRequest;
import com.obromex.dd.networking.request.FetchVehiclesRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.tasks.StartupTask;
import com.obromex.ubi.util.AppUtils;
import com.obromex.ubi.util.DeviceType;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends MainActivity {

    // list adapters and data structures
    HomeDriverListAdapter driverAdapter;
    /**
     * Raw lists filled by the callbacks; rebuildGroups casts their items to Vehicle and
     * VehicleGroup.
     */
    ArrayList vehicles = new ArrayList();
    DriverGroupAdapter groupAdapter;
    ArrayList groups = new ArrayList();
    /**
     * Maps each group to the vehicles whose group ids include that group's id; rebuilt from
     * scratch on each rebuildGroups call.
     */
    HashMap vehiclesByGroup = new HashMap();
    // refresh elements
    SwipeRefreshLayout vehicleRefresh;
    SwipeRefreshLayout groupRefresh;
    ListView vehicleList;
    ExpandableListView groupList;
    TextView errorText;
    /**
     * Built once in onCreate and reused for each pull-to-refresh.
     */
    private com.octo.android.robospice.request.listener.RequestListener refreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);

        setActionBarTitle("DRIVERS");

        // grab elements we will hide, show, or update
        vehicleRefresh = (SwipeRefreshLayout) findViewById(R.id.lRefreshVehicles);
        vehicleList = (ListView) findViewById(R.id.listViewVehicles);
        groupRefresh = (SwipeRefreshLayout) findViewById(R.id.lRefreshGroups);
        groupList = (ExpandableListView) findViewById(R.id.listViewGroups);
        errorText = (TextView) findViewById(R.id.tvError);

        // setup refresh callback
        setupRefreshCallback();
        vehicleList.setOnItemClickListener(new HomeDriverItemClickListener(this));

        // load vehicles
        loadVehicles();

        // show the map icon
        actionIcon.setImageResource(R.drawable.ic_map);
        showActionIcon(true);

        // setup callback after refresh
        vehicleRefresh.setColorSchemeResources(R.color.ubi_gray, R.color.ubi_green, R.color.ubi_orange, R.color.ubi_red);
        vehicleRefresh.setOnRefreshListener(new HomeRefreshListener(this));

        groupRefresh.setColorSchemeResources(R.color.ubi_gray, R.color.ubi_green, R.color.ubi_orange, R.color.ubi_red);
        groupRefresh.setOnRefreshListener(new HomeSwipeRefreshListener(this));
        // Device type is set up before check runs; both run on every creation of this screen.
        DeviceType.initialize(HomeActivity.this);
        DeviceType.check(HomeActivity.this);
        new StartupTask(getApplicationContext(), true).execute();

    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        // Only the vehicle-update action is handled here; other actions fall through after the
        // superclass has handled them.
        switch (intent.getAction()) {
            case "com.obromex.updateVehicles":

                loadGroups();
                break;
        }

    }

    private void setupRefreshCallback() {

        // setup refresh callback
        refreshListener = new DriversCallback(this);
    }

    private void loadVehicles() {
        requestManager.execute(new FetchTripCategoriesRequest(), new HomeVehicleCallback(this));
    }

    final void refreshAll() {
        setRefreshing(true);
        requestManager.execute(new FetchVehiclesRequest(), refreshListener);
    }

    final void loadGroups() {
        requestManager.execute(new VehicleSummariesLoader(), new HomeLoadCallback(this));
    }

    /**
     * A vehicle in several groups is listed under each, and vehicles with no group ids go into a
     * synthetic "Unassigned" group with id -100, appended to groups only when there is at least
     * one such vehicle. For example, vehicles A in group 1, B in groups 1 and 2, and C in none
     * give 1 → [A, B], 2 → [B], Unassigned → [C].
     */
    final void rebuildGroups() {
        // clear existing data
        vehiclesByGroup.clear();
        // rebuild group data, which we need in any case
        for (VehicleGroup group : (ArrayList<VehicleGroup>) groups) {
            ArrayList<Vehicle> inGroup = new ArrayList<Vehicle>();
            for (Vehicle v : (ArrayList<Vehicle>) vehicles) {
                if (v.getGroupIds().contains(group.getId())) {
                    inGroup.add(v);
                }
            }
            vehiclesByGroup.put(group, inGroup);
        }
        VehicleGroup unassignedGroup = new VehicleGroup(-100, "Unassigned", "#ffffff", "");
        ArrayList<Vehicle> unassignedVehicles = new ArrayList<Vehicle>();
        for (Vehicle v : (ArrayList<Vehicle>) vehicles) {
            if (v.getGroupIds().size() == 0) {
                unassignedVehicles.add(v);
            }
        }
        if (unassignedVehicles.size() > 0) {
            groups.add(unassignedGroup);
            vehiclesByGroup.put(unassignedGroup, unassignedVehicles);
        }
        // The adapter is refreshed before groups are re-expanded, because expandGroup positions
        // depend on the adapter's current group count.
        groupAdapter.notifyDataSetChanged();

        // now reexpand the groups
        restoreExpandedGroups();

    }

    @Override
    public void onActionIconClicked() {
        Intent intent = new Intent(this, DriversLocationsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runnable is posted to whichever list is showing, so it runs from that view's
        // message queue rather than inside onResume.
        View list = vehicleRefresh;
        if (groupRefresh.getVisibility() == View.VISIBLE) {
            list = groupRefresh;
        }
        list.post(new HomeRefreshRunnable(this));
        selectMenuItem(MenuItem.HOME);

        AppUtils.trackScreen(this, "Home Screen");
    }

    @Override
    protected void onPause() {
        // save our expanded groups if they were shown
        if (groupRefresh.getVisibility() == View.VISIBLE) {
            saveExpandedGroups();
        }

        super.onPause();
    }

    final void setRefreshing(boolean refreshing) {
        vehicleRefresh.setRefreshing(refreshing);
        groupRefresh.setRefreshing(refreshing);
    }

    private void restoreExpandedGroups() {
        // get expanded groups if any and expand for the user
        String open = preferences.getString("groups_expanded", "");
        for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
            // Ids are wrapped in angle brackets so one id cannot match part of another: in
            // "<3><12>" the search for "<12>" matches but "<1>" does not.
            if (open.contains("<" + String.valueOf(groupAdapter.getGroupAt(i).getId()) + ">")) {
                groupList.expandGroup(i);
            }
        }
    }

    private void saveExpandedGroups() {
        StringBuilder open = new StringBuilder();
        for (int i = 0; i < groups.size(); i++) {
            if (groupList.isGroupExpanded(i)) {
                open.append("<").append(((VehicleGroup) groups.get(i)).getId()).append(">");
            }
        }
        // commit writes synchronously before onPause goes on to the superclass.
        preferences.edit().putString("groups_expanded", open.toString()).commit();
    }
}
