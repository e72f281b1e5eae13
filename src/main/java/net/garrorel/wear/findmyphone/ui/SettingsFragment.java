/*
 * Preference screen whose XML is chosen by prefType. setPrefType must run before onCreate, because
 * the choice is made there once.
 */
package net.garrorel.wear.findmyphone.ui;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import net.garrorel.wear.findmyphone.R;

/**
 * Settings screen fragment.
 */
public class SettingsFragment extends PreferenceFragment {

    private String prefType = "";

    public void setPrefType(String prefType) {
        this.prefType = prefType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // "watch" and "phone" load their own XML; any other value, including the default "", loads
        // the main preferences.
        switch (prefType) {
            case "watch":
                addPreferencesFromResource(R.xml.watch_preferences);
                break;
            case "phone":
                addPreferencesFromResource(R.xml.phone_preferences);
                break;
            default:
                addPreferencesFromResource(R.xml.preferences);
                break;
        }
    }
}
