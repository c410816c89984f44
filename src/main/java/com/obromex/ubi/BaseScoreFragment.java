/*
 * Score tab of DriverActivity. onCreateView wires the buttons and sends a ScoreRequest for the
 * driver through the activity's request manager, and ScoreInfoLoadCallback receives the reply.
 * updateView needs stats set beforehand, and draws the grade, one graph column per month and one
 * row per behaviour percentage. The Behaviors button goes through ScoreCirclesButtonListener,
 * while Charts and Info open activities from here with the driver's id.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obromex.dd.networking.model.ScoreGraphEntry;
import com.obromex.dd.networking.model.Stats;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.request.ScoreRequest;
import com.obromex.telkomsel.R;

import java.text.DateFormatSymbols;
import java.util.Map;

/**
 * DriverActivity's Score tab: the latest grade and score, the monthly score graph and the
 * percentage of each behaviour, from the score request (which also fills the score tables that the
 * Behaviors, Time/Road and Info screens read).
 */
public class BaseScoreFragment extends Fragment implements View.OnClickListener {

    private com.octo.android.robospice.SpiceManager requestManager;
    /**
     * Taken from DriverActivity when the view is created; its id is used both for the request and
     * for the screens opened from here.
     */
    Vehicle driver;
    /**
     * Null until it is set from outside this class; updateView reads it straight away, so it has
     * to be set before any call.
     */
    Stats stats;
    private TextView gradeText;
    private TextView scoreText;
    private LinearLayout graphLayout;
    private LinearLayout percentagesLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_score, container, false);
        ((MainActivity) getActivity()).setActionBarTitle("SCORE");
        requestManager = ((DriverActivity) getActivity()).requestManager;
        driver = ((DriverActivity) getActivity()).vehicle;

        gradeText = (TextView) rootView.findViewById(R.id.tvGrade);
        scoreText = (TextView) rootView.findViewById(R.id.tvScore);
        graphLayout = (LinearLayout) rootView.findViewById(R.id.lScoreGraph);
        percentagesLayout = (LinearLayout) rootView.findViewById(R.id.lPercentages);
        rootView.findViewById(R.id.btnBehaviors).setOnClickListener(new ScoreCirclesButtonListener(this));
        rootView.findViewById(R.id.btnCharts).setOnClickListener(this);
        rootView.findViewById(R.id.btnScoreInfo).setOnClickListener(this);

        // Sent on every view creation, so coming back to the tab reloads the scores.
        requestManager.execute(new ScoreRequest(driver.id), new ScoreInfoLoadCallback(this));
        return rootView;
    }

    /**
     * Opens the Time/Road charts or the behaviours info for this driver.
     */
    @Override
    public void onClick(View v) {
        // Only Charts and Info are wired to this listener, so any id other than Charts opens
        // ScoreInfoActivity; a new button set to this listener would open the info screen unless
        // it is checked here.
        Intent i = new Intent(getActivity(), v.getId() == R.id.btnCharts ? ScorePieChartActivity.class : ScoreInfoActivity.class);
        // The driver's id travels under the _id extra.
        i.putExtra("_id", driver.id);
        startActivity(i);
    }

    /**
     * The last graph entry is the latest month, so it gives the grade and score shown on top.
     */
    final void updateView() {
        ScoreGraphEntry[] graph = stats.scoreGraph;
        // An empty graph leaves the grade and score text as they were, but the graph and the
        // percentages are still rebuilt.
        if (graph.length > 0) {
            gradeText.setText(graph[graph.length - 1].getGrade());
            scoreText.setText(String.valueOf(graph[graph.length - 1].getScore()));
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Short month names of the default locale, where indexes 0 to 11 hold January to December.
        String[] months = new DateFormatSymbols().getShortMonths();
        // Cleared first, so repeated calls replace the columns instead of adding more.
        graphLayout.removeAllViews();
        // Months arrive numbered from 1: (month + 11) % 12 maps 1 to 0 (January) and 12 to 11
        // (December), and a 0 would also land on 11.
        for (ScoreGraphEntry entry : graph) {
            // The bar and the space above it share the column by weight: score against 100 - score.
            View column = inflater.inflate(R.layout.score_graph_item, graphLayout, false);
            ((TextView) column.findViewById(R.id.tvGraphScore)).setText(String.valueOf(entry.getScore()));
            ((TextView) column.findViewById(R.id.tvGraphMonth)).setText(months[(entry.getMonth() + 11) % 12]);
            ((LinearLayout.LayoutParams) column.findViewById(R.id.graphBar).getLayoutParams()).weight = entry.getScore();
            ((LinearLayout.LayoutParams) column.findViewById(R.id.graphSpace).getLayoutParams()).weight = 100 - entry.getScore();
            // By now the weights are set; a score of 75, for example, gives bar 75 and space 25,
            // so the bar fills three quarters of the column.
            graphLayout.addView(column);
        }

        percentagesLayout.removeAllViews();
        // Rows follow the map's iteration order, which depends on the Map type that stats holds.
        for (Map.Entry<String, Integer> percentage : stats.scorePercentages.entrySet()) {
            View row = inflater.inflate(R.layout.score_percentage_item, percentagesLayout, false);
            ((TextView) row.findViewById(R.id.tvStatName)).setText(percentage.getKey().toUpperCase());
            ((TextView) row.findViewById(R.id.tvStatValue)).setText(percentage.getValue() + "%");
            // Each row shows its key in upper case and its value with a percent sign, so a value
            // of 42 reads 42%.
            percentagesLayout.addView(row);
        }
    }
}
