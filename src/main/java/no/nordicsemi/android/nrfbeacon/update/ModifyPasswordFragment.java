/*
 * Shows the password bytes from getInstance as text produced by tool.array2Hex. On OK or Done, the
 * edited text is converted with tool.str2bytearray. If it was exactly 8 characters long, the bytes
 * go to the parent UpdateFragment's writeNewPassword and the dialog closes; otherwise an error is
 * shown on the field. The bytes arrive through the fragment arguments in onCreateDialog, and the
 * EditText field links that method to the later callbacks.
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

public class ModifyPasswordFragment extends DialogFragment implements TextView.OnEditorActionListener,View.OnClickListener {
    private static final String PASSWORD = "password";

    private EditText mPasswordView;

    /**
     * The password goes into the arguments Bundle, so it is available again if the system
     * recreates the fragment.
     */
    public static ModifyPasswordFragment getInstance(final byte[] password){
        final ModifyPasswordFragment fragment = new ModifyPasswordFragment();

        final Bundle args = new Bundle();
        args.putByteArray(PASSWORD, password);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button is left without a listener here. The one set in onShow keeps the
        // dialog open on invalid input.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.update_dialog_password_title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_password, null);
        mPasswordView = (EditText)view.findViewById(R.id.password);

        final byte[] currentPassword = getArguments().getByteArray(PASSWORD);
        mPasswordView.setText(tool.array2Hex(currentPassword));


        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // getButton returns the button only once the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface d) {
                final Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(ModifyPasswordFragment.this);
            }
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // onCreateDialog has already assigned mPasswordView and created the dialog by the time
        // this runs.
        mPasswordView.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mPasswordView.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {

        final String passwordValue = mPasswordView.getText().toString();
        boolean valid = true;
        if(TextUtils.isEmpty(passwordValue))
            valid = false;
        // An empty field fails here too, since 0 is not 8. "00001111" is accepted, while "1234" is
        // rejected.
        if(passwordValue.length() != 8 )
            valid = false;

        // The conversion happens before the validity test. Its result is only passed on in the
        // valid branch.
        byte[] password = tool.str2bytearray(passwordValue);



        if (valid) {
             // The hosting parent must be an UpdateFragment.
             final UpdateFragment parentFragment = (UpdateFragment) getParentFragment();
            parentFragment.writeNewPassword(password);
            dismiss();
        } else {

            mPasswordView.setError(getText(R.string.update_dialog_password_error));
            mPasswordView.requestFocus();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done is treated as an OK press. onClick ignores its view argument, so null is enough.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            onClick(null);
            return true;
        }

        return false;
    }


}
