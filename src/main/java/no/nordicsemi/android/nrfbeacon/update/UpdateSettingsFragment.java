/*
 * Keeps the summaries on a preference screen of beacon update settings in step with the values
 * saved in the fragment's SharedPreferences. onCreate inflates the screen from XML, then runs
 * every refresh method once. While the fragment is resumed, onSharedPreferenceChanged sends each
 * changed key to the matching refresh method. Refresh methods for value keys copy the stored
 * string, or a fixed default, into that preference's summary. Those for the five enable keys
 * instead copy the stored boolean into a public static flag that other code can read without this
 * fragment. No shown method writes preferences.
 */
package no.nordicsemi.android.nrfbeacon.update;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import no.nordicsemi.android.dfu.DfuSettingsConstants;
import no.nordicsemi.android.nrfbeacon.R;

/**
 * The fragment is its own change listener, so the same refresh methods serve both the first fill
 * in onCreate and later edits.
 */
public class UpdateSettingsFragment extends PreferenceFragment implements DfuSettingsConstants, SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Each key is used both to read SharedPreferences and to find the Preference on the inflated
	 * screen. A key missing from the screen makes findPreference return null, and the setSummary
	 * call on it throws.
	 */
	public static final String UPDATE_SETTING_RSSI_ENABLE = "update_setting_rssi_enable";
	public static final String UPDATE_SETTING_RSSI = "update_setting_rssi";
	/**
	 * These fallbacks apply only when a key has never been stored. Numeric ones go through
	 * String.valueOf before reaching getString, so DEFAULT_RSSI becomes "100".
	 */
	private Boolean DEFAULT_RSSI_ENABLE = false;
	private int DEFAULT_RSSI = 100;

	public static final String UPDATE_SETTING_MAJOR_ENABLE = "update_setting_major_enable";
	public static final String UPDATE_SETTING_MAJOR = "update_setting_major";
	private Boolean DEFAULT_MAJOR_ENABLE = false;
	private int DEFAULT_MAJOR = 10000;

	public static final String UPDATE_SETTING_MINOR_ENABLE = "update_setting_minor_enable";
	public static final String UPDATE_SETTING_MINOR = "update_setting_minor";
	private Boolean DEFAULT_MINOR_ENABLE = false;
	private int DEFAULT_MINOR = 10000;

	public static final String UPDATE_SETTING_UUID_ENABLE = "update_setting_uuid_enable";
	public static final String UPDATE_SETTING_UUID_OFFSET = "update_setting_uuid_offset";
	public static final String UPDATE_SETTING_UUID1 = "update_setting_uuid1";
	public static final String UPDATE_SETTING_UUID2 = "update_setting_uuid2";
	public static final String UPDATE_SETTING_UUID3 = "update_setting_uuid3";
	private Boolean DEFAULT_UUID_ENABLE = false;
	private int DEFAULT_UUID_OFFSET = 0;
	/**
	 * These are package-visible and static, so other classes in this package can fall back to the
	 * same UUID parts this screen shows when nothing is stored.
	 */
	static final String DEFAULT_UUID1 = "05060708";
	static final String DEFAULT_UUID2 = "09101112";
	static final String DEFAULT_UUID3 = "0102030405060708";

	public static final String UPDATE_SETTING_NAME_ENABLE = "update_setting_name_enable";
	public static final String UPDATE_SETTING_NAME1 = "update_setting_name1";
	public static final String UPDATE_SETTING_NAME2 = "update_setting_name2";
	public static final String UPDATE_SETTING_NAME3 = "update_setting_name3";
	private Boolean DEFAULT_NAME_ENABLE = false;
	private String DEFAULT_NAME1 = "Easy";
	private String DEFAULT_NAME2 = "WayPhy";
	private String DEFAULT_NAME3 = "0001";
	public static final String UPDATE_SETTING_NAME_OFFSET = "update_setting_name_offset";
	private int DEFAULT_NAME_OFFSET = 0;
	public static final String UPDATE_SETTING_NAME_DATA_TYPE = "update_setting_name_data_type";
	/**
	 * String.valueOf(0x10) yields "16", so an unset data type is shown as 16, not as 0x10.
	 */
	private int DEFAULT_NAME_DATA_TYPE = 0x10;


	public static final String UPDATE_SETTING_MANUFACTURER_ID_ENABLE = "update_setting_menufactor_id_enable";
	public static final String UPDATE_SETTING_MANUFACTURER_ID = "update_setting_menufactor_id";

	public static final String UPDATE_SETTING_CAL_RSSI_ENABLE = "update_setting_cal_rssi_enable";
	public static final String UPDATE_SETTING_CAL_RSSI = "update_setting_cal_rssi";

    public static final String UPDATE_SETTING_PASSWORD_ENABLE = "update_setting_password_enable";
    public static final String UPDATE_SETTING_PASSWORD = "update_setting_password";

    public static final String UPDATE_SETTING_INTERVAL_ENABLE = "update_setting_adv_interval_enable";
    public static final String UPDATE_SETTING_INTERVAL = "update_setting_adv_interval";

	public static final String UPDATE_SETTING_MAJOR_SETUP_ENABLE = "update_setting_major_setup_enable";

	public static final String UPDATE_SETTING_MINOR_SETUP_ENABLE = "update_setting_minor_setup_enable";

	public static final String UPDATE_SETTING_UUID_SETUP_ENABLE = "update_setting_uuid_setup_enable";

	public static final String UPDATE_SETTING_NAME_SETUP_ENABLE = "update_setting_name_setup_enable";

	public static final String UPDATE_SETTING_TXPOWER_ENABLE = "update_setting_txpower_enable";
	public static final String UPDATE_SETTING_TXPOWER = "update_setting_txpower";

	/**
	 * These are process-wide mirrors of the enable switches. They start false and change only when
	 * the matching update*Enable method runs. Before this fragment's first onCreate they hold the
	 * initializer value rather than stored settings, and they keep their last value after the
	 * fragment is gone.
	 */
	public static Boolean rssi_enable = false;
	public static Boolean major_enable = false;
	public static Boolean minor_enable = false;
	public static Boolean uuid_enable = false;
	public static Boolean name_enable = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before the refresh calls below, because they look preferences up on the
		// screen that this call inflates.
		addPreferencesFromResource(R.xml.settings_update);

		// Every summary and static flag is filled once here, because the change listener only
		// fires for edits made after onResume.
		updateRssiEnable();
		updateRssi();

		updateMajorEnable();
		updateMajor();

		updateMinorEnable();
		updateMinor();

		updateUUIDEnable();
		updateUUID1();
		updateUUID2();
		updateUUID3();
		updateUUIDOffset();

		updateNameEnable();
		updateName1();
		updateName2();
		updateName3();
		updateNameOffset();
		updateNameDataType();

		updateManufacturerId();

		updateCalRssi();

		updatePassword();

		updateInterval();

		updateTxpowerList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered only while resumed. Edits made while the fragment is paused
		// produce no callback, so summaries stay as they were until the next change or a new
		// onCreate.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This mirrors the registration in onResume, so callbacks stop while the fragment is not
		// in the foreground.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
		// Only keys listed here refresh anything. The *_SETUP_ENABLE, MANUFACTURER_ID_ENABLE,
		// CAL_RSSI_ENABLE, PASSWORD_ENABLE and INTERVAL_ENABLE keys fall through and are ignored.
		if (UPDATE_SETTING_RSSI_ENABLE.equals(key))
			updateRssiEnable();
		else if (UPDATE_SETTING_RSSI.equals(key))
			updateRssi();
		else if (UPDATE_SETTING_MAJOR_ENABLE.equals(key))
			updateMajorEnable();
		else if (UPDATE_SETTING_MAJOR.equals(key))
			updateMajor();
		else if (UPDATE_SETTING_MINOR_ENABLE.equals(key))
			updateMinorEnable();
		else if (UPDATE_SETTING_MINOR.equals(key))
			updateMinor();
		else if (UPDATE_SETTING_UUID_ENABLE.equals(key))
			updateUUIDEnable();
		else if (UPDATE_SETTING_UUID1.equals(key))
			updateUUID1();
		else if (UPDATE_SETTING_UUID2.equals(key))
			updateUUID2();
		else if (UPDATE_SETTING_UUID3.equals(key))
			updateUUID3();
		else if (UPDATE_SETTING_UUID_OFFSET.equals(key))
			updateUUIDOffset();
		else if (UPDATE_SETTING_NAME_ENABLE.equals(key))
			updateNameEnable();
		else if (UPDATE_SETTING_NAME1.equals(key))
			updateName1();
		else if (UPDATE_SETTING_NAME2.equals(key))
			updateName2();
		else if (UPDATE_SETTING_NAME3.equals(key))
			updateName3();
		else if (UPDATE_SETTING_NAME_OFFSET.equals(key))
			updateNameOffset();
		else if (UPDATE_SETTING_NAME_DATA_TYPE.equals(key))
			updateNameDataType();
		else if (UPDATE_SETTING_MANUFACTURER_ID.equals(key))
			updateManufacturerId();
		else if (UPDATE_SETTING_CAL_RSSI.equals(key))
			updateCalRssi();
		else if (UPDATE_SETTING_INTERVAL.equals(key))
			updateInterval();
		else if (UPDATE_SETTING_PASSWORD.equals(key))
			updatePassword();
		else if (UPDATE_SETTING_TXPOWER.equals(key))
			updateTxpowerList();
	}

	/**
	 * The value methods below share this pattern: read the stored string, fall back to a default,
	 * and set it as the preference's summary. getString throws ClassCastException if the key holds
	 * a non-string, so these values must be stored as strings.
	 */
	private void updateRssi() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		// With nothing stored, value is "100". After the user enters -59, the summary shows "-59"
		// exactly as typed, with no parsing or range check.
		String value = preferences.getString(UPDATE_SETTING_RSSI, String.valueOf(DEFAULT_RSSI));
		screen.findPreference(UPDATE_SETTING_RSSI).setSummary(value);
	}

	/**
	 * Enable keys update a static flag instead of a summary, and no summary changes here.
	 */
	private void updateRssiEnable() {
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		// getBoolean throws ClassCastException if the stored value is not a boolean. The Boolean
		// default is unboxed for the call.
		rssi_enable = preferences.getBoolean(UPDATE_SETTING_RSSI_ENABLE, DEFAULT_RSSI_ENABLE);
	}

	private void updateMajor() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_MAJOR, String.valueOf(DEFAULT_MAJOR));
		screen.findPreference(UPDATE_SETTING_MAJOR).setSummary(value);
	}

	private void updateMajorEnable() {
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		major_enable = preferences.getBoolean(UPDATE_SETTING_MAJOR_ENABLE, DEFAULT_MAJOR_ENABLE);
	}

	private void updateMinor() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_MINOR, String.valueOf(DEFAULT_MINOR));
		screen.findPreference(UPDATE_SETTING_MINOR).setSummary(value);
	}

	private void updateMinorEnable() {
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		minor_enable = preferences.getBoolean(UPDATE_SETTING_MINOR_ENABLE, DEFAULT_MINOR_ENABLE);
	}

	/**
	 * The UUID is edited as three separate strings. Each shows its stored text or its
	 * package-level default, and nothing here checks length or hex digits.
	 */
	private void updateUUID1() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_UUID1, DEFAULT_UUID1);
		screen.findPreference(UPDATE_SETTING_UUID1).setSummary(value);
	}

	private void updateUUID2() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_UUID2, DEFAULT_UUID2);
		screen.findPreference(UPDATE_SETTING_UUID2).setSummary(value);
	}

	private void updateUUID3() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_UUID3, DEFAULT_UUID3);
		screen.findPreference(UPDATE_SETTING_UUID3).setSummary(value);
	}

	private void updateUUIDEnable() {
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		uuid_enable = preferences.getBoolean(UPDATE_SETTING_UUID_ENABLE, DEFAULT_UUID_ENABLE);
	}

	/**
	 * The offset is stored and shown as a string. The int default is converted, so an unset offset
	 * shows "0".
	 */
	private void updateUUIDOffset() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_UUID_OFFSET, String.valueOf(DEFAULT_UUID_OFFSET));
		screen.findPreference(UPDATE_SETTING_UUID_OFFSET).setSummary(value);
	}

	private void updateName1() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_NAME1, DEFAULT_NAME1);
		screen.findPreference(UPDATE_SETTING_NAME1).setSummary(value);
	}

	private void updateName2() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_NAME2, DEFAULT_NAME2);
		screen.findPreference(UPDATE_SETTING_NAME2).setSummary(value);
	}

	private void updateName3() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_NAME3, DEFAULT_NAME3);
		screen.findPreference(UPDATE_SETTING_NAME3).setSummary(value);
	}

	private void updateNameEnable() {
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		name_enable = preferences.getBoolean(UPDATE_SETTING_NAME_ENABLE, DEFAULT_NAME_ENABLE);
	}

	/**
	 * Unlike its neighbours this method is public, so code holding this fragment can call it, but
	 * only after onCreate has inflated the screen.
	 */
	public void updateNameOffset() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_NAME_OFFSET, String.valueOf(DEFAULT_NAME_OFFSET));
		screen.findPreference(UPDATE_SETTING_NAME_OFFSET).setSummary(value);
	}

	private void updateNameDataType() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_NAME_DATA_TYPE, String.valueOf(DEFAULT_NAME_DATA_TYPE));
		screen.findPreference(UPDATE_SETTING_NAME_DATA_TYPE).setSummary(value);
	}

	/**
	 * From here on the defaults are literals rather than fields. The summary shows the raw stored
	 * string, for example "0" when the key is unset.
	 */
	private void updateTxpowerList() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_TXPOWER, "0");
		screen.findPreference(UPDATE_SETTING_TXPOWER).setSummary(value);
	}

	/**
	 * An empty stored string is returned as is and gives an empty summary. The default applies
	 * only when the key is absent.
	 */
	private void updateManufacturerId() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_MANUFACTURER_ID, "4C");
		screen.findPreference(UPDATE_SETTING_MANUFACTURER_ID).setSummary(value);
	}

	private void updateCalRssi() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_CAL_RSSI, "3D");
		screen.findPreference(UPDATE_SETTING_CAL_RSSI).setSummary(value);
	}

	/**
	 * The summary shows "500" until a value is stored, and afterwards the stored string exactly as
	 * entered.
	 */
	private void updateInterval() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_INTERVAL, "500");
		screen.findPreference(UPDATE_SETTING_INTERVAL).setSummary(value);
	}

	/**
	 * The summary shows the stored text itself, or "00000000" when the key is absent.
	 */
	private void updatePassword() {
		final PreferenceScreen screen = getPreferenceScreen();
		final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		String value = preferences.getString(UPDATE_SETTING_PASSWORD, "00000000");
		screen.findPreference(UPDATE_SETTING_PASSWORD).setSummary(value);
	}
}
