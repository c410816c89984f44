/*
 * Drives the real activities under Robolectric against StandInServer. Each screen is built from
 * the intent the previous one started, and the main looper is run until pending work finishes.
 * next follows the started-activity queue, listed and print walk the view tree depth first, and
 * show renders the window to a PNG after printing its texts.
 */
package com.obromex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obromex.telkomsel.R;
import com.obromex.ubi.InitActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"): not a test. It starts the stand-in server, launches InitActivity as the
 * launcher does, and follows the app screen by screen: sign-in with a seed account, the welcome wizard (texts and
 * target/screenshots/welcome.png), its pages by their buttons, and the home screen (target/screenshots/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        // InitActivity is built as the launcher would build it and forwards at once, so next
        // returns the screen it started. The sign-in fields below are on that screen.
        Activity screen = next(Robolectric.buildActivity(InitActivity.class).setup().visible().get());

        ((EditText) screen.findViewById(R.id.login)).setText("budi.santoso@example.com");
        ((EditText) screen.findViewById(R.id.password)).setText("budi1234");
        // The click starts the sign-in request, and next runs the looper until the reply starts
        // the following screen.
        screen.findViewById(R.id.btnSignIn).performClick();
        screen = next(screen);
        show(screen, "welcome");

        // the wizard's pages, each by its own button, until the wizard ends
        while (!screen.isFinishing()) {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
            // this finds the fragment of the page now showing.
            View page = ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":"
                    + ((android.support.v4.view.ViewPager) screen.findViewById(R.id.pager)).getCurrentItem()).getView();
            // Each page carries btnOk or btnEnterApp, and btnOk is used when both exist.
            View button = page.findViewById(R.id.btnOk) != null ? page.findViewById(R.id.btnOk) : page.findViewById(R.id.btnEnterApp);
            System.out.println("page: " + screen.<TextView>findViewById(R.id.tvCounter).getText() + ", tap " + ((TextView) button).getText());
            button.performClick();
            // A condition that is already true makes waitFor idle the main looper once and return,
            // so the click's posted work runs before the next page is read.
            TestSupport.waitFor("the page", () -> true);
        }
        // Two activities are started in turn after the wizard, and the second is the one checked
        // as the home screen.
        screen = next(next(screen));
        final Activity home = screen;
        // The list fills from a request, so the screenshot waits until some shown AdapterView has
        // rows.
        TestSupport.waitFor("the home screen's list", () -> listed(home.getWindow().getDecorView()));
        show(home, "home");
    }

    /** The screen the app starts next (intents for other apps, such as the location settings, are only printed). */
    private static Activity next(Activity from) throws Exception {
        // One-element array, so the lambda can store the intent it takes off the queue.
        final Intent[] started = new Intent[1];
        while (true) {
            TestSupport.waitFor("the next screen after " + from.getClass().getSimpleName(),
                    () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
            // Intents without a component are implicit system actions. They are printed, and the
            // wait starts again for the next intent.
            if (started[0].getComponent() != null) break;
            System.out.println("(" + from.getClass().getSimpleName() + " asked the system for " + started[0].getAction() + ")");
        }
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("=> " + type.getSimpleName());
        // Building with the started intent passes its extras to the new activity. setup runs
        // create, start and resume, and visible attaches the window.
        return Robolectric.buildActivity(type, started[0]).setup().visible().get();
    }

    private static boolean listed(View view) {
        // Any shown AdapterView with at least one item ends the search. ViewGroups are searched
        // child by child.
        if (view instanceof AdapterView && view.isShown() && ((AdapterView<?>) view).getCount() > 0) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (listed(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** Prints the screen's visible texts and saves it as target/screenshots/NAME.png. */
    private static void show(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView().getRootView();
        System.out.println("--- " + screen.getClass().getSimpleName() + " shows:");
        print(root);
        // The bitmap takes the window's laid-out size, which follows the screen qualifiers in
        // @Config.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on the first save.
        out.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("--- saved " + out);
    }

    private static void print(View view) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        // Only texts that are shown, lie at least partly on screen and are not empty are printed.
        // EditTexts and Buttons are TextViews, so typed text and button labels appear too.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(onScreen) && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
