/*
 * Reaches the settings screen as a user does: it clicks Settings on the launcher, then starts the
 * activity from the recorded intent. Preference summaries are read from the PreferenceFragment in
 * the content container. The first test checks that a summary shows the stored string and that the
 * others fall back to defaults. The second checks that a preference change updates a summary and
 * the static rssi_enable flag while the activity is resumed, and that after pause both keep their
 * old values.
 */
package no.nordicsemi.android.nrfbeacon.update;

import static no.nordicsemi.android.nrfbeacon.update.UpdateSettingsFragment.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import no.nordicsemi.android.nrfbeacon.R;

/**
 * The settings screen, reached through UpdateFragment's Settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSettingsFragmentTest {
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // These are the default preferences of the test application, the same store the settings
        // screen reads, so values put here before start show up as stored.
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private ActivityController<UpdateSettingsActivity> start() {
        final UpdateActivity launcher = Robolectric.setupActivity(UpdateActivity.class);
        launcher.findViewById(R.id.settings).performClick();
        // Robolectric records the intent instead of starting the activity, so the test replays it
        // into buildActivity, and setup runs the lifecycle through resume.
        final Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(UpdateSettingsActivity.class, intent).setup();
    }

    private static String summary(final ActivityController<UpdateSettingsActivity> controller, final String key) {
        // The settings fragment is in the platform fragment manager, not the support one.
        final PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        return fragment.findPreference(key).getSummary().toString();
    }

    @Test
    public void summariesShowStoredValuesOrDefaults() {
        preferences.edit().putString(UPDATE_SETTING_NAME1, "Hard").commit();
        final ActivityController<UpdateSettingsActivity> controller = start();
        assertEquals("Hard", summary(controller, UPDATE_SETTING_NAME1));
        assertEquals("10000", summary(controller, UPDATE_SETTING_MAJOR));
        assertEquals("WayPhy", summary(controller, UPDATE_SETTING_NAME2));
        assertEquals("16", summary(controller, UPDATE_SETTING_NAME_DATA_TYPE));
        assertEquals("4C", summary(controller, UPDATE_SETTING_MANUFACTURER_ID));
        assertEquals("3D", summary(controller, UPDATE_SETTING_CAL_RSSI));
        assertEquals("500", summary(controller, UPDATE_SETTING_INTERVAL));
        assertEquals("00000000", summary(controller, UPDATE_SETTING_PASSWORD));
        assertEquals("0", summary(controller, UPDATE_SETTING_TXPOWER));
    }

    @Test
    public void changesRefreshSummariesAndFlagsOnlyWhileResumed() {
        final ActivityController<UpdateSettingsActivity> controller = start();
        // rssi_enable is a static field of UpdateSettingsFragment, imported statically, and is
        // false before any change.
        assertFalse(rssi_enable);
        // With the activity resumed, the committed change reaches the screen at once, so the
        // summary and the flag update with no looper idle.
        preferences.edit().putString(UPDATE_SETTING_MAJOR, "42").putBoolean(UPDATE_SETTING_RSSI_ENABLE, true).commit();
        assertEquals("42", summary(controller, UPDATE_SETTING_MAJOR));
        assertTrue(rssi_enable);

        // After pause the change is no longer picked up, so the summary stays 42 and rssi_enable
        // stays true; the screen reacts only between resume and pause.
        controller.pause();
        preferences.edit().putString(UPDATE_SETTING_MAJOR, "7").putBoolean(UPDATE_SETTING_RSSI_ENABLE, false).commit();
        assertEquals("42", summary(controller, UPDATE_SETTING_MAJOR));
        assertTrue(rssi_enable);
    }
}
