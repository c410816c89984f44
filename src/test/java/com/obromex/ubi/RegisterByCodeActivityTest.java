/*
 * Drives the register-by-code screen opened from the sign-in screen's link. A click with the code
 * field empty must show the refusal, store no token and leave the button usable. A click after
 * typing a code must start the welcome wizard and store both a token and a device type.
 */
package com.obromex.ubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obromex.TestSupport;
import com.obromex.receivers.RegisterByCodeActivity;
import com.obromex.telkomsel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing a device in by its registration code, from the sign-in screen's link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByCodeActivityTest {

    /**
     * Runs after each test so that background work the screen started has ended before the next
     * test begins.
     */
    @After
    public void finishBackgroundWork() {
        TestSupport.waitForAsyncTasks();
    }

    @Test
    public void anEmptyCodeIsRefusedAndASeededOneOpensTheWelcomeWizard() {
        SignInActivity signIn = InitActivityTest.launch();
        signIn.findViewById(R.id.tvRegisterByCode).performClick();
        RegisterByCodeActivity screen = (RegisterByCodeActivity) InitActivityTest.next(signIn);
        TextView error = (TextView) screen.findViewById(R.id.tvError);

        // The code field is still empty here, so the click must be refused. The error view's
        // visibility is awaited because the refusal arrives from background work.
        screen.findViewById(R.id.btnRegister).performClick();
        TestSupport.waitFor("the refusal", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("Error: unknown registration code", error.getText().toString());
        // An empty result against the empty default means the refused attempt stored no token.
        assertEquals("", InitActivityTest.prefs().getString("gcm_token", ""));
        assertTrue(screen.findViewById(R.id.btnRegister).isEnabled());

        ((EditText) screen.findViewById(R.id.editCode)).setText("482913");
        screen.findViewById(R.id.btnRegister).performClick();
        assertEquals(WelcomeActivity.class.getName(), InitActivityTest.nextIntent(screen).getComponent().getClassName());
        // Only the prefix of the stored token is checked.
        assertTrue(InitActivityTest.prefs().getString("gcm_token", "").startsWith("local-"));
        assertEquals("obdble", InitActivityTest.prefs().getString("deviceType", ""));
    }
}
