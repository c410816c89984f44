/*
 * Lists a driver's diagnostic trouble codes under pull-to-refresh, showing an empty-state text
 * when there are none. onCreate reads the driver id from saved state or the intent and starts a
 * vehicle record request. Each onResume posts a refresh task, and reloadDtc shows the spinner and
 * sends a DtcRequest whose listener is DtcRefreshCallback. loadDtc turns a response into the flat
 * items list the adapter draws.
 */
package com.obromex.ubi;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.dd.networking.model.HistoryMode;
import com.obromex.dd.networking.request.DtcRequest;
import com.obromex.dd.networking.response.DtcResponse;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.util.ArrayList;

public class DTCActivity extends MainActivity {

    long driverId = 0;
    SwipeRefreshLayout refreshLayout;
    private DtcListAdapter adapter;
    ArrayList items;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dtc_list);
        super.onCreate(savedInstanceState);
        setActionBarTitle("DTC Notice");

        if (savedInstanceState != null) {
            this.driverId = savedInstanceState.getLong("_id");
        } else {
            if (getIntent() != null) {
                this.driverId = getIntent().getLongExtra("_id", 0);
            }
        }

        items = new ArrayList();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.lRefresh);
        emptyView = (TextView) findViewById(R.id.tvNoData);

        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new DtcListAdapter(this, this);
        listView.setAdapter(adapter);
        findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);
        requestManager.execute(new VehicleRecordLoader(driverId), new DriverPhotoCallback(this));

        refreshLayout.setColorSchemeResources(R.color.ubi_gray, R.color.ubi_green,
                R.color.ubi_orange, R.color.ubi_red);
        refreshLayout.setOnRefreshListener(new DtcRefreshListener(this));

    }

    @Override
    protected void onResume() {
        // Posting to the refresh layout runs the task after onResume returns, so the list reloads
        // on every resume.
        refreshLayout.post(new DtcRefreshTask(this));
        AppUtils.trackScreen(this, "DTC List Screen");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-right transition when leaving the screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("_id", driverId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only turns the spinner on; this method never stops it.
     */
    final void reloadDtc() {
        refreshLayout.setRefreshing(true);
        requestManager.execute(new DtcRequest(driverId), new DtcRefreshCallback(this));
    }

    /**
     * Builds items as a header marker followed by its codes, current group first, and drops the
     * header of a group that is null or empty. Example: two current codes and no history give
     * [CURRENT, c1, c2], three rows, and the empty view is hidden.
     */
    void loadDtc(DtcResponse response) {
        items.clear();

        ArrayList curenttElements = response.getTroubleCodes().getCurrent();
        if (curenttElements != null && curenttElements.size() > 0) {
            items.add(HistoryMode.CURRENT);
            items.addAll(curenttElements);
        }

        ArrayList historyELements = response.getTroubleCodes().getHistory();
        if (historyELements != null && historyELements.size() > 0) {
            items.add(HistoryMode.HISTORY);
            items.addAll(historyELements);
        }

        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
