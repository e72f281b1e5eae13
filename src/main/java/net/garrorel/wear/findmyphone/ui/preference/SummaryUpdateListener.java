/*
 * Change listener for AdvListPreference. It copies the list's current entry label into the summary
 * of the changed preference and always accepts the new value.
 */
package net.garrorel.wear.findmyphone.ui.preference;

import android.preference.Preference;

class SummaryUpdateListener implements Preference.OnPreferenceChangeListener {
    final AdvListPreference preference;

    SummaryUpdateListener(AdvListPreference preference) {
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(this.preference.getEntry());
        // Returning true lets the preference store the new value.
        return true;
    }
}
