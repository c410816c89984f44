package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.receivers.UBIApplication;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver setup list: the stored vehicles; with exactly one, that vehicle's driver screen opens. */
@RunWith(RobolectricTestRunner.class)
public class DriverSetupActivityTest {

    @Test
    public void theStoredVehiclesAreListedAndASingleOneOpensItsDriverScreen() {
        TestSupport.signIn("budi.santoso@example.com", "budi1234");
        ArrayList<Vehicle> stored = UBIApplication.getUbiService().getVehicleSummaries(-1);
        assertEquals(4, stored.size());
        DriverSetupActivity list = Robolectric.buildActivity(DriverSetupActivity.class).setup().get();
        TestSupport.waitFor("the list", () -> list.adapter.getCount() == 4);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());

        ArrayList<Vehicle> one = new ArrayList<Vehicle>();
        one.add(stored.get(1));
        UBIApplication.getUbiService().replaceVehicles(one);
        DriverSetupActivity single = Robolectric.buildActivity(DriverSetupActivity.class).setup().get();
        Intent driver = InitActivityTest.nextIntent(single);
        assertEquals(DriverActivity.class.getName(), driver.getComponent().getClassName());
        assertEquals(stored.get(1).id, driver.getLongExtra("_id", 0));
    }
}
