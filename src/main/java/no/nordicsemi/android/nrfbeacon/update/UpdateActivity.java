/*
 * Hosts UpdateFragment in the content view, adding it only on a first start because after
 * recreation the fragment manager restores the existing fragment.
 */
package no.nordicsemi.android.nrfbeacon.update;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher activity: it shows UpdateFragment.
 */
public class UpdateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UpdateFragment()).commit();
    }
}
