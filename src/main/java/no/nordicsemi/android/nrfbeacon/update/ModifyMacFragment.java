/*
 * Shows the bytes given to getInstance as text via tool.array2Hex and lets the user replace them.
 * On OK or Done, text of exactly 12 characters is converted by tool.str2bytearray and handed to
 * the parent UpdateFragment's writeNewMac, after which the dialog closes. Checks are done by
 * throwing inside a try block, so every failure ends at the same error message on the field.
 */
package no.nordicsemi.android.nrfbeacon.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import no.nordicsemi.android.nrfbeacon.R;
import no.nordicsemi.android.nrfbeacon.util.tool;

public class ModifyMacFragment extends DialogFragment implements TextView.OnEditorActionListener,View.OnClickListener {
    private static final String MAC = "mac";

    private EditText mMacView;

    /**
     * The array is kept in the arguments Bundle, which survives recreation of the fragment.
     */
    public static ModifyMacFragment getInstance(final byte[] mac){
        final ModifyMacFragment fragment = new ModifyMacFragment();

        final Bundle args = new Bundle();
        args.putByteArray(MAC, mac);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK is created without a listener. onShow installs this fragment instead so that invalid
        // input does not dismiss the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.update_dialog_mac_title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_mac, null);
        mMacView = (EditText)view.findViewById(R.id.mac);

        final byte[] mac = getArguments().getByteArray(MAC);
        mMacView.setText(tool.array2Hex(mac));


        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // The buttons only exist after show, so the positive one is fetched and rewired here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface d) {
                final Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(ModifyMacFragment.this);
            }
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // Depends on onCreateDialog having set mMacView and built the dialog first.
        mMacView.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mMacView.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {

        final String macValue = mMacView.getText().toString();

            // Any exception in this block lands in the catch. That includes the two thrown for bad
            // length, and anything thrown by the conversion, the cast or writeNewMac. The result
            // is the MAC error instead of a crash, with the dialog left open.
            try {

                if (TextUtils.isEmpty(macValue))
                    throw new Exception();
                // An empty string also fails this test, since its length is 0. "A1B2C3D4E5F6"
                // passes, while an 11-character string does not.
                if (macValue.length() != 12)
                    throw new Exception();


                // Requires the dialog to be shown as a child of an UpdateFragment.
                final UpdateFragment parentFragment = (UpdateFragment) getParentFragment();
                // The 12 hex digits are read back through tool.str2bytearray as 6 bytes.
                parentFragment.writeNewMac(tool.str2bytearray(macValue));
                dismiss();
            }catch (Exception e) {

                mMacView.setError(getText(R.string.update_dialog_mac_error));
                mMacView.requestFocus();
            }

    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done runs the same path as OK. Returning true stops further handling of the action.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            onClick(null);
            return true;
        }

        return false;
    }


}
