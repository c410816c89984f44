/*
 * Keeps two lists. trips holds the data, and listItems holds the rows the adapter shows, with day
 * headers inserted, rebuilt from trips by updateTripsList. Stored trips come from TripLogLoader
 * with a date cursor, and server pages come from TripsRequest, which uses the oldest shown trip's
 * endTime as its cursor. refreshingTop records which kind of server page is in flight, so
 * onLoadFailed knows whether to fall back to stored trips. The request manager and the vehicle are
 * borrowed from DriverActivity, and the update receiver is registered only between onResume and
 * onPause.
 */
package com.obromex.ubi;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obromex.dd.loaders.TripLogLoader;
import com.obromex.dd.networking.model.Placeholder;
import com.obromex.dd.networking.model.Trip;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.request.FetchTripCategoriesRequest;
import com.obromex.dd.networking.request.TripCategoryRequest;
import com.obromex.dd.networking.request.TripsRequest;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;
import com.octo.android.robospice.SpiceManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * DriverActivity's Trips tab: the driver's trips, newest first, under one header per day with the
 * day's totals. Stored trips show first, then pages of 10 come from the server; the next page is
 * asked for when the last row is shown. Pull to refresh reloads the tags and the newest page, and
 * com.obromex.updateVehicles reloads the list.
 */
public class TripsFragment extends Fragment {

    /**
     * Read here for "vehicle_id", "role" and "time_zone_offset".
     */
    SharedPreferences prefs;
    SpiceManager requestManager;
    Vehicle vehicle;
    /**
     * Mixes KeyValue headers and Trip rows in display order.
     */
    ArrayList<Placeholder> listItems = new ArrayList<Placeholder>();
    /**
     * Newest first, so the last element is the oldest trip and gives both paging cursors.
     */
    ArrayList<Trip> trips = new ArrayList<Trip>();
    boolean hasMoreTrips = true;
    /**
     * Set by pull to refresh: the next top page replaces the list instead of being merged into it.
     */
    boolean pendingClear;
    /**
     * True while the newest page is requested, false for an older page; onLoadFailed reads it.
     */
    boolean refreshingTop;
    SwipeRefreshLayout swipeRefreshLayout;
    View emptyView;
    TripCategory selectedCategory;
    TripsAdapter adapter;
    private RefreshReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trips, container, false);
        ((MainActivity) getActivity()).setActionBarTitle("TRIPS");
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The host must be a DriverActivity, or these casts throw a ClassCastException.
        requestManager = ((DriverActivity) getActivity()).requestManager;
        vehicle = ((DriverActivity) getActivity()).vehicle;

        rootView.findViewById(R.id.btnSwitchDriverMenu).setOnClickListener(new DriverNavigationListener(this));
        ((TextView) rootView.findViewById(R.id.tvName)).setText(vehicle.name);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imagePhoto);
        // A null or empty URL shows the placeholder directly, without the image loader.
        if (vehicle.photoUrl != null && !vehicle.photoUrl.equals("")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.person_placeholder)
                    .showImageForEmptyUri(R.drawable.person_placeholder)
                    .showImageOnFail(R.drawable.person_placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(vehicle.photoUrl, imageView, options);
        } else {
            imageView.setImageResource(R.drawable.person_placeholder);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.lRefresh);
        swipeRefreshLayout.setOnRefreshListener(new TripLogSwipeListener(this));
        emptyView = rootView.findViewById(R.id.tvEmpty);

        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new TripsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TripItemClickListener(this));

        // Created here but registered only in onResume, so broadcasts arriving while paused are
        // missed.
        refreshReceiver = new RefreshReceiver(this);
        // The spinner can only be shown once the layout is attached, so the first refresh is
        // posted.
        swipeRefreshLayout.post(new RefreshRunnable(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.obromex.updateVehicles");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a receiver registered at run time must state whether it is exported.
            // RECEIVER_NOT_EXPORTED admits only broadcasts from this app.
            getActivity().registerReceiver(refreshReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(refreshReceiver, filter);
        }
        AppUtils.trackScreen(getActivity(), "Trips Screen");
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws an IllegalArgumentException, so the two must stay balanced.
        getActivity().unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    /**
     * Tags first, then the stored trips and the newest page (TripRefreshListener, loadTrips).
     */
    final void refreshTrips() {
        swipeRefreshLayout.setRefreshing(true);
        requestManager.execute(new FetchTripCategoriesRequest(), new TripRefreshListener(this));
    }

    /**
     * Pull to refresh: tags first, then the newest page replaces the list (TripsReloadCallback).
     */
    final void startRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Set before the request goes out, so it is already in place when the reply comes back.
        pendingClear = true;
        requestManager.execute(new FetchTripCategoriesRequest(), new TripsReloadCallback(this));
    }

    /**
     * Stored trips: with append the page before the oldest trip shown is added, otherwise the
     * newest stored page replaces the list and the newest server page follows.
     */
    final void loadTrips(boolean append) {
        if (append) {
            // Cursor: the oldest shown trip's start time, or now when the list is empty. Pages
            // hold 10 trips.
            Date before = trips.isEmpty() ? new Date() : trips.get(trips.size() - 1).parseStartTime();
            requestManager.execute(new TripLogLoader(before, 10, vehicle.id, prefs), new TripsAppendCallback(this));
        } else {
            // The reload size never falls below the current list. With 23 trips shown, 23 stored
            // trips are reloaded; with 4 shown, 10 are.
            requestManager.execute(new TripLogLoader(new Date(), Math.max(10, trips.size()), vehicle.id, prefs), new TripsReplaceCallback(this));
            // The server page is asked for at once, so the stored page and the server page can
            // arrive in either order.
            requestTrips(true);
        }
    }

    /**
     * The newest page (top) or the page that ended before the oldest trip shown.
     */
    final void requestTrips(boolean top) {
        refreshingTop = top;
        // An empty endTime asks for the newest page. An older-page request on an empty list gets
        // the newest page too.
        String endTime = (top || trips.isEmpty()) ? "" : trips.get(trips.size() - 1).endTime;
        requestManager.execute(new TripsRequest(vehicle.id, endTime), new TripsRefreshCallback(this));
    }

    final void loadMoreTrips() {
        swipeRefreshLayout.setRefreshing(true);
        requestTrips(false);
    }

    /**
     * A page that could not be fetched is taken from the stored trips instead.
     */
    final void onLoadFailed() {
        // Only a failed older page falls back to stored trips; a failed top page leaves the list
        // as it is.
        if (!refreshingTop) {
            loadTrips(true);
        }
        // Judged on the list as it is now, before any stored page asked for above has arrived.
        emptyView.setVisibility(trips.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void saveTripCategory(TripCategory category, Trip trip) {
        requestManager.execute(new TripCategoryRequest(trip.id, vehicle.id, category.getId()), new TripSaveListener(this, trip));
    }

    /**
     * Rebuilds the rows: a KeyValue header (day, totals) before the first trip of each day.
     */
    final void updateTripsList() {
        // Headers show the day name in the device locale. The zone comes from "time_zone_offset",
        // and TimeZone.getTimeZone falls back to GMT for an id it cannot read.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, " + AppUtils.dateFormat, Locale.getDefault());
        dayFormat.setTimeZone(TimeZone.getTimeZone(prefs.getString("time_zone_offset", "GMT+00:00")));
        String unit = adapter.distanceUnitLabel;
        DecimalFormat df = new DecimalFormat("0.0");
        listItems.clear();
        KeyValue header = null;
        int count = 0;
        double distance = 0;
        for (Trip trip : trips) {
            String day = dayFormat.format(trip.parseStartTime());
            // Headers are matched on the formatted day text, so only consecutive trips of one day
            // share a header. If days are interleaved, the same day gets a second header.
            if (header == null || !header.key.equals(day)) {
                header = new KeyValue(day, "");
                listItems.add(header);
                count = 0;
                distance = 0;
            }
            count++;
            distance += trip.mileage;
            // Rewritten on every trip, so it ends with the day's totals. Trips of 3.2 and 1.5 on
            // one day give "1 trip, 3.2" and then "2 trips, 4.7", each followed by the unit.
            header.value = count + (count == 1 ? " trip, " : " trips, ") + df.format(distance) + " " + unit;
            listItems.add(trip);
        }
        refreshList();
    }

    final void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as TripLogActivity.getTagColor: untagged trips are grey.
     */
    final int getCategoryColor(int categoryId) {
        // When the service finds no tag for the id, the trip is shown grey, and getCategoryName
        // below names it "Untagged".
        TripCategory category = UBIApplication.getUbiService().getTripTag(categoryId);
        if (category != null) return category.getColor();
        return Color.parseColor("#cecece");
    }

    final String getCategoryName(int categoryId) {
        TripCategory category = UBIApplication.getUbiService().getTripTag(categoryId);
        if (category != null) return category.getName();
        return "Untagged";
    }
}
