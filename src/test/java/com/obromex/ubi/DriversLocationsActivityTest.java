/*
 * Counts on the server the boundaries and the "arrival_destination" items of vehicles 101 to 104.
 * It then opens the all-drivers map and waits until it shows one polygon per boundary, one circle
 * per destination and a marker titled with each car's address. The expected counts are read at run
 * time, so the test holds however other tests have left the vehicles.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.VehicleLimit;
import com.obromex.dd.networking.request.FetchVehiclesRequest;
import com.obromex.dd.networking.request.StatusRequest;
import com.obromex.dd.networking.request.VehicleRequest;
import com.obromex.dd.networking.response.GeofenceResponse;
import com.obromex.dd.networking.response.VehicleLimitsResponse;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** All drivers on one map, opened from the home screen's map icon. */
@RunWith(RobolectricTestRunner.class)
public class DriversLocationsActivityTest {

    @Before
    public void signIn() throws Exception {
        // Starts the server and stores the admin auth key before any request below is sent.
        HealthScreens.signIn();
        // the vehicles the home screen stored
        new FetchVehiclesRequest().loadDataFromNetwork();
    }

    @Test
    public void everyVehicleIsMarkedWithItsPlaces() throws Exception {
        // what the server holds now (other tests change the vehicles' places)
        int boundaries = 0;
        int destinations = 0;
        // The inclusive range covers four vehicles, one for each address expected below.
        for (long id = 101; id <= 104; id++) {
            boundaries += ((GeofenceResponse) new StatusRequest(id).loadDataFromNetwork()).getGeofences().size();
            // Only limits keyed "arrival_destination" count, one circle per item: a vehicle with
            // two such items adds 2 to destinations.
            for (VehicleLimit limit : (ArrayList<VehicleLimit>) ((VehicleLimitsResponse) new VehicleRequest(id).loadDataFromNetwork()).getInfo().getLimits()) {
                if (limit.key.equals("arrival_destination")) destinations += limit.items.size();
            }
        }
        // The lambdas below need effectively final copies of the running totals.
        final int polygons = boundaries;
        final int circles = destinations;

        DriversLocationsActivity activity = Robolectric.buildActivity(DriversLocationsActivity.class).setup().get();
        // The wait needs an exact match, so one shape too many keeps it waiting as surely as one
        // too few.
        TestSupport.waitFor("the boundaries", () -> activity.googleMap.getPolygons().size() == polygons);
        TestSupport.waitFor("the arrival destinations", () -> activity.googleMap.getCircles().size() == circles);
        // each car's marker is titled with its address (the shapes have markers of their own)
        List<String> addresses = Arrays.asList("Jalan Gatot Subroto, Jakarta Selatan", "Jalan Jenderal Sudirman, Jakarta Pusat",
                "Jalan Dr. Djunjunan, Bandung", "Jalan Melawai, Jakarta Selatan");
        // Filtering by title leaves out the shapes' own markers, and the exact count of 4 means
        // each car's marker appears once.
        TestSupport.waitFor("the cars", () -> activity.googleMap.getMarkers().stream().filter(m -> addresses.contains(m.getTitle())).count() == 4);
        assertEquals("Driver Locations", ((TextView) activity.findViewById(R.id.tvHeaderTitle)).getText().toString());
    }
}
