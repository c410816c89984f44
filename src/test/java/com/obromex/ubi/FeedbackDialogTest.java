/*
 * Signs in, opens the issues settings screen and picks FEEDBACK from its side menu, which adds a
 * dialog fragment tagged "feedback". The helper then fills in the comment, presses the positive
 * button and waits for a toast, whose text each test checks. In the rotated case the activity is
 * recreated before the dialog is looked up. The send then works only if the fragment and its
 * dialog survive in the new activity. A blank comment gets a refusal toast instead of the thanks.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * FEEDBACK from the side menu of a signed-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    @Test
    public void sentFeedbackIsThanked() {
        send("The trip list is very clear.", false);
        assertEquals("Thank you for your feedback!\nWe will review as soon as possible.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentFromTheDialogAfterARotation() {
        AlertDialog dialog = send("The trip list is very clear.", true);
        assertEquals("Thank you for your feedback!\nWe will review as soon as possible.", ShadowToast.getTextOfLatestToast());
        // The expected title is built from app_name through the dialog's own context, so the check
        // holds whatever that resource says.
        assertEquals("Feedback on " + dialog.getContext().getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void emptyFeedbackSaysWhyItIsRefused() {
        send("", false);
        assertEquals("Comments can't be blank.", ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog send(String comment, boolean rotated) {
        // Every call signs in first, so each test stands alone whatever order the tests run in.
        TestSupport.signIn("siti.rahma@example.com", "siti1234");
        ActivityController<SettingsIssuesActivity> controller = Robolectric.buildActivity(SettingsIssuesActivity.class).setup();
        SettingsIssuesActivity activity = controller.get();

        // The position comes from menuItems, so the test follows the menu's order. Only the
        // position matters here, which is why the view is null and the id is 0.
        activity.menuList.performItemClick(null, activity.menuItems.indexOf(MenuItem.FEEDBACK), 0);
        // The fragment is added asynchronously, so the test waits for it before any recreation.
        TestSupport.waitFor("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("feedback") != null);
        if (rotated) {
            // Recreation destroys the activity and builds a new one, so the old activity reference
            // is not used past this point.
            controller.recreate();
        }
        // After a recreate, controller.get() returns the new activity, so the dialog found here is
        // the one that survived.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("feedback")).getDialog();
        ((EditText) dialog.findViewById(R.id.editComment)).setText(comment);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The caller reads the toast text only after one has been shown.
        TestSupport.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // Returned so the rotation test can check the dialog's title.
        return dialog;
    }
}
