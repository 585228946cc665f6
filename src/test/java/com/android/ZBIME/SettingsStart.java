/*
 * Opens SettingsActivity and prints the title and summary of each entry, with "" for a missing
 * summary. It asserts nothing, so it serves only to view the screen.
 */
package com.android.ZBIME;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start of the settings screen under Robolectric: opens SettingsActivity and prints each entry.
 * Run with: mvn test -Dtest=SettingsStart
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStart {
    @Test
    public void open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceScreen screen = activity.getPreferenceScreen();
        // Only the screen's direct entries are printed; entries nested in a group are not listed.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference entry = screen.getPreference(i);
            System.out.println(entry.getTitle() + " | " + (entry.getSummary() == null ? "" : entry.getSummary()));
        }
    }
}
