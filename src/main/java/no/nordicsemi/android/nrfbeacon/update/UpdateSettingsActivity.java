/*
 * Hosts UpdateSettingsFragment in the content view on a first start only, through the platform
 * fragment manager, where the settings tests look it up as a PreferenceFragment.
 */
package no.nordicsemi.android.nrfbeacon.update;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows UpdateSettingsFragment, opened from UpdateFragment's Settings button.
 */
public class UpdateSettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(android.R.id.content, new UpdateSettingsFragment()).commit();
    }
}
