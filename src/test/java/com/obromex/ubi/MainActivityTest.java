/*
 * Tests the side menu that every screen inherits, as shown on the home screen. Before each test
 * the app is launched, the welcome pages are marked as seen and the seed account signs in, so home
 * is the next screen. openMenu builds the home screen and opens the menu from its button. tap
 * finds an item's row through menuItems and clicks it with a freshly inflated row. The tests check
 * the row order, what each row opens, the agent and mechanic rows following stored settings, and
 * logout emptying preferences and database before the launcher restarts.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.obromex.TestSupport;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The base screen's side menu, from the home screen: its rows, each opening its screen, and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** From the launcher: sign-in (the welcome pages already seen), then the home screen opens. */
    @Before
    public void signIn() {
        SignInActivity signIn = InitActivityTest.launch();
        // This is written after launch but before the credentials are typed, so sign-in goes on to
        // home.
        InitActivityTest.prefs().edit().putBoolean("welcome_screen", false).commit();
        SignInActivityTest.type(signIn, "budi.santoso@example.com", "budi1234");
        // Sign-in is checked only through the intent it sends, and each test then builds its own
        // home screen.
        assertEquals(HomeActivity.class.getName(), InitActivityTest.nextIntent(signIn).getComponent().getClassName());
    }

    private static HomeActivity openMenu() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        assertTrue(home.menu.isMenuShowing());
        return home;
    }

    private static void tap(HomeActivity home, MenuItem item) {
        // The row index comes from menuItems, so taps still work when settings hide rows; the item
        // must be present, or indexOf gives -1.
        int row = home.menuItems.indexOf(item);
        // performItemClick needs a view, so one is inflated from the adapter, with position and id
        // both set to the row index.
        home.menuList.performItemClick(home.menuAdapter.getView(row, null, home.menuList), row, row);
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        HomeActivity home = openMenu();
        // This is the full row order when no setting hides a row.
        assertEquals(Arrays.asList(MenuItem.HOME, MenuItem.TRIP_TAG, MenuItem.PROFILE, MenuItem.NOTIFICATION_SETTINGS, MenuItem.DEVICE_MANAGER,
                MenuItem.TRACKING_STATE, MenuItem.FINDAMECHANIC, MenuItem.CALLSUPPORT, MenuItem.AGENT, MenuItem.HELP, MenuItem.FEEDBACK,
                MenuItem.LOGOUT), home.menuItems);

        // the current screen's row only closes the menu
        tap(home, MenuItem.HOME);
        assertFalse(home.menu.isMenuShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Each pair holds a menu row and the activity class it must start.
        Object[][] screens = {{MenuItem.TRIP_TAG, TripLogActivity.class}, {MenuItem.PROFILE, SettingsActivity.class},
                {MenuItem.NOTIFICATION_SETTINGS, NotificationSettingActivity.class}, {MenuItem.DEVICE_MANAGER, DeviceManagerActivity.class},
                {MenuItem.TRACKING_STATE, SettingsIssuesActivity.class}, {MenuItem.FINDAMECHANIC, FindMechanicActivity.class},
                {MenuItem.HELP, HelpActivity.class}};
        for (Object[] screen : screens) {
            tap(home, (MenuItem) screen[0]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            // The started screen is built from the sent intent and must still be running after
            // setup, not finished at once.
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(((Class<?>) screen[1]).asSubclass(Activity.class), intent).setup();
            TestSupport.waitFor(screen[1] + " running", () -> !opened.get().isFinishing());
            // Each opened screen is torn down before the next tap, so screens do not pile up as
            // live activities.
            opened.pause().stop().destroy();
        }
        tap(home, MenuItem.CALLSUPPORT);
        Intent dial = shadowOf(home).getNextStartedActivity();
        // The support and agent rows open the dialer with a number rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+62 21 555 0100", dial.getData().toString());
        tap(home, MenuItem.AGENT);
        assertEquals("tel:+62 21 555 0199", shadowOf(home).getNextStartedActivity().getData().toString());
        tap(home, MenuItem.FEEDBACK);
        // The feedback row adds a fragment tagged "feedback"; pending transactions are run so it
        // can be found at once.
        home.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("feedback"));
    }

    @Test
    public void theRowsFollowTheStoredSettings() {
        // An empty agent phone hides the agent row, and the mechanic flag set to false hides its
        // row; the support row stays.
        InitActivityTest.prefs().edit().putString("agentPhone", "").putBoolean("findMechanicEnabled", false).commit();
        HomeActivity home = openMenu();
        assertFalse(home.menuItems.contains(MenuItem.AGENT));
        assertFalse(home.menuItems.contains(MenuItem.FINDAMECHANIC));
        assertTrue(home.menuItems.contains(MenuItem.CALLSUPPORT));

        // a change of the tracking state rebuilds the rows from the settings
        InitActivityTest.prefs().edit().putString("agentPhone", "+62 21 555 0142").commit();
        // The tracking-state broadcast is what makes the menu reread the settings.
        home.sendBroadcast(new Intent("com.obromex.tracking.state"));
        TestSupport.waitFor("the rebuilt menu", () -> home.menuItems.contains(MenuItem.AGENT));
        // The list's adapter must have been refreshed along with menuItems.
        assertEquals(home.menuItems.size(), home.menuList.getAdapter().getCount());
    }

    @Test
    public void logoutClearsTheSettingsAndDatabaseAndGoesBackToTheStart() {
        HomeActivity home = openMenu();
        // The test waits until vehicles are stored, so the check after logout shows the database
        // really was emptied.
        TestSupport.waitFor("the stored vehicles", () -> UBIApplication.getUbiService().getVehicleSummaries(-1).size() > 0);
        // Pending requests are drained first, so no answer arrives after logout.
        TestSupport.waitForRequests(home.requestManager);
        tap(home, MenuItem.LOGOUT);
        // Logout asks for confirmation, and the positive button confirms it.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the confirmation finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // An empty map prints as "{}", so every preference is gone.
        assertEquals("{}", InitActivityTest.prefs().getAll().toString());
        assertEquals(0, UBIApplication.getUbiService().getVehicleSummaries(-1).size());
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), start.getComponent().getClassName());
        // Both flags make the launcher start a new task with the old screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
    }
}
