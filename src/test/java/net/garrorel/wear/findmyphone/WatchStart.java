/*
 * Starts FindMyPhoneActivity under Robolectric and prints its title and the text of every shown
 * TextView, found by walking the window's view tree depth first.
 */
package net.garrorel.wear.findmyphone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the watch app from its launcher, FindMyPhoneActivity, under Robolectric and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchStart {
    @Test
    public void start() {
        FindMyPhoneActivity activity = Robolectric.buildActivity(FindMyPhoneActivity.class).setup().get();
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Text views are treated as leaves: a hidden one is skipped, and any other view that is
        // not a group is ignored.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
