package com.obromex.ubi;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/**
 * FEEDBACK from the side menu of a signed-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    @Test
    public void sentFeedbackIsThanked() {
        send("The trip list is very clear.");
        assertEquals("Thank you for your feedback!\nWe will review as soon as possible.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackSaysWhyItIsRefused() {
        send("");
        assertEquals("Comments can't be blank.", ShadowToast.getTextOfLatestToast());
    }

    private static void send(String comment) {
        TestSupport.signIn("siti.rahma@example.com", "siti1234");
        SettingsIssuesActivity activity = Robolectric.buildActivity(SettingsIssuesActivity.class).setup().get();

        activity.menuList.performItemClick(null, activity.menuItems.indexOf(MenuItem.FEEDBACK), 0);
        TestSupport.waitFor("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("feedback") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("feedback")).getDialog();
        ((EditText) dialog.findViewById(R.id.editComment)).setText(comment);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
    }
}
