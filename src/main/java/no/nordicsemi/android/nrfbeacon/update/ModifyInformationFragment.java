/*
 * Edits a byte array in a text field, using tool.array2Hex to turn the bytes from getInstance into
 * text. On OK or Done, text of exactly 8 characters is turned back into bytes and passed to the
 * parent UpdateFragment's writeNewInformation. Any other length keeps the dialog open with an
 * error on the field. The bytes reach onCreateDialog through the fragment arguments, and the
 * EditText is kept in a field for onActivityCreated and onClick.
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

public class ModifyInformationFragment extends DialogFragment implements TextView.OnEditorActionListener,View.OnClickListener {
    private static final String INFORMATION = "information";

    private EditText mInformationView;

    /**
     * The array is stored in the arguments Bundle so that onCreateDialog can read it again after
     * the fragment is recreated.
     */
    public static ModifyInformationFragment getInstance(final byte[] information){
        final ModifyInformationFragment fragment = new ModifyInformationFragment();

        final Bundle args = new Bundle();
        args.putByteArray(INFORMATION, information);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button starts with no listener. onShow later points it at onClick so that a
        // press does not close the dialog automatically.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.update_dialog_information_title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_information, null);
        mInformationView = (EditText)view.findViewById(R.id.information);

        final byte[] currentInformation = getArguments().getByteArray(INFORMATION);
        mInformationView.setText(tool.array2Hex(currentInformation));


        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // getButton only returns the button after the dialog is shown, which is why the listener
        // is attached here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface d) {
                final Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(ModifyInformationFragment.this);
            }
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The field and dialog were both created in onCreateDialog, which runs before this.
        mInformationView.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInformationView.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {

        final String informationValue = mInformationView.getText().toString();
        boolean valid = true;
        if(TextUtils.isEmpty(informationValue))
            valid = false;
        // Only the character count is tested. For example, "0102A0FF" passes, while "123" or an
        // empty field fails and shows the error.
        if(informationValue.length() != 8 )
            valid = false;



        if (valid) {
             // The parent must be an UpdateFragment for this cast to work.
             final UpdateFragment parentFragment = (UpdateFragment) getParentFragment();
            // The 8 hex digits are read back through tool.str2bytearray as 4 bytes.
            parentFragment.writeNewInformation(tool.str2bytearray(informationValue));
            dismiss();
        } else {

            mInformationView.setError(getText(R.string.update_dialog_information_error));
            mInformationView.requestFocus();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done reuses the OK path. The view argument is unused there, so null is passed.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            onClick(null);
            return true;
        }

        return false;
    }


}
