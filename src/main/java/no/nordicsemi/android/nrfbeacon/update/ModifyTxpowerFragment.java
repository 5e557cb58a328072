/*
 * Lets the user pick an integer from 0 to 8, either by typing or by selecting one of nine radio
 * buttons that write the digit into the text field. The starting value comes from getInstance
 * through the fragment arguments. On OK or Done, onClick parses the field and range-checks it. A
 * valid value goes to the parent UpdateFragment's writeNewTxpower and closes the dialog, and
 * anything else shows an error and keeps the dialog open. The EditText field is shared by
 * onCreateDialog, onActivityCreated, onClick and the radio listener, which all read or write the
 * same text.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import no.nordicsemi.android.nrfbeacon.R;

public class ModifyTxpowerFragment extends DialogFragment implements TextView.OnEditorActionListener,
        View.OnClickListener {
    private static final String TXPOWER = "txpower";

    private EditText mTxpowerView;
    /**
     * Set in onCreateDialog. The listener attached there keeps the text field in step with the
     * chosen button.
     */
    private RadioGroup txpower_radioGroup = null;

    /**
     * The int is stored in the arguments Bundle. If the key were missing, getInt would give 0.
     */
    public static ModifyTxpowerFragment getInstance(final int txpower) {
        final ModifyTxpowerFragment fragment = new ModifyTxpowerFragment();

        final Bundle args = new Bundle();
        args.putInt(TXPOWER, txpower);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK starts with no listener. onShow attaches onClick so that a failed check does not
        // dismiss the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.update_dialog_txpower_title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_txpower, null);
        mTxpowerView = (EditText) view.findViewById(R.id.txpower);

        final int currentTxpower = getArguments().getInt(TXPOWER);
        mTxpowerView.setText(String.valueOf(currentTxpower));
        txpower_radioGroup = (RadioGroup) view.findViewById(R.id.txpower_group);
        // Selection only updates the field. Typing a value does not change which radio button is
        // checked.
        txpower_radioGroup.setOnCheckedChangeListener(new TxpowerCheckedChangeListener());

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // The positive button can only be fetched after the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                final Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(ModifyTxpowerFragment.this);
            }
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Runs after onCreateDialog, so mTxpowerView and the dialog already exist.
        mTxpowerView.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mTxpowerView.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {

        final String txpowerValue = mTxpowerView.getText().toString();
        boolean valid = true;
        // Starts at 0 so the range check below has a value even when parsing fails. In that case
        // valid is already false, so the 0 is never sent.
        int txpower = 0;
        if (TextUtils.isEmpty(txpowerValue))
            valid = false;


        try {
            // An empty string or text like "abc" throws here. For example, "abc" leaves txpower at
            // 0 and valid false.
            txpower = Integer.parseInt(txpowerValue);
        } catch (NumberFormatException e) {
            valid = false;

        }
        // Bounds are inclusive. "8" is accepted, while "9" and "-1" parse but are rejected.
        if ((txpower < 0) || (txpower > 8))
            valid = false;

        if (valid) {
            // Requires an UpdateFragment as the parent fragment.
            final UpdateFragment parentFragment = (UpdateFragment) getParentFragment();
            parentFragment.writeNewTxpower(txpower);
            dismiss();
        } else {

            mTxpowerView.setError(getText(R.string.update_dialog_txpower_error));
            mTxpowerView.requestFocus();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done on the keyboard goes through the same checks as OK.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            onClick(null);
            return true;
        }

        return false;
    }

    /**
     * A non-static inner class, so it can write to the enclosing fragment's mTxpowerView.
     */
    class TxpowerCheckedChangeListener implements RadioGroup.OnCheckedChangeListener

    {

        @Override

        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Each radio id maps to its digit, from txpower0 giving "0" up to txpower8 giving "8".
            // Any other id leaves the text unchanged. The text is not checked until OK or Done.
            switch (checkedId) {

                case R.id.txpower0:

                    mTxpowerView.setText("0");

                    break;

                case R.id.txpower1:

                    mTxpowerView.setText("1");

                    break;

                case R.id.txpower2:

                    mTxpowerView.setText("2");

                    break;

                case R.id.txpower3:

                    mTxpowerView.setText("3");

                    break;

                case R.id.txpower4:

                    mTxpowerView.setText("4");

                    break;

                case R.id.txpower5:

                    mTxpowerView.setText("5");

                    break;

                case R.id.txpower6:

                    mTxpowerView.setText("6");

                    break;

                case R.id.txpower7:

                    mTxpowerView.setText("7");

                    break;

                case R.id.txpower8:

                    mTxpowerView.setText("8");

                    break;


            }

        }

    }

}
