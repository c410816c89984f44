/*
 * Signs in, reads the four stored vehicles, marks the third one unplugged and stores the list
 * back, then builds the driver setup screen and checks that vehicle's row badge. With four
 * vehicles no other screen may start. It then stores a one-vehicle list and builds the screen
 * again, which must start the driver screen for that vehicle. Each build comes only after the
 * matching replaceVehicles call, so the screen always sees that list.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver setup list: the stored vehicles, an unplugged one with its badge; with exactly one, that vehicle's driver screen opens. */
@RunWith(RobolectricTestRunner.class)
public class DriverSetupActivityTest {

    @Test
    public void theStoredVehiclesAreListedAndASingleOneOpensItsDriverScreen() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        ArrayList<Vehicle> stored = UBIApplication.getUbiService().getVehicleSummaries(-1);
        // The later wait and the row search both rely on exactly four stored vehicles.
        assertEquals(4, stored.size());
        stored.get(2).unplugged = "2025-01-15T08:30:00+0700";
        UBIApplication.getUbiService().replaceVehicles(stored);
        DriverSetupActivity list = Robolectric.buildActivity(DriverSetupActivity.class).setup().get();
        // Rows arrive after setup, so the test waits for all four before it looks one up.
        TestSupport.waitFor("the list", () -> list.adapter.getCount() == 4);
        int row = 0;
        while (((Vehicle) list.adapter.getItem(row)).id != stored.get(2).id) row++;
        // A null convertView makes the adapter build a fresh row, so the badge text comes only
        // from this vehicle.
        TextView badge = (TextView) list.adapter.getView(row, null, list.driversList).findViewById(R.id.tvInTrip);
        assertEquals("Unplugged since 2025-01-15T08:30:00+0700", badge.getText().toString());
        // With more than one vehicle nothing is started and the screen stays open, unlike the
        // single-vehicle case below.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());

        ArrayList<Vehicle> one = new ArrayList<Vehicle>();
        one.add(stored.get(1));
        UBIApplication.getUbiService().replaceVehicles(one);
        DriverSetupActivity single = Robolectric.buildActivity(DriverSetupActivity.class).setup().get();
        Intent driver = InitActivityTest.nextIntent(single);
        assertEquals(DriverActivity.class.getName(), driver.getComponent().getClassName());
        // The default 0 makes a missing "_id" extra fail this check instead of throwing.
        assertEquals(stored.get(1).id, driver.getLongExtra("_id", 0));
    }
}
