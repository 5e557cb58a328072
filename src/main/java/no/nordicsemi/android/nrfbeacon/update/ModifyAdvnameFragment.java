/*
 * Pre-fills a text field with the adv name passed to getInstance. When OK or the keyboard's Done
 * action is used, any non-empty text goes to the parent UpdateFragment's writeNewAdvname and the
 * dialog closes. The name travels through the fragment arguments into onCreateDialog, which builds
 * the dialog and keeps the EditText in a field for the later callbacks.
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

public class ModifyAdvnameFragment extends DialogFragment implements TextView.OnEditorActionListener,View.OnClickListener {
    private static final String ADV_NAME = "adv_name";


    private EditText mAdvnameView;


    /**
     * The name goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static ModifyAdvnameFragment getInstance(final String name){
        final ModifyAdvnameFragment fragment = new ModifyAdvnameFragment();

        final Bundle args = new Bundle();
        args.putString(ADV_NAME, name);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK gets a null listener here only so that the button exists. Its real handler is
        // attached in onShow below.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.update_dialog_advname_title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_advname, null);
        mAdvnameView = (EditText)view.findViewById(R.id.advname);

        final String currentAdvname = getArguments().getString(ADV_NAME);
        mAdvnameView.setText(currentAdvname);


        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // The buttons can only be fetched once the dialog is shown. Replacing the positive handler
        // stops the automatic dismiss, so onClick decides whether to close.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface d) {
                final Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(ModifyAdvnameFragment.this);
            }
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // This relies on onCreateDialog having already set mAdvnameView and created the dialog.
        mAdvnameView.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mAdvnameView.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {

        final String advnameValue = mAdvnameView.getText().toString();
        boolean valid = true;
        // Only empty text is rejected. Any other text, even "  ", is sent unchanged.
        if(TextUtils.isEmpty(advnameValue))
            valid = false;


        if (valid) {
            // Precondition: this dialog must be shown as a child of an UpdateFragment, or this
            // cast fails.
            final UpdateFragment parentFragment = (UpdateFragment) getParentFragment();
            parentFragment.writeNewAdvname(advnameValue);
            dismiss();
        } else {
            mAdvnameView.setError(getText(R.string.update_dialog_advname_error));
            mAdvnameView.requestFocus();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done behaves like OK. onClick never reads its view argument, so null is passed, and
        // returning true consumes the action.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            onClick(null);
            return true;
        }

        return false;
    }
}
