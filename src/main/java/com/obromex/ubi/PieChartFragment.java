/*
 * Draws a pie chart with a text legend from four parallel arrays: names, optional titles, values
 * and colours. The arrays come from saved state when present, otherwise from the arguments, and
 * onSaveInstanceState writes them back under the same keys. onCreateView first sets a single full
 * white sector and builds one legend row per value. It then replaces that sector, without
 * animation, with one sector for each value of at least 0.5.
 */
package com.obromex.ubi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obromex.telkomsel.R;
import com.obromex.ubi.customviews.PieChartView;
import com.obromex.ubi.customviews.PieSector;

import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class PieChartFragment extends TitledFragment {
    final String logTag = "myLogs";
    String[] names;
    String[] titles;
    float[] values;
    int[] colorIds;
    float centerX;
    float centerY;
    float radius;

    public PieChartFragment() {
        this.radius = 0.0F;
        this.centerX = 0.0F;
        this.centerY = 0.0F;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Either saved state or the arguments must supply the arrays, because values drives the
        // loop below.
        if(savedInstanceState != null) {
            this.values = savedInstanceState.getFloatArray("values");
            this.names = savedInstanceState.getStringArray("names");
            this.titles = savedInstanceState.getStringArray("title");
            this.colorIds = savedInstanceState.getIntArray("colorIds");
        } else if(this.getArguments() != null) {
            this.names = this.getArguments().getStringArray("names");
            this.titles = this.getArguments().getStringArray("title");
            this.values = this.getArguments().getFloatArray("values");
            this.colorIds = this.getArguments().getIntArray("colorIds");
        }

        LinearLayout root = (LinearLayout)inflater.inflate(R.layout.pie_chart_fragment, container, false);
        PieChartView chart = (PieChartView)root.findViewById(R.id.chart);
        LinearLayout markers = (LinearLayout)root.findViewById(R.id.markers);
        // requireNonNull makes a missing chart view fail here with NullPointerException.
        PieSector sector = new PieSector(Objects.requireNonNull(chart), 100.0F, this.getResources().getColor(R.color.white));
        chart.setChartSectors(new PieSector[]{sector});

        // values sets the length. names and colorIds must be at least as long, and so must titles
        // when it is not null.
        for(int i = 0; i < this.values.length; ++i) {
            LinearLayout markerLayout = (LinearLayout)inflater.inflate(R.layout.chart_marker_text, markers, false);
            TextView marker = (TextView)markerLayout.findViewById(R.id.tvTitle);
            // colorIds holds colour values passed straight to setTextColor and PieSector, not
            // resource ids.
            marker.setTextColor(this.colorIds[i]);
            marker.setText(this.names[i]);
            TextView description = (TextView)markerLayout.findViewById(R.id.tvSubTitle);
            description.setTextColor(this.colorIds[i]);
            // titles may be null as a whole or per entry; the subtitle is then hidden.
            if(this.titles != null && this.titles[i] != null) {
                description.setText(this.titles[i]);
            } else {
                description.setVisibility(View.GONE);
            }

            markers.addView(markerLayout);
        }

        this.updateSectors(chart, false);
        return root;
    }

    private void updateSectors(PieChartView chart, boolean animated) {
        ArrayList sectorList = new ArrayList();

        // Sectors below half a percent are not drawn
        for(int i = 0; i < this.values.length; ++i) {
            // Example: values {60, 39.7, 0.3} give two sectors, while the 0.3 entry still gets a
            // legend row.
            if(this.values[i] >= 0.5D) {
                sectorList.add(new PieSector(Objects.requireNonNull(chart), this.values[i], this.colorIds[i]));
            }
        }

        PieSector[] sectorArray = new PieSector[sectorList.size()];
        // onCreateView passes false, so the sectors are set directly; animated drawing goes
        // through animateSectors.
        if(!animated) {
            chart.setChartSectors((PieSector[])sectorList.toArray(sectorArray));
        } else {
            chart.animateSectors((PieSector[])sectorList.toArray(sectorArray));
        }

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Keys match those read in onCreateView(...), including "title" for titles.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putFloatArray("values", this.values);
        outState.putStringArray("names", this.names);
        outState.putStringArray("title", this.titles);
        outState.putIntArray("colorIds", this.colorIds);
    }
}
