/*
 * Starts the launcher through Robolectric and checks that UpdateFragment sits in the content
 * container, is visible and shows the untouched TX power.
 */
package no.nordicsemi.android.nrfbeacon.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import no.nordicsemi.android.nrfbeacon.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Test
    public void launcherShowsUpdateFragmentWithEmptyValues() {
        final UpdateActivity activity = Robolectric.setupActivity(UpdateActivity.class);
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof UpdateFragment);
        assertTrue(fragment.isVisible());
        // The row is the update_txpower string formatted with mTxpower, which stays 0 until a
        // dialog writes a new value.
        assertEquals("TX power: 0", ((TextView) activity.findViewById(R.id.txpower)).getText().toString());
    }
}
