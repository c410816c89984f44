/*
 * Shows a driver's alerts in a pull-to-refresh list, with a Mark All button and a vehicle summary
 * request started on create. The driver id comes from saved state, else the launching intent's
 * "_id" extra, else stays 0. Loads go through loadAlerts, reloadFromStart and loadNextPage. These
 * share the loading flag, pageIndex, scrollPosition and the alerts list, and hand results to the
 * two request listeners built by initCallbacks. refreshAdapter then redraws and, when
 * scrollPosition is in range, restores the scroll; onResume posts either a refresh or an
 * initial-load runnable to the refresh layout.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obromex.dd.loaders.VehicleSummaryLoader;
import com.obromex.dd.networking.request.AlertRequest;
import com.obromex.dd.networking.request.AlertListLoader;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class AlertsActivity extends MainActivity {

    ListView alertsList;
    AlertsAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    ArrayList alerts;
    /**
     * Stays 0 until onCreate reads it; saved state wins over the intent, and onSaveInstanceState
     * writes it back under the same key.
     */
    long driverId = 0;
    Button markAllButton;
    /**
     * First visible row to return to after a reload; -1 means no restore, and refreshAdapter
     * ignores any value outside 0 to alerts.size() - 1.
     */
    int scrollPosition;
    int pageIndex;
    /**
     * Set true when a load starts; while it is true the three load methods return without sending
     * anything.
     */
    boolean loading;
    boolean lastPageLoaded;
    boolean hasPendingScrollRestore;
    ArrayList<Integer> pendingItems;
    private com.octo.android.robospice.request.listener.RequestListener latestCallback;
    private com.octo.android.robospice.request.listener.RequestListener pageCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already attached when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_alerts);
        super.onCreate(savedInstanceState);

        findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);
        setActionBarTitle("ALERTS");

        scrollPosition = -1;
        lastPageLoaded = false;
        hasPendingScrollRestore = false;
        pendingItems = new ArrayList();

        if (savedInstanceState != null) {
            this.driverId = savedInstanceState.getLong("_id");
        } else {
            if (getIntent() != null) {
                this.driverId = getIntent().getLongExtra("_id", 0);
            }
        }

        alerts = new ArrayList();

        // The listeners must exist before any load method runs, since those methods pass
        // latestCallback and pageCallback straight to requestManager.
        initCallbacks();

        // Reuses the time-period button view as the Mark All button.
        markAllButton = (Button) findViewById(R.id.btnTimePeriod);
        markAllButton.setText("Mark All");
        requestManager.execute(new VehicleSummaryLoader(driverId), new AlertsVehicleCallback(this));
        markAllButton.setOnClickListener(new MarkAllReadListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.lRefresh);
        refreshLayout.setColorSchemeResources(R.color.ubi_gray, R.color.ubi_green,
                R.color.ubi_orange, R.color.ubi_red);
        refreshLayout.setOnRefreshListener(new AlertsRefreshListener(this));
        refreshLayout.setOnTouchListener(new AlertsTouchListener(this));

        adapter = new AlertsAdapter(this, this);
        alertsList = (ListView) findViewById(R.id.listViewAlerts);
        alertsList.setAdapter(adapter);
        alertsList.setOnScrollListener(new AlertsScrollListener(this));
    }

    void loadAlerts(int page, String date) {
        if (!loading) {
            // without a date, alerts are requested up to the current UTC time
            if (TextUtils.isEmpty(date)) {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
                df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                date = df.format(c.getTime());
            }

            // Marking the load and clearing scrollPosition before sending keeps a later
            // refreshAdapter from jumping the list. Example loadAlerts(0, null): date becomes the
            // current UTC time, the page request for page 0 goes to pageCallback, and the list
            // request with the constant 20 goes to latestCallback.
            loading = true;
            refreshLayout.setRefreshing(true);
            scrollPosition = -1;

            requestManager.execute(new AlertRequest(driverId, date, page), pageCallback);
            requestManager.execute(new AlertListLoader(driverId, date, 20), latestCallback);
        }
    }

    final void reloadFromStart() {
        if (!loading) {
            loading = true;
            refreshLayout.setRefreshing(true);
            // The AlertRequest uses the page index held before the reset, so with pageIndex 3 it
            // asks for page 3 while pageIndex is left at 0.
            int page = pageIndex;
            pageIndex = 0;
            alerts.clear();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
            df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String currentTime = df.format(c.getTime());
            requestManager.execute(new AlertRequest(driverId, currentTime, page), pageCallback);
            requestManager.execute(new AlertListLoader(driverId, currentTime, 20), latestCallback);
        }
    }

    final void loadNextPage() {
        if (!loading) {
            loading = true;
            refreshLayout.setRefreshing(true);
            int page = pageIndex;
            // Remembers where the user was so refreshAdapter can scroll back once rows arrive; the
            // refreshAdapter call just below finds the list empty, so it only redraws and does not
            // scroll.
            scrollPosition = alertsList.getFirstVisiblePosition();
            pageIndex = 0;
            alerts.clear();
            refreshAdapter();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
            df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String currentTime = df.format(c.getTime());

            // Only the AlertListLoader request is sent here, with the previous page index as its
            // third argument.
            requestManager.execute(new AlertListLoader(driverId, currentTime, page), latestCallback);
        }
    }

    private void initCallbacks() {
        latestCallback = new AlertsCallback(this);
        pageCallback = new AlertsPageCallback(this);
    }

    final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Selection is set only for an index inside the current list; scrollPosition 5 with 3
            // alerts, or -1, leaves the scroll alone.
            if (scrollPosition >= 0 && scrollPosition < alerts.size()) {
                alertsList.setSelection(scrollPosition);
            }
        }
    }

    @Override
    protected void onResume() {
        AppUtils.trackScreen(this, "Alerts Screen");
        // Posting to the refresh layout defers the work until after onResume returns; a non-empty
        // list with a pending restore gets a refresh, and anything else gets an initial load.
        if (!alerts.isEmpty() && hasPendingScrollRestore) {
            refreshLayout.postDelayed(new AlertsRefreshRunnable(this), 10);
        } else {
            refreshLayout.postDelayed(new AlertsInitialLoadRunnable(this), 10);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("_id", driverId);
        super.onSaveInstanceState(outState);
    }
}
