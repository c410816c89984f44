/*
 * From the sign-in screen, the forgot-password link opens the reset screen. Each submit clears the
 * message, types an e-mail, presses Submit and waits for a new message. A known address gets the
 * server's confirmation, an unknown one its error, and the "offline" client a grey message, each
 * told apart by background colour. The back button then finishes the screen. All three submits run
 * in turn on one screen.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.obromex.TestSupport;
import com.obromex.telkomsel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password, from the sign-in screen's link: the server's message in green, its error in red, no network in grey. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private static void submit(ForgotPasswordActivity forgot, String email) {
        // Clearing first lets the wait below see the new answer. Without it, the previous message
        // would end the wait at once.
        forgot.messageView.setText("");
        forgot.emailField.setText(email);
        forgot.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor("the answer", () -> forgot.messageView.length() > 0);
        assertEquals(View.VISIBLE, forgot.messageView.getVisibility());
    }

    private static int colour(ForgotPasswordActivity forgot) {
        // The background's default colour is masked with 0xffffff, which drops the alpha byte, so
        // the tests compare plain RGB values.
        return ((GradientDrawable) forgot.messageView.getBackground()).getColor().getDefaultColor() & 0xffffff;
    }

    @Test
    public void theAnswerShowsGreenRedOrGreyOffline() {
        SignInActivity signIn = InitActivityTest.launch();
        signIn.findViewById(R.id.tvForgotPassword).performClick();
        // The screen that the link click started, opened from its intent.
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) InitActivityTest.next(signIn);

        submit(forgot, "siti.rahma@example.com");
        assertEquals("Password reset instructions have been sent to siti.rahma@example.com.", forgot.messageView.getText().toString());
        assertEquals(0x43a047, colour(forgot));

        submit(forgot, "nobody@example.com");
        assertEquals("No account with e-mail nobody@example.com", forgot.messageView.getText().toString());
        assertEquals(0xe53935, colour(forgot));

        // The client id is read again on the next submit, so no reopening is needed.
        InitActivityTest.prefs().edit().putString("clientId", "offline").commit();
        submit(forgot, "siti.rahma@example.com");
        assertEquals(0x9e9e9e, colour(forgot));

        forgot.findViewById(R.id.btnBackToLogin).performClick();
        // Back to login finishes this screen instead of starting another one.
        assertTrue(forgot.isFinishing());
    }
}
