/*
 * Loads the vehicle record for the intent's "_id" and passes the answer to ScorePieChartCallback.
 * loadChartData builds the charts from the score_piechart table and reads the inherited vehicle
 * field, so that field must be set before loadChartData runs. For each tab, it packs parallel
 * slice arrays into a Bundle for a PieChartFragment. It also adds an equal-width RadioButton to
 * chartToggles whose ChartToggleListener shows that fragment. The return value tells the caller
 * whether any tab was found.
 */
package com.obromex.ubi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obromex.dd.loaders.VehicleRecordLoader;
import com.obromex.telkomsel.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Time/Road charts of one driver (extra "_id"): one toggle per tab of the score_piechart table;
 * checking a toggle shows that tab's PieChartFragment. Finishes when the table holds nothing for
 * the driver.
 */
public class ScorePieChartActivity extends MainActivity {

    /**
     * Toggles are added to this group in tab order, and the group lets only one of them be checked
     * at a time.
     */
    RadioGroup chartToggles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_score_piechart);
        super.onCreate(savedInstanceState);
        chartToggles = (RadioGroup) findViewById(R.id.chartToggles);
        setActionBarTitle("TIME/ROAD");
        requestManager.execute(new VehicleRecordLoader(getIntent().getLongExtra("_id", 0)), new ScorePieChartCallback(this));
    }

    /**
     * Builds a chart fragment and its toggle for every tab of the vehicle, in stored order, and
     * checks the first toggle. Returns false when there is no row.
     */
    boolean loadChartData(SQLiteDatabase db) {
        // First pass: rows are sorted by _id and grouped by tab into lists of cursor positions.
        Cursor cursor = db.query("score_piechart", new String[] {"tab", "value", "title", "subtitle", "color"}, "vehicle_id = ?",
                new String[] {String.valueOf(vehicle.id)}, null, null, "_id");
        LinkedHashMap<String, ArrayList<Integer>> tabs = new LinkedHashMap<String, ArrayList<Integer>>();
        while (cursor.moveToNext()) {
            if (!tabs.containsKey(cursor.getString(0))) {
                tabs.put(cursor.getString(0), new ArrayList<Integer>());
            }
            // Example: rows Time, Road, Time give Time → [0, 2] and Road → [1], which produces two
            // toggles with Time first.
            tabs.get(cursor.getString(0)).add(cursor.getPosition());
        }

        for (Map.Entry<String, ArrayList<Integer>> tab : tabs.entrySet()) {
            int size = tab.getValue().size();
            float[] values = new float[size];
            String[] names = new String[size];
            String[] titles = new String[size];
            int[] colorIds = new int[size];
            // All four arrays are indexed by slice, so slice i takes its value, name, subtitle and
            // colour from the same row.
            for (int i = 0; i < size; i++) {
                cursor.moveToPosition(tab.getValue().get(i));
                values[i] = cursor.getFloat(1);
                names[i] = cursor.getString(2);
                // An empty subtitle is stored for a slice without one; null hides it in the chart.
                titles[i] = TextUtils.isEmpty(cursor.getString(3)) ? null : cursor.getString(3);
                colorIds[i] = cursor.getInt(4);
            }
            Bundle args = new Bundle();
            args.putFloatArray("values", values);
            args.putStringArray("names", names);
            // Bundle keys differ from column names: "names" carries the title column, and "title"
            // carries the subtitle column.
            args.putStringArray("title", titles);
            args.putIntArray("colorIds", colorIds);
            PieChartFragment fragment = new PieChartFragment();
            fragment.setArguments(args);
            // The tab name is set on a field, not in the Bundle arguments.
            fragment.title = tab.getKey();

            RadioButton toggle = new RadioButton(this);
            toggle.setText(tab.getKey().toUpperCase());
            toggle.setOnCheckedChangeListener(new ChartToggleListener(this, fragment, tab.getKey()));
            // Width 0 with weight 1 shares the group's width evenly; for example, two toggles each
            // take half.
            chartToggles.addView(toggle, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        cursor.close();

        if (chartToggles.getChildCount() > 0) {
            ((RadioButton) chartToggles.getChildAt(0)).setChecked(true);
        }
        // Decided by the grouped rows, so a vehicle with no score_piechart rows returns false.
        return !tabs.isEmpty();
    }
}
