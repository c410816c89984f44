/*
 * Checks WelcomeActivity through the shared preferences that InitActivityTest exposes. pages()
 * stores a device type and builds the activity. It names each page after its fragment class with
 * "Fragment" removed and checks that the counter starts at "1 / n". One test compares those lists
 * for each device type and checks that an empty type sends the user back to SignInActivity. The
 * other signs in, taps through every page, waits for the OBD page's device check and enters the
 * app; after that the welcome_screen flag is false and sign-in forwards to HomeActivity. page()
 * and tap() act on the page the pager currently shows.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welcome pages after the first sign-in: which pages each device type gets, and going through them to home. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static List<String> pages(String deviceType) {
        // The type is committed before the activity is built, because the pages are chosen while
        // the activity is set up.
        InitActivityTest.prefs().edit().putString("deviceType", deviceType).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < welcome.pagerAdapter.getCount(); i++) {
            // For example, PushNotificationFragment becomes "PushNotification".
            names.add(((WelcomePagerAdapter) welcome.pagerAdapter).getItem(i).getClass().getSimpleName().replace("Fragment", ""));
        }
        // The counter shows the 1-based current page over the page count, so four pages start at
        // "1 / 4".
        assertEquals("1 / " + names.size(), welcome.counterView.getText().toString());
        return names;
    }

    @Test
    public void thePagesFollowTheDeviceType() {
        assertEquals(Arrays.asList("PushNotification", "Location", "Obd", "SetupComplete"), pages("obd"));
        assertEquals(Arrays.asList("PushNotification", "Location", "Bluetooth", "Wifi", "SetupComplete"), pages("smartphone"));
        assertEquals(Arrays.asList("PushNotification", "Location", "Bluetooth", "Beacon", "SetupComplete"), pages("ibeacon"));
        assertEquals(Arrays.asList("PushNotification", "Location", "Bluetooth", "Jastec", "SetupComplete"), pages("obdble"));

        // no device type: no pages, straight back to sign-in
        InitActivityTest.prefs().edit().putString("deviceType", "").commit();
        WelcomeActivity none = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(SignInActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theButtonsLeadThroughTheDeviceCheckToHome() {
        SignInActivity signIn = InitActivityTest.launch();
        SignInActivityTest.type(signIn, "siti.rahma@example.com", "siti1234");
        // This signed-in account gets four pages, as the "3 / 4" and "4 / 4" counters below show,
        // the same count as the "obd" list.
        WelcomeActivity welcome = (WelcomeActivity) InitActivityTest.next(signIn);

        tap(welcome, R.id.btnOk);
        // Two taps on OK move from page 1 to page 3, the OBD page.
        tap(welcome, R.id.btnOk);
        assertEquals("3 / 4", welcome.counterView.getText().toString());
        // the OBD page asks the server whether the device reports
        tap(welcome, R.id.btnOk);
        TextView notification = (TextView) page(welcome).getView().findViewById(R.id.tvNotification);
        // The OK tap here must wait for the server's answer: only once the notification shows
        // device_ready does the next tap move on.
        TestSupport.waitFor("the device check", () -> notification.getText().toString().equals(welcome.getString(R.string.device_ready)));
        tap(welcome, R.id.btnOk);
        assertEquals("4 / 4", welcome.counterView.getText().toString());
        assertFalse(welcome.isFinishing());
        tap(welcome, R.id.btnEnterApp);

        assertTrue(welcome.isFinishing());
        // The default true makes this pass only if entering the app wrote false.
        assertFalse(InitActivityTest.prefs().getBoolean("welcome_screen", true));
        // Finishing leads back to SignInActivity, which now forwards straight to HomeActivity.
        SignInActivity again = (SignInActivity) InitActivityTest.next(welcome);
        assertEquals(HomeActivity.class.getName(), InitActivityTest.nextIntent(again).getComponent().getClassName());
    }

    private static Fragment page(WelcomeActivity welcome) {
        return ((WelcomePagerAdapter) welcome.pagerAdapter).getItem(welcome.pager.getCurrentItem());
    }

    private static void tap(WelcomeActivity welcome, int button) {
        page(welcome).getView().findViewById(button).performClick();
    }
}
