/*
 * Checks the device manager for a signed-in obdble driver. The device type and id are shown at
 * once, while the vehicle name arrives later and replaces a dash placeholder. It also checks the
 * Bluetooth OBD layout, with the name row shown and the menu button hidden.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {

    @Test
    public void showsTheDeviceAndItsVehicleWithTheNameRowForBluetoothObd() {
        TestSupport.signIn("andi.wijaya@example.com", "andi1234");
        DeviceManagerActivity activity = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();

        assertEquals("obdble", text(activity, R.id.device_type));
        assertEquals("357805023984942", text(activity, R.id.device_id));
        // The expected name comes from the activity's own database helper for vehicle 103, so the
        // test does not fix it.
        TestSupport.waitFor("the vehicle", () -> !text(activity, R.id.associated_vehilce).equals("-"));
        assertEquals(activity.dbHelper.getVehicleSummary(103).getName(), text(activity, R.id.associated_vehilce));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.device_name_container).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnMenu).getVisibility());
    }

    private static String text(DeviceManagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
