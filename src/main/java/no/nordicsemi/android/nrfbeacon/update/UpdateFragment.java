/*
 * Keeps five beacon values in memory and mirrors them into five TextViews. onCreateView binds the
 * views and one click listener, then fills in the text. onClick passes the current value to the
 * matching edit dialog, and each writeNew method stores the value it is handed and redraws all
 * five rows. The byte-array values are shown as upper-case hex through tool.array2Hex, which walks
 * the array, so these fields must never be null.
 */
package no.nordicsemi.android.nrfbeacon.update;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import no.nordicsemi.android.nrfbeacon.R;
import no.nordicsemi.android.nrfbeacon.util.tool;

/**
 * Shows the beacon's values. Tapping one opens its edit dialog as a child fragment, which hands
 * the new value back through a writeNewXxx method. No beacon is connected, so the values start
 * empty and are only kept here.
 */
public class UpdateFragment extends Fragment implements View.OnClickListener {
    /**
     * Every value starts empty rather than null because showValues formats all of them as soon as
     * the views are bound.
     */
    private String mAdvname = "";
    private byte[] mInformation = new byte[0];
    private byte[] mMac = new byte[0];
    private byte[] mPassword = new byte[0];
    /**
     * Defaults to 0, which the launcher test expects to see before any edit.
     */
    private int mTxpower;

    private TextView mAdvnameView;
    private TextView mInformationView;
    private TextView mMacView;
    private TextView mPasswordView;
    private TextView mTxpowerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_update, container, false);
        mAdvnameView = (TextView) view.findViewById(R.id.advname);
        mInformationView = (TextView) view.findViewById(R.id.information);
        mMacView = (TextView) view.findViewById(R.id.mac);
        mPasswordView = (TextView) view.findViewById(R.id.password);
        mTxpowerView = (TextView) view.findViewById(R.id.txpower);
        // The Settings view is looked up inline and gets no field, since it shows no value and
        // only shares the listener.
        for (final View v : new View[] { mAdvnameView, mInformationView, mMacView, mPasswordView, mTxpowerView, view.findViewById(R.id.settings) })
            v.setOnClickListener(this);
        // The writeNew methods also call showValues, so they rely on onCreateView having bound the
        // views first.
        showValues();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each dialog gets the current value, so it opens pre-filled, and is shown under the child
        // fragment manager with no tag.
        switch (v.getId()) {
            case R.id.advname:
                ModifyAdvnameFragment.getInstance(mAdvname).show(getChildFragmentManager(), null);
                break;
            case R.id.information:
                ModifyInformationFragment.getInstance(mInformation).show(getChildFragmentManager(), null);
                break;
            case R.id.mac:
                ModifyMacFragment.getInstance(mMac).show(getChildFragmentManager(), null);
                break;
            case R.id.password:
                ModifyPasswordFragment.getInstance(mPassword).show(getChildFragmentManager(), null);
                break;
            case R.id.txpower:
                ModifyTxpowerFragment.getInstance(mTxpower).show(getChildFragmentManager(), null);
                break;
            case R.id.settings:
                startActivity(new Intent(getActivity(), UpdateSettingsActivity.class));
                break;
        }
    }

    public void writeNewAdvname(final String advname) {
        mAdvname = advname;
        showValues();
    }

    /**
     * The array passed in is stored as the same reference, not a copy.
     */
    public void writeNewInformation(final byte[] information) {
        mInformation = information;
        showValues();
    }

    public void writeNewMac(final byte[] mac) {
        mMac = mac;
        showValues();
    }

    public void writeNewPassword(final byte[] password) {
        mPassword = password;
        showValues();
    }

    public void writeNewTxpower(final int txpower) {
        mTxpower = txpower;
        showValues();
    }

    /**
     * Each row is a format string resource with the value as its argument; the arrays become hex,
     * for example {0x0A, 0x1B} gives 0A1B, and TX power is passed as an int.
     */
    private void showValues() {
        mAdvnameView.setText(getString(R.string.update_advname, mAdvname));
        mInformationView.setText(getString(R.string.update_information, tool.array2Hex(mInformation)));
        mMacView.setText(getString(R.string.update_mac, tool.array2Hex(mMac)));
        mPasswordView.setText(getString(R.string.update_password, tool.array2Hex(mPassword)));
        mTxpowerView.setText(getString(R.string.update_txpower, mTxpower));
    }
}
