/*
 * Drives each edit dialog end to end: a tap on a value in the launcher opens the dialog, text is
 * typed into its field, and a button or editor action commits or cancels the edit. The open, press
 * and assertRejected helpers share the dialog field, so a test must call open before it presses
 * anything. A rejected value leaves the dialog showing with an error on the field. An accepted one
 * closes the dialog and puts the new value in the launcher row.
 */
package no.nordicsemi.android.nrfbeacon.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import no.nordicsemi.android.nrfbeacon.R;

/**
 * The five edit dialogs, opened from the launcher activity as a user does it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFragmentTest {
    private UpdateActivity activity;
    /**
     * The dialog opened by the latest call to open; press and assertRejected act on it.
     */
    private AlertDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(UpdateActivity.class);
    }

    /** Taps the value with this id on UpdateFragment and returns the dialog's field. */
    private EditText open(final int id) {
        activity.findViewById(id).performClick();
        // Showing a dialog fragment commits a fragment transaction, so the main looper is run
        // until idle before the dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's EditText uses the same id as the tapped row, so one id serves both lookups.
        return (EditText) dialog.findViewById(id);
    }

    private void press(final int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pressing OK on invalid input must leave the dialog open and set the matching error string on
     * the field.
     */
    private void assertRejected(final EditText field, final int error) {
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(error), field.getError().toString());
    }

    private String shown(final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void advnameIsWrittenOnDoneAndEmptyNameIsRejected() {
        EditText field = open(R.id.advname);
        assertEquals("", field.getText().toString());
        // An empty name is rejected even though it equals the starting value.
        field.setText("");
        assertRejected(field, R.string.update_dialog_advname_error);

        field.setText("Beacon");
        // The keyboard's Done action commits the edit just as the OK button does.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("Advertised name: Beacon", shown(R.id.advname));

        // Reopening pre-fills the stored name, and Cancel discards the edit, so the row keeps
        // Beacon.
        field = open(R.id.advname);
        assertEquals("Beacon", field.getText().toString());
        field.setText("Other");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals("Advertised name: Beacon", shown(R.id.advname));
    }

    @Test
    public void informationIsReadAsHexAndNeedsEightCharacters() {
        final EditText field = open(R.id.information);
        // Seven digits, one short of the required eight, are rejected.
        field.setText("0A1B2C3");
        assertRejected(field, R.string.update_dialog_information_error);

        // Lower-case input is accepted and shown upper-case, because the row text comes from
        // array2Hex.
        field.setText("0a1b2c3d");
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("Information: 0A1B2C3D", shown(R.id.information));
        // The shown value, confirmed unchanged, stays the same.
        open(R.id.information);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Information: 0A1B2C3D", shown(R.id.information));
    }

    @Test
    public void macIsReadAsHexAndNeedsTwelveCharacters() {
        final EditText field = open(R.id.mac);
        field.setText("AABBCCDDEEF");
        // Eleven digits, one short of twelve, are rejected.
        assertRejected(field, R.string.update_dialog_mac_error);

        field.setText("aabbccddeeff");
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("MAC: AABBCCDDEEFF", shown(R.id.mac));
        open(R.id.mac);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("MAC: AABBCCDDEEFF", shown(R.id.mac));
    }

    @Test
    public void passwordIsReadAsHexAndNeedsEightCharacters() {
        EditText field = open(R.id.password);
        // Odd-length text goes through tool.str2bytearray before the length check.
        field.setText("0A1B2C3D4");
        // Nine digits give four bytes once str2bytearray drops the last one, the same count as a
        // valid entry, yet the dialog still rejects them.
        assertRejected(field, R.string.update_dialog_password_error);

        field.setText("0a1b2c3d");
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("Password: 0A1B2C3D", shown(R.id.password));
        // Reopening shows the stored bytes as upper-case hex, not the lower-case text that was
        // typed.
        assertEquals("0A1B2C3D", open(R.id.password).getText().toString());
    }

    @Test
    public void txpowerIsPickedByRadioAndOutOfRangeOrNonNumericIsRejected() {
        final EditText field = open(R.id.txpower);
        // The field opens with the stored power, which is 0 on a fresh launcher.
        assertEquals("0", field.getText().toString());
        field.setText("9");
        assertRejected(field, R.string.update_dialog_txpower_error);
        // Clearing the error first makes the second assertion see an error set by the new press,
        // not the one left over from 9.
        field.setError(null);
        field.setText("abc");
        assertRejected(field, R.string.update_dialog_txpower_error);

        // Tapping the radio button writes its number into the field, and OK then accepts it.
        dialog.findViewById(R.id.txpower5).performClick();
        assertEquals("5", field.getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("TX power: 5", shown(R.id.txpower));
        assertEquals("5", open(R.id.txpower).getText().toString());
    }
}
