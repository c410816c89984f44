/*
 * Drives the profile part of settings as a seed driver: saving a changed first name, refusing
 * passwords that do not match, keeping a single summary fragment after recreation, and taking a
 * camera photo that later saves keep. openForm waits for the account summary, taps its edit row
 * and waits until the form has loaded its vehicles and time zones. current returns whichever
 * fragment fills the content frame. Tests that change the first name restore it, because later
 * tests sign in as the same driver.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.receivers.UBIApplication;
import com.obromex.telkomsel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The side menu's PROFILE: the account summary and the profile form pushed from it, as the seed
 * driver Dewi (vehicle 104).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    // Robolectric's spinner otherwise reports a selection without its item view, which the form
    // colours
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        // The property is cleared after each test so it does not carry over into other test
        // classes that run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void changedNameIsSavedAndTheFormGoesBackToTheSummary() {
        TestSupport.signIn("dewi.lestari@example.com", "dewi1234");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        saveFirstName(activity, "Dewina");
        // The saved name is read back from the default preferences.
        assertEquals("Dewina", PreferenceManager.getDefaultSharedPreferences(activity).getString("first_name", ""));
        // and back, for the other tests that sign in as Dewi
        saveFirstName(activity, "Dewi");
        assertEquals("Dewi", PreferenceManager.getDefaultSharedPreferences(activity).getString("first_name", ""));
    }

    @Test
    public void passwordsThatDoNotMatchAreNotSentAndCancelGoesBack() {
        TestSupport.signIn("dewi.lestari@example.com", "dewi1234");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ProfileFragment form = openForm(activity);

        form.passwordField.setText("secret1");
        // the field shows asterisks, also where its shown text is read by range
        assertEquals("***", new StringBuilder(form.passwordField.getLayout().getText().subSequence(0, 3)).toString());
        EditText confirm = (EditText) form.getView().findViewById(R.id.editConfirmPassword);
        confirm.setText("secret2");
        // Editing the password field sets its tag to changed.
        assertEquals("changed", form.passwordField.getTag());
        form.saveButton.performClick();
        // Saving with mismatched fields shows the error, colours the confirmation field red and
        // stays on the form.
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.tvError).getVisibility());
        assertEquals(Color.parseColor("#ef4136"), confirm.getCurrentTextColor());
        assertTrue(current(activity) instanceof ProfileFragment);

        form.cancelButton.performClick();
        // Cancel returns to the summary without saving.
        TestSupport.waitFor("the summary", () -> current(activity) instanceof AccountSettingsFragment);
    }

    @Test
    public void aRecreatedScreenHoldsOneSummary() {
        TestSupport.signIn("dewi.lestari@example.com", "dewi1234");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.recreate(); // e.g. on rotation
        // Exactly one fragment must be attached after recreation; a second summary would make the
        // count two.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void photoTakenWithTheCameraIsShownAndKeptForTheNextSave() {
        TestSupport.signIn("dewi.lestari@example.com", "dewi1234");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ProfileFragment form = openForm(activity);

        form.photoView.performClick();
        // Item 1 of the photo chooser starts the image-capture intent for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera result is fed back with a small bitmap in the data extra.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // photoData is filled only once the bitmap has been handled, so it is awaited before the
        // image view is checked.
        TestSupport.waitFor("the photo", () -> form.photoData.length() > 0);
        assertEquals(picture, ((BitmapDrawable) form.photoView.getDrawable()).getBitmap());

        form.saveButton.performClick();
        TestSupport.waitFor("the saved photo", () -> current(activity) instanceof AccountSettingsFragment);
        // These saves carry no new photo.
        saveFirstName(activity, "Dewina"); // later saves without a new photo keep it
        saveFirstName(activity, "Dewi");
        // The stored photo URL of vehicle 104 must equal the data the form held, which shows that
        // the two name saves did not clear it.
        assertEquals(form.photoData, UBIApplication.getUbiService().getVehicle(104).photoUrl);
    }

    private static void saveFirstName(SettingsActivity activity, String name) {
        ProfileFragment form = openForm(activity);
        // The form's time zone list must include Asia/Jakarta before the form is used.
        assertTrue(form.timeZones.contains("Asia/Jakarta"));
        form.firstNameField.setText(name);
        // An edited field must show the colour #00aeef.
        assertEquals(Color.parseColor("#00aeef"), form.firstNameField.getCurrentTextColor());
        form.saveButton.performClick();
        TestSupport.waitFor("the saved profile", () -> current(activity) instanceof AccountSettingsFragment);
    }

    /** Taps the summary's row and waits until the form has its time zones and vehicles. */
    private static ProfileFragment openForm(SettingsActivity activity) {
        // The summary is awaited until its name is filled in, because the edit row is tapped from
        // that screen.
        TestSupport.waitFor("the summary", () -> current(activity) instanceof AccountSettingsFragment
                && ((TextView) current(activity).getView().findViewById(R.id.tvName)).length() > 0);
        current(activity).getView().findViewById(R.id.llEditProfile).performClick();
        TestSupport.waitFor("the form", () -> current(activity) instanceof ProfileFragment
                && ((ProfileFragment) current(activity)).vehicleSpinner.getAdapter() != null
                && !((ProfileFragment) current(activity)).timeZones.isEmpty());
        ProfileFragment form = (ProfileFragment) current(activity);
        // The form's email must match the email stored in the preferences at sign-in.
        assertEquals(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("email", ""),
                form.emailField.getText().toString());
        return form;
    }

    /**
     * Returns the fragment in the content frame, or null if none has been added yet.
     */
    private static Fragment current(SettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
