/*
 * Signs in as the seed admin, opens Find a Mechanic and sends a GPS fix, then checks the five
 * nearby shops in the list and as map markers. Tapping the nearest shop's row centres the map on
 * it at zoom 15, and tapping its phone row starts a dial intent. A recycled row shows or hides its
 * phone row according to its shop, and a marker tap selects the matching row. The offline test
 * sets the "offline" client before opening, so the search fails and the list stays empty.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.dd.networking.model.Mechanic;
import com.obromex.telkomsel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find a Mechanic, from the side menu: the shops near the phone, listed and on the map. */
@RunWith(RobolectricTestRunner.class)
public class FindMechanicActivityTest {

    @Before
    public void signIn() {
        HealthScreens.signIn();
    }

    @Test
    public void shopsNearThePhoneAreListedAndMarked() {
        // HealthScreens.open puts 0 in the "_id" extra.
        FindMechanicActivity activity = HealthScreens.open(FindMechanicActivity.class, 0);
        // The fix is sent after the screen is built, so it reaches whatever location request the
        // screen made while starting.
        FindMyCarActivityTest.phoneAt(-6.2297, 106.8236);
        // The list becomes visible once the results are in, which marks when the checks below can
        // run.
        TestSupport.waitFor("the mechanics", () -> activity.mechanicList.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.progressView.getVisibility());
        assertEquals(5, activity.adapter.getCount());
        assertEquals(5, activity.map.getMarkers().size());
        // Row 0 must be the nearest shop to the fix, so the adapter keeps the order of distance.
        Mechanic nearest = (Mechanic) activity.adapter.getItem(0);
        assertEquals("Bengkel Cepat Senayan", nearest.getName());

        View row = activity.adapter.getView(0, null, activity.mechanicList);
        assertEquals("Bengkel Cepat Senayan", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        ((View) row.findViewById(R.id.tvTitle).getParent()).performClick();
        assertEquals(nearest.getPosition(), activity.map.getCameraPosition().target);
        // A delta of 0 demands exactly zoom 15.
        assertEquals(15.0f, activity.map.getCameraPosition().zoom, 0);

        ((View) row.findViewById(R.id.tvPhone).getParent()).performClick();
        // ACTION_DIAL with a "tel:" URI opens the dialler with the number filled in; it does not
        // place a call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + nearest.getPhone(), dial.getData().toString());

        // the row of the shop without a phone, reused for a shop with one, shows its phone row again
        View noPhone = activity.adapter.getView(4, null, activity.mechanicList);
        assertEquals(View.GONE, ((View) noPhone.findViewById(R.id.tvPhone).getParent()).getVisibility());
        // Passing noPhone as convertView makes the adapter reuse it for shop 0. The adapter must
        // set the phone row back to VISIBLE, not only hide it for shops without a phone.
        activity.adapter.getView(0, noPhone, activity.mechanicList);
        assertEquals(View.VISIBLE, ((View) noPhone.findViewById(R.id.tvPhone).getParent()).getVisibility());

        // a tap on a shop's marker selects its row
        new MarkerClickScroller(activity).onMarkerClick(activity.map.getMarkers().get(3));
        // Either result is accepted, because the list may scroll the row to the top rather than
        // report it as selected.
        TestSupport.waitFor("the selected row", () -> activity.mechanicList.getSelectedItemPosition() == 3
                || activity.mechanicList.getFirstVisiblePosition() == 3);
    }

    @Test
    public void withoutTheServerTheListStaysEmpty() {
        // Set before open, so every request the screen sends uses the "offline" client.
        HealthScreens.goOffline();
        FindMechanicActivity activity = HealthScreens.open(FindMechanicActivity.class, 0);
        FindMyCarActivityTest.phoneAt(-6.2297, 106.8236);
        // The progress view hiding marks the end of the failed search.
        TestSupport.waitFor("the error", () -> activity.progressView.getVisibility() == View.GONE);
        // The list is still shown after the failure, only with no rows.
        assertEquals(View.VISIBLE, activity.mechanicList.getVisibility());
        assertEquals(0, activity.adapter.getCount());
    }
}
