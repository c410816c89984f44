/*
 * Lists the factory recalls for one vehicle record in a swipe-to-refresh list. The record id is
 * read from the saved state or the intent's "_id" extra (default 0) and is saved again on
 * recreation. onCreate builds the list with a hidden header and starts a VehicleRecordLoader for
 * the id. On each resume a runnable is posted to the refresh layout, and swipes go to a refresh
 * listener. fetchRecalls shows the spinner and sends a RecallsRequest for the id. bindRecalls
 * rebuilds the shared rows from a response and sets the header and empty-text visibility.
 */
package com.obromex.ubi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.dd.networking.model.Placeholder;
import com.obromex.dd.networking.request.RecallsRequest;
import com.obromex.dd.networking.response.RecallsResponse;
import com.obromex.telkomsel.R;
import com.obromex.ubi.util.AppUtils;

import java.util.ArrayList;

public class RecallsListActivity extends MainActivity {

    private LayoutInflater inflater;

    private ListView listView;
    private RecallsListAdapter adapter;
    /**
     * Rows in display order: the current recalls, then one Placeholder and the history entries if
     * any history exists. bindRecalls refills this list in place and notifies the adapter.
     */
    ArrayList<Object> recalls;
    private TextView noDataView;
    private View headerView;

    long recordId = 0;
    SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recalls_list);
        super.onCreate(savedInstanceState);
        setActionBarTitle("Recall Notice");

        recalls = new ArrayList<Object>();

        if (savedInstanceState != null) {
            recordId = savedInstanceState.getLong("_id");
        } else if (getIntent() != null) {
            recordId = getIntent().getLongExtra("_id", 0);
        }
        // The shared layout's driver-switch and time-period buttons are hidden on this screen.
        findViewById(R.id.btnSwitchDriverMenu).setVisibility(View.GONE);
        findViewById(R.id.btnTimePeriod).setVisibility(View.GONE);



        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.lRefresh);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new RecallsListAdapter(this);
        // The header is inflated with listView as its parent but not attached, so its layout
        // params fit a list row. It is added before setAdapter, which older Android versions
        // require for header views.
        headerView = inflater.inflate(R.layout.recall_header, listView, false);
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        noDataView = (TextView) findViewById(R.id.tvNoData);
        requestManager.execute(new VehicleRecordLoader(recordId), new RecallsListProfileCallback(this));

        // Configure the refreshing colors
        refreshLayout.setColorSchemeResources(R.color.ubi_gray, R.color.ubi_green, R.color.ubi_orange, R.color.ubi_red);

        refreshLayout.setOnRefreshListener(new RecallsRefreshListener(this));
    }

    final void fetchRecalls() {
        refreshLayout.setRefreshing(true);
        requestManager.execute(new RecallsRequest(recordId), new RecallsRefreshCallback(this));
    }

 /**
  * Clearing first stops repeated refreshes from duplicating rows. Example: 2 current and 3 history
  * recalls give 6 rows (2, placeholder, 3) and a visible header. 0 current and 3 history give 4
  * rows with the header hidden. Both lists empty gives no rows and shows the no-data text.
  */
 void bindRecalls(RecallsResponse recallsResponse) {
        recalls.clear();
        if(recallsResponse.getRecalls().getCurrent().size()>0){
            recalls.addAll(recallsResponse.getRecalls().getCurrent());
        }
        // A placeholder row separates the second list from the first
        if(recallsResponse.getRecalls().getHistory().size()>0){
            recalls.add(new Placeholder());
            recalls.addAll(recallsResponse.getRecalls().getHistory());
        }
        adapter.notifyDataSetChanged();
        if(recalls.size()==0){
            headerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText("There are no current factory recalls available for your vehicle.");
        }else{
            if(recallsResponse.getRecalls().getCurrent().size()>0){
                headerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }else{
                // With only closed recalls, the header is hidden; it stays in the list for a later
                // refresh with open recalls.
                headerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Posting defers the work until the layout is attached, so the refresh indicator can show
        // during resume.
        refreshLayout.post(new RecallsRefreshRunnable(this));
        AppUtils.trackScreen(this, "Recalls List Screen");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super so the slide-right animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate prefers this saved value over the intent extra, so recreation keeps the same
        // record.
        outState.putLong("_id",recordId);
        super.onSaveInstanceState(outState);
    }
}
