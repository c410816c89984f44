/*
 * Checks the trip-log screen, whose legend lists each tag with its trip count for the period
 * picked in a TripLogSpinner. The expected rows are built from the server's own answers by joining
 * category stats to tag names. legendRows renders the adapter into the same "name count;" text, so
 * the two compare as plain strings whatever the seed holds. One test uploads and tags two trips at
 * the very edges of last month through the tracking endpoint. Another follows the e-mail export
 * through the chooser, reads the HTML file it wrote, and checks that the file is gone once the
 * chooser returns.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.request.TripCategoryRequest;
import com.obromex.telkomsel.R;
import com.obromex.ubi.customviews.TripLogSpinner;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The trip log from the side menu: tag summary per period, and its e-mail export. */
@RunWith(RobolectricTestRunner.class)
public class TripLogActivityTest {

    private TripLogActivity log;
    /**
     * Looked up once; legendRows reads its adapter afresh on every call, so polling waits see the
     * latest summary.
     */
    private ListView legend;

    @Before
    public void openFromTheMenu() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        log = Robolectric.buildActivity(TripLogActivity.class).setup().get();
        legend = (ListView) log.findViewById(R.id.pie_chart_legend);
    }

    /** The rows the legend shows: "name count". */
    private String legendRows() {
        StringBuilder rows = new StringBuilder();
        // getView with a null convertView inflates a fresh row for each position, so rows need not
        // be on screen.
        for (int i = 0; i < legend.getAdapter().getCount(); i++) {
            View row = legend.getAdapter().getView(i, null, legend);
            // A tag named Business with 2 trips yields "Business 2;".
            rows.append(((TextView) row.findViewById(R.id.legend_tag)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.legend_trips)).getText()).append(';');
        }
        return rows.toString();
    }

    /**
     * For each stat it scans every tag for the matching trip_category_id and writes that tag's
     * name.
     */
    private static String serverRows() throws Exception {
        JSONArray stats = TestSupport.apiGet("trip_categories/logs.json").getJSONArray("categories_stats");
        JSONArray tags = TestSupport.apiGet("trip_categories.json").getJSONArray("trip_categories");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < stats.length(); i++) {
            JSONObject stat = stats.getJSONObject(i);
            for (int j = 0; j < tags.length(); j++) {
                if (tags.getJSONObject(j).getInt("id") == stat.getInt("trip_category_id")) {
                    rows.append(tags.getJSONObject(j).getString("name"));
                }
            }
            // The count is appended in the same "name count;" layout as legendRows, so the two
            // strings compare directly.
            rows.append(' ').append(stat.getInt("count")).append(';');
        }
        return rows.toString();
    }

    @Test
    public void periodsShowTheirTagTotals() throws Exception {
        String all = serverRows();
        // The summary arrives over the network, so the test polls until the legend matches the
        // server's rows.
        TestSupport.waitFor("the summary of all trips", () -> legendRows().equals(all));

        // the seed's trips are all older than this month: an empty summary, and no overlay left up
        TripLogSpinner spinner = (TripLogSpinner) log.findViewById(R.id.trip_log_spinner);
        // Position 1 is the period whose label reads THIS MONTH.
        spinner.setSelection(1);
        // Both the label and the empty list are waited for, so the old list under the new label
        // isn't taken for the answer.
        TestSupport.waitFor("this month's summary", () -> "THIS MONTH".equals(log.filterLabel) && legend.getAdapter().getCount() == 0);
        TestSupport.waitForRequests(log.requestManager);
        // The loading overlay must be hidden after the requests finish, even when the result is
        // empty.
        assertEquals(View.GONE, log.findViewById(R.id.loginProgress).getVisibility());

        // back to ALL: no month range is kept
        spinner.setSelection(0);
        TestSupport.waitFor("all trips again", () -> "ALL".equals(log.filterLabel) && legendRows().equals(all));
        TestSupport.waitForRequests(log.requestManager);
        // Asserted again after the requests settle, so a late answer for the month range can't
        // overwrite the restored summary.
        assertEquals(all, legendRows());
    }

    /** A Business trip of Budi's phone that starts at the given time, uploaded as the tracking service does. */
    private void businessTripAt(Calendar start) throws Exception {
        // Posts a start point and a stop point one minute apart with the stored auth key. A start
        // at 00:05 ends at 00:06. It then tags the new trip with category 1, which the last-month
        // check expects to read as Business.
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://telkomsel.telematics-api.example/api/v3/tracking.json?auth_key="
                + PreferenceManager.getDefaultSharedPreferences(log).getString("auth_key", "")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        long at = start.getTimeInMillis();
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"tracking\":[{\"latitude\":-6.2,\"longitude\":106.8,\"timestamp\":" + at + ",\"event\":\"start\"},"
                    + "{\"latitude\":-6.21,\"longitude\":106.81,\"timestamp\":" + (at + 60000) + ",\"event\":\"stop\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        // The upload must be accepted before the new trip is looked up.
        assertEquals(200, c.getResponseCode());
        long id = 0;
        // The new trip is taken to be the highest id among the vehicle's first 100 trips.
        JSONArray trips = TestSupport.apiGet("vehicles/101/trips.json?per_page=100").getJSONArray("trips");
        for (int i = 0; i < trips.length(); i++) {
            id = Math.max(id, trips.getJSONObject(i).getLong("id"));
        }
        new TripCategoryRequest(id, 101, 1).loadDataFromNetwork();
    }

    @Test
    public void lastMonthHoldsTheTripsOfItsWholeFirstAndLastDay() throws Exception {
        // The first load is allowed to finish, so the uploads below don't race its requests.
        TestSupport.waitFor("the summary", () -> legend.getAdapter().getCount() > 0);
        TestSupport.waitForRequests(log.requestManager);
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        // Set to the 1st of the previous month at 00:05; in January, Calendar.add rolls back to
        // December of the year before.
        first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 0, 5, 0);
        businessTripAt(first);
        Calendar last = (Calendar) first.clone();
        // getActualMaximum gives that month's own length, 28 to 31, so the second trip falls on
        // its last day at 23:50.
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        last.set(Calendar.HOUR_OF_DAY, 23);
        last.set(Calendar.MINUTE, 50);
        businessTripAt(last);

        ((TripLogSpinner) log.findViewById(R.id.trip_log_spinner)).setSelection(2);
        // Position 2 is LAST MONTH. Exactly "Business 2;" means both edge trips count and nothing
        // else falls in that month.
        TestSupport.waitFor("last month's summary", () -> "LAST MONTH".equals(log.filterLabel) && legendRows().equals("Business 2;"));
    }

    @Test
    public void exportSharesAnHtmlTableAndDeletesItAfterwards() throws Exception {
        // as on a phone, the public Downloads folder lies in the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // Exporting before the summary has arrived would write an empty table.
        TestSupport.waitFor("the summary", () -> legend.getAdapter().getCount() > 0);
        log.findViewById(R.id.trip_log_export_button).performClick();

        // Several activities may have been started for a result, so intents are read until the
        // chooser turns up.
        Intent chooser = shadowOf(log).getNextStartedActivityForResult().intent;
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(log).getNextStartedActivityForResult().intent; // sign-in's screens come first
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("My Trip Log", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file must be shared through a content URI, not a file path.
        assertEquals("content", stream.getScheme());
        File file = log.exportFile;
        String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        for (String row : serverRows().split(";")) {
            // Only the tag name, the text before the last space of each row, must appear in the
            // HTML; counts aren't checked.
            assertTrue(html, html.contains(row.substring(0, row.lastIndexOf(' '))));
        }

        // The chooser's result is what lets the activity delete the exported file.
        shadowOf(log).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(file.exists());
    }
}
