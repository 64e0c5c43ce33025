/*
 * Shows the prayer settings screen from an XML resource and watches two list preferences for the
 * morning prayer. When either one changes, its listener writes both values to the database through
 * updateMorning and broadcasts ACTION_TIMES_UPDATE_FIELDS so that open screens refresh. Each
 * listener takes the new value from the callback and reads the other setting from the shared
 * preferences. The change listener runs before the framework saves the new value, so reading the
 * changed key would still return the old one.
 */
package com.evnenor.takvimi.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.helper.Database;

public class PreferencesPrayer extends PreferenceActivity {
	private SharedPreferences prefs;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences_prayer);

		prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		
		// If a key is not in the resource, findPreference returns null and the call on it throws;
		// the catch logs this, and neither listener after that point is attached.
		try {
			ListPreference optionPref = (ListPreference) findPreference("ezan_2_time_option");
			optionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					Database db = new Database(getBaseContext());
					db.updateMorning(
							prefs.getString("ezan_2_time", "30"),
							Integer.parseInt(newValue.toString()));
					db.close();
					
					Intent intent = new Intent("ACTION_TIMES_UPDATE_FIELDS");
					getApplicationContext().sendBroadcast(intent);
					
					
					// Returning true lets the framework save newValue; false would reject the
					// change.
					return true;
				}

			});

			ListPreference timePref = (ListPreference) findPreference("ezan_2_time");
			timePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					Database db = new Database(getBaseContext());
					// Mirror of the listener above: here the time is new and the option is read
					// from storage, defaulting to "1".
					db.updateMorning(newValue.toString(), Integer.parseInt(prefs
							.getString("ezan_2_time_option", "1")));
					db.close();
					
					Intent intent = new Intent("ACTION_TIMES_UPDATE_FIELDS");
					getApplicationContext().sendBroadcast(intent);
					
					return true;
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
