/*
 * Runs MainActivity through its lifecycle under Robolectric. It prints the title, the titles of
 * the options menu items, and each preference on the settings screen with its summary when it has
 * one. It asserts nothing, so it fails only if startup or these lookups throw.
 */
package net.garrorel.wear.findmyphone;

import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Menu;

import net.garrorel.wear.findmyphone.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** Starts the phone app from its launcher, MainActivity, under Robolectric and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle());
        Menu menu = new RoboMenu(activity);
        // onCreateOptionsMenu is called by hand on a RoboMenu so the items can be read.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("[menu] " + menu.getItem(i).getTitle());
        }
        // The settings fragment is expected in R.id.container; a missing one there makes this call
        // throw.
        PreferenceScreen screen = ((PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.container)).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            CharSequence summary = screen.getPreference(i).getSummary();
            System.out.println("  " + screen.getPreference(i).getTitle() + (summary == null ? "" : " - " + summary));
        }
    }
}
