package com.fenrelix.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrelix.android.ticket.MainActivity;
import com.fenrelix.backend.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way a launcher does, against the backend stand-in, and prints what its first
 * screen shows: {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Static because JUnit's class-level hooks that start and stop it are static.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new Backend(0).start();
        // Set here so the address is in place before the activity is built.
        System.setProperty("fenrelix.api.url", backend.getUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws InterruptedException {
        // setup() takes the activity through create, start and resume, and get() returns it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pause gives work on other threads time to finish; idle then runs the tasks they
        // posted to the main looper, so the printed screen reflects their results.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("API: " + backend.getUrl());
        print(activity.getWindow().getDecorView(), "");
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A dialog lives in its own window, so its views are printed from that window's decor
            // view.
            if (fragment instanceof androidx.fragment.app.DialogFragment) {
                System.out.println("Dialog " + fragment.getTag() + ":");
                print(((androidx.fragment.app.DialogFragment) fragment).getDialog().getWindow().getDecorView(), "  ");
            }
        }
    }

    private static void print(View view, String indent) {
        // Skips views that are hidden or have no visible area on screen, along with all their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses instead of its text.
            System.out.println(indent + text.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
