/*
 * Shows one driver's vehicle in a tab host with detail, trips, optional score, optional vehicle
 * health and limits tabs, plus a left sliding menu for switching drivers. onCreate looks up the
 * vehicle in the local database by the saved or intent "_id", builds the tabs from preferences,
 * and requests the group's vehicle summaries for the menu. onResume and the
 * "com.obromex.updateVehicles" broadcast reload the selected vehicle through
 * SelectedDriverCallback, and the broadcast also refreshes the driver list. updateDetailTabIcon
 * and updateHealthTabIcon recolour tabs from the current vehicle's state.
 */
package com.obromex.ubi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obromex.dd.loaders.VehicleSummariesLoader;
import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.util.ArrayList;

public class DriverActivity extends MainActivity {

    FragmentTabHost tabHost;
    SlidingMenu driverMenu;
    ListView driversListView;
    /**
     * Stays -1 until read from saved state or the intent's "group" extra, and onSaveInstanceState
     * saves it again.
     */
    long groupId = -1;
    DriverSwitchAdapter driverListAdapter;
    ArrayList pendingDrivers;
    /**
     * Null when the "diagnostic" preference is off, which makes updateHealthTabIcon do nothing.
     */
    View healthTab;
    View detailTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Saved state takes priority over the intent, so a re-created screen keeps the vehicle
            // and group it had.
            vehicle = dbHelper.getVehicle(savedInstanceState.getLong("_id"));
            groupId = savedInstanceState.getLong("group", -1);
        } else if (getIntent() != null) {
            vehicle = dbHelper.getVehicle(getIntent().getLongExtra("_id", 0));
            groupId = getIntent().getLongExtra("group", -1);
        }
        dbHelper.close();

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        // FragmentTabHost needs setup before any addTab call, so this must stay ahead of the tab
        // creation below.
        tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.addOnAttachStateChangeListener(new TouchModeListenerRemover(this));

        Bundle args = new Bundle();
        // Every tab fragment gets the intent's "_id" as "id", defaulting to 0.
        args.putLong("id", getIntent().getLongExtra("_id", 0l));

        setMenuEnabled(false);

        // Tab positions depend on the optional tabs. With scoring off and diagnostic on, Vehicle
        // Health is index 2 and Limits index 3; with both on they are 3 and 4. Callers of
        // selectTab must allow for this.
        detailTab = addTab(DriverDetailsFragment.class, args, "Driver Detail", R.drawable.ic_tab_driver, 0);
        addTab(TripsFragment.class, args, "Trips", R.drawable.ic_tab_trips, 0);
        if (preferences.getBoolean("scoring", false)) {
            // The score tab shows vehicle.grade as text in place of an icon.
            addTitledTab(BaseScoreFragment.class, args, "Score", vehicle.grade, 0);
        }
        if (preferences.getBoolean("diagnostic", false)) {
            healthTab = addTab(VehicleHealthFragment.class, args, "Vehicle Health", R.drawable.ic_tab_diagnostics, 0);
        }
        addTab(VehicleLimitsFragment.class, args, "Limits", R.drawable.ic_tab_limits, 0);

        // The menu sits on the left and opens by dragging from the screen margin; the content
        // slides with it, and the menu fades in at 0.35.
        driverMenu = new SlidingMenu(this);
        driverMenu.setMode(SlidingMenu.LEFT);
        driverMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        driverMenu.setBehindOffsetRes(R.dimen.drivers_menu_offset);
        driverMenu.setFadeDegree(0.35f);
        driverMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        driverMenu.setMenu(R.layout.switch_driver_menu);
        driverMenu.setOnOpenListener(new SwitchDriverMenuListener(this));
        driverMenu.setOnCloseListener(new OpenDriverMenuListener(this));
        driversListView = (ListView) driverMenu.findViewById(R.id.listViewDrivers);

        requestManager.execute(new VehicleSummariesLoader(groupId), new DriverListCallback(this));

    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        // Any other action gets only the base-class handling.
        switch (intent.getAction()) {
            case "com.obromex.updateVehicles":
                loadVehicles();
                // Uses DriverListRefreshCallback rather than the DriverListCallback from onCreate.
                requestManager.execute(new VehicleSummariesLoader(groupId), new DriverListRefreshCallback(this));
                break;
        }
    }

    private void loadVehicles() {
        requestManager.execute(new VehicleRecordLoader(getIntent().getLongExtra("_id", 0l)), new SelectedDriverCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMenu();
        loadVehicles();
        dbHelper.close();
        AppUtils.trackScreen(this, "Drivers List Screen");
    }

    final void updateDetailTabIcon() {
        if (detailTab != null) {
            ImageView icon = (ImageView) detailTab.findViewById(R.id.imageIcon);
            TextView label = (TextView) detailTab.findViewById(R.id.tabsText);
            // A driving vehicle tints the icon green with MULTIPLY and switches the label to the
            // in-trip colour selector; otherwise the filter is cleared and the default selector
            // returns.
            if (vehicle.isDriving()) {
                icon.setColorFilter(getResources().getColor(R.color.score_green_dark), PorterDuff.Mode.MULTIPLY);
                label.setTextColor(getResources().getColorStateList(R.color.driver_in_trip_tab_text_selector));
            } else {
                icon.setColorFilter(null);
                label.setTextColor(getResources().getColorStateList(R.color.driver_tab_text_selector));
            }
        }
    }

    final void updateHealthTabIcon() {
        if (healthTab != null) {
            ImageView icon = (ImageView) healthTab.findViewById(R.id.imageIcon);
            TextView label = (TextView) healthTab.findViewById(R.id.tabsText);
            // Any positive dtcCount tints the icon red; zero restores the default look.
            if (vehicle.dtcCount > 0) {
                icon.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
                label.setTextColor(getResources().getColorStateList(R.color.driver_dtc_tab_text_selector));
            } else {
                icon.setColorFilter(null);
                label.setTextColor(getResources().getColorStateList(R.color.driver_tab_text_selector));
            }
        }
    }

    public void selectTab(int tab) {
        tabHost.setCurrentTab(tab);
    }

    private View addTab(Class clss, Bundle args, String txt, int iconRes, int count) {
        View tabView = createTabView(tabHost.getContext(), txt, iconRes, count);
        // The tab text also serves as the tab tag, so each tab needs distinct text.
        TabHost.TabSpec spec = tabHost.newTabSpec(txt).setIndicator(tabView);
        tabHost.addTab(spec, clss, args);
        return tabView;
    }

    private void addTitledTab(Class clss, Bundle args, String txt, String title, int count) {
        // An empty grade is shown as "C".
        title = title.equals("") ? "C" : title;
        View tabView = createTitledTabView(tabHost.getContext(), txt, title, count);
        TabHost.TabSpec spec = tabHost.newTabSpec(txt).setIndicator(tabView);
        tabHost.addTab(spec, clss, args);
    }

    @SuppressLint("InflateParams")
    private static View createTabView(final Context context, final String text, final int iconRes, int count) {
        // Inflated without a parent because the view becomes a tab indicator, hence the lint
        // suppression.
        View view = LayoutInflater.from(context).inflate(R.layout.driver_tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        ImageView iv = (ImageView) view.findViewById(R.id.imageIcon);
        iv.setImageResource(iconRes);

        // The counter badge appears only for a positive count; every call here passes 0.
        if (count > 0) {
            TextView tvC = (TextView) view.findViewById(R.id.tvCounter);
            tvC.setVisibility(View.VISIBLE);
            tvC.setText("" + count);
        }

        return view;
    }

    @SuppressLint("InflateParams")
    private static View createTitledTabView(final Context context, final String text, final String title, int count) {
        View view = LayoutInflater.from(context).inflate(R.layout.driver_tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        ImageView iv = (ImageView) view.findViewById(R.id.imageIcon);
        // Hides the icon and shows the title text in its place.
        iv.setVisibility(View.GONE);
        TextView tvT = (TextView) view.findViewById(R.id.tvTitle);
        tvT.setText(title);
        tvT.setVisibility(View.VISIBLE);

        if (count > 0) {
            TextView tvC = (TextView) view.findViewById(R.id.tvCounter);
            tvC.setVisibility(View.VISIBLE);
            tvC.setText("" + count);
        }

        return view;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the keys onCreate reads back on re-creation.
        outState.putLong("_id", vehicle.id);
        outState.putLong("group", groupId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open driver menu, and only leaves the screen when the menu is shut.
        if (driverMenu.isMenuShowing()) {
            driverMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }
}
