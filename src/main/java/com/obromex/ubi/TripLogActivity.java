/*
 * Shows trip counts per category as a pie chart with a legend, for a period picked from a spinner.
 * onCreate wires the views, starts an "ALL" load and fetches the categories, handing each response
 * to a listener class that is given this activity. The share, color and legend methods read
 * tagSummaries, total, sectorShares and sectorColors, whose arrays are indexed the same way.
 * getFileForPrint writes text to an HTML file for export, and exportFile is deleted when request
 * 123 returns.
 */
package com.obromex.ubi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obromex.dd.loaders.TripTagLogsLoader;
import com.obromex.dd.networking.model.CategoryStat;
import com.obromex.dd.networking.model.TripCategory;
import com.obromex.dd.networking.request.FetchTripCategoriesRequest;
import com.obromex.dd.networking.request.TripCategoryLogsRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.customviews.PieChartView;
import com.obromex.ubi.customviews.PieSector;
import com.obromex.ubi.customviews.TripLogSpinner;
import com.obromex.ubi.util.AnimationHelper;
import com.obromex.ubi.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class TripLogActivity extends MainActivity {

    private TripLogSpinner filterSpinner = null;
    private PieChartView pieChart;

    /**
     * Holds each category's fraction in tagSummaries order; updateLegend pairs it with
     * sectorColors by index.
     */
    float[] sectorShares;

    int[] sectorColors ;

    private ListView legendList = null;
    LegendAdapter legendAdapter;
    private Calendar startCalendar, endCalendar;

    private TextView exportButton = null;

    String filterLabel;

    /**
     * getSectorShares divides by this value, so the shares sum to 1 only when it equals the trip
     * total that getTotalValue computes.
     */
    double total = 0;

    private SimpleDateFormat isoFormat = null;
    private SimpleDateFormat displayFormat = null;

    ArrayList<CategoryStat> tagSummaries;

    View progressView;
    Animation showAnimation;
    Animation hideAnimation;

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trip_log);
        super.onCreate(savedInstanceState);
        setActionBarTitle("TRIP LOGS");

        // The same resource array backs the spinner adapter and is passed to the selection
        // listener.
        final String[] filterArray = this.getResources().getStringArray(R.array.trip_log_spinner_array);

        legendList = (ListView) findViewById(R.id.pie_chart_legend);
        filterSpinner = (TripLogSpinner) findViewById(R.id.trip_log_spinner);
        exportButton = (TextView) findViewById(R.id.trip_log_export_button);
        pieChart = (PieChartView) findViewById(R.id.chart);
        progressView = findViewById(R.id.loginProgress);
        showAnimation = AnimationHelper.fadeIn(this, progressView);
        hideAnimation = AnimationHelper.fadeOut(this, progressView);

        ProgressBar pb = (ProgressBar) findViewById(R.id.progressLogging);
        // The progress bar spins through a rotate animation set to one second per run.
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotate.setDuration(1000);
        pb.startAnimation(rotate);

        // Formats the range bounds sent with TripCategoryLogsRequest, using the default locale and
        // time zone.
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        displayFormat = new SimpleDateFormat("MMMM dd yyyy");
        // endCalendar starts at now so getUserFriendlyFilter has a date before any range is built, while
        // startCalendar stays null until a month period is chosen.
        endCalendar = Calendar.getInstance();

        filterSpinner.setOnItemSelectedListener(new PeriodSpinnerListener(this, filterArray));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.trip_log_spinner_array, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(adapter);
        filterSpinner.setClickable(true);

        exportButton.setOnClickListener(new EmailTripLogListener(this));

        tagSummaries = new ArrayList<CategoryStat>();
        legendAdapter = new LegendAdapter(this, this);
        legendList.setAdapter(legendAdapter);
        // The first load covers all trips, and the categories are fetched alongside it, both
        // through requestManager.
        loadTrips("ALL");
        requestManager.execute(new FetchTripCategoriesRequest(), new TripLogRefreshListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        selectMenuItem(MenuItem.TRIP_TAG);
        setHeaderState(false);

        AppUtils.trackScreen(this, "Trip Tag");
    }

    File getFileForPrint(String s) {

        FileOutputStream stream = null;
        // The file always has the same name in the public Downloads folder. FileOutputStream
        // truncates it, so each export replaces the one before.
        File htmlFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TripLog.html");

        try {

            // createNewFile just returns false when the file already exists, and writing goes
            // ahead.
            htmlFile.createNewFile();
            htmlFile.setReadable(true);
            stream = new FileOutputStream(htmlFile);
            PrintWriter out = new PrintWriter(stream);
            out.println(s);
            out.flush();
            out.close();
            stream.close();

        } catch (FileNotFoundException e) {
            // Failures are only printed, and the same File object is returned in both cases.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return htmlFile;
    }

    String getUserFriendlyFilter(String period) {
        // The month periods need startCalendar, which updateDateRange sets. Every other period
        // shows only the end date.
        switch (period) {
            case "THIS MONTH":
            case "LAST MONTH":
                return displayFormat.format(startCalendar.getTime()) + " - " + displayFormat.format(endCalendar.getTime());
            case "ALL":
                return displayFormat.format(endCalendar.getTime());
            default:
                return displayFormat.format(endCalendar.getTime());
        }
    }

    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation(showAnimation);
    }

    public void hideProgress() {
        // The visibility check keeps a repeated hide from replaying the fade-out.
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
            progressView.startAnimation(hideAnimation);
        }

    }

    /**
     * Sums the trip counts over tagSummaries, giving 0 for an empty list.
     */
    final int getTotalValue() {
        int result = 0;

        for (CategoryStat stat : tagSummaries) {
            result += stat.getTripCount();
        }

        return result;
    }

    /**
     * Divides each trip count by total. For example, counts 3 and 1 with a total of 4 give 0.75
     * and 0.25, in tagSummaries order.
     */
    final float[] getSectorShares() {
        float[] sectorShares = new float[this.tagSummaries.size()];

        for (int i = 0; i < this.tagSummaries.size(); i++) {
            CategoryStat stat = tagSummaries.get(i);
            sectorShares[i] = (float) (stat.getTripCount() / total);
        }

        return sectorShares;
    }

    /**
     * Colors are looked up by tag id in the same order, so index i here matches index i of the
     * shares.
     */
    final int[] getSectorColors() {
        int[] sectorColors = new int[this.tagSummaries.size()];

        for (int i = 0; i < this.tagSummaries.size(); i++) {
            CategoryStat stat = this.tagSummaries.get(i);
            sectorColors[i] = getTagColor(stat.getTagId());
        }

        return sectorColors;
    }

    final void loadTrips(String selectedPeriod) {
        // The list is cleared before the request, so the old period's categories are gone while
        // the new period loads.
        tagSummaries.clear();

        requestManager.execute(new TripTagLogsLoader(selectedPeriod), new TripsLoadedListener(this, selectedPeriod));
    }

    /**
     * For periods other than the two month periods startCalendar is null, so both bounds go out as
     * empty strings.
     */
    final void loadTripsInRange(final String selectedPeriod) {
        // This must run first, because it sets the calendars the bounds are formatted from.
        updateDateRange(selectedPeriod);

        String startString = "";
        String endString = "";

        if (null != startCalendar && null != endCalendar) {
            // Both bounds are sent in isoFormat: local time with a zone offset.
            startString = isoFormat.format(new Date(startCalendar.getTimeInMillis()));
            endString = isoFormat.format(new Date(endCalendar.getTimeInMillis()));
        }

        requestManager.execute(new TripCategoryLogsRequest(startString, endString, selectedPeriod), new TripsInRangeCallback(this, selectedPeriod));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 123 returns after the exported file was handed on; the file is removed
        if (requestCode == 123) {
            exportFile.delete();
        }
    }

    /**
     * onActivityResult deletes this file when request 123 returns, so it must be set before that.
     */
    File exportFile;

    /**
     * The month is shifted before the day is set. On March 31, adding -1 month gives the last day
     * of February, and then day 1 or getActualMaximum (28 or 29) is applied. A month starts at
     * 00:00:00 of its first day; last month ends at 23:59:59 of its last day, this month now.
     */
    private void updateDateRange(String selectedPeriod) {
        if (selectedPeriod.equals("THIS MONTH")) {
            startCalendar = Calendar.getInstance();
            // Sets day 1 at midnight of the current month. Fields not passed, such as
            // milliseconds, keep their current value.
            startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), 1, 0, 0, 0);
            endCalendar = Calendar.getInstance();

        } else if (selectedPeriod.equals("LAST MONTH")) {
            startCalendar = Calendar.getInstance();
            startCalendar.add(Calendar.MONTH, -1);
            startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), 1, 0, 0, 0);
            endCalendar = Calendar.getInstance();
            endCalendar.add(Calendar.MONTH, -1);
            endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
        } else {
            // A null start marks a period with no range, which loadTripsInRange checks for.
            startCalendar = null;
            endCalendar = Calendar.getInstance();
        }
    }

    void updateLegend(boolean isAnimated) {
        ArrayList<PieSector> finalSectors = new ArrayList<PieSector>();
        // Shares of zero or less are dropped, but i still indexes sectorColors, so each kept
        // sector keeps its own color. For example, shares 0.5, 0 and 0.5 give two sectors with the
        // first and third colors.
        for (int i = 0; i < sectorShares.length; i++) {
            float v = sectorShares[i];
            if (v > 0) finalSectors.add(new PieSector(Objects.requireNonNull(pieChart), v, sectorColors[i]));
        }
        PieSector[] sectors = new PieSector[finalSectors.size()];
        // The array is sized to the kept sectors, so toArray fills it. The flag picks an instant
        // draw or an animation.
        if (!isAnimated) pieChart.setChartSectors(finalSectors.toArray(sectors));

        else pieChart.animateSectors(finalSectors.toArray(sectors));
    }

    /**
     * Tags not found in the trip_tag table show as "Untagged".
     */
    String getTagName(int tag) {
        TripCategory tc = dbHelper.getTripTag(tag);
        if (tc != null) return tc.getName();
        return "Untagged";
    }

    /**
     * Returns the tag's color from dbHelper, or a fixed fallback color for tags not found, just as
     * getTagName falls back to "Untagged".
     */
    int getTagColor(int tag) {
        TripCategory tc = dbHelper.getTripTag(tag);
        if (tc != null) return tc.getColor();
        return Color.parseColor("#cecece");
    }

}
