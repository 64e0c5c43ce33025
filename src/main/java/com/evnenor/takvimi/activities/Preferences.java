/*
 * Shows the settings screen from R.xml.preferences and fills its country and city lists from the
 * Database. prefs is set before the lists are built, because initCities(int) reads and writes it.
 * The country list is built first, since the city list is keyed by the stored country value.
 * Changing the country stores its name, resets the stored "city" to the country's id and rebuilds
 * the city list. Changing the city stores its name. Both changes broadcast
 * "ACTION_TIMES_UPDATE_FIELDS". Another preference opens PreferencesPrayer.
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
import com.evnenor.takvimi.logics.City;
import com.evnenor.takvimi.logics.Country;

import java.util.List;

public class Preferences extends PreferenceActivity {

    private SharedPreferences prefs;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Both init methods catch their own exceptions, so this catch covers only the listener
        // wiring. A failure there leaves the later listeners unattached.
        try {
            initCountries();
            initCities();

            findPreference("country").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Database database = new Database(getBaseContext());
                    // newValue is the entry value chosen in initCountries, which is the country id
                    // as text.
                    Country country = database.getCountry(Integer.parseInt(newValue.toString()));
                    database.close();

                    prefs.edit().putString("country_name", country.getName()).commit();
                    // The stored "city" becomes the country id. initCities then selects that value
                    // in the city list, and it stores a "city_name" only if some city has that
                    // same id.
                    prefs.edit().putString("city", Integer.toString(country.getId())).commit();

                    // The id is passed directly because the country preference saves newValue only
                    // after this listener returns true.
                    initCities(country.getId());

                    Intent intent = new Intent("ACTION_TIMES_UPDATE_FIELDS");
                    // Any receiver registered for this action is told that the stored location
                    // names changed.
                    getApplicationContext().sendBroadcast(intent);

                    return true;
                }
            });

            findPreference("city").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Database database = new Database(getBaseContext());
                    City city = database.getCity(Integer.parseInt(newValue.toString()));
                    database.close();

                    // The "city" key itself is saved by the preference once this returns true.
                    // Only the display name is written here.
                    prefs.edit().putString("city_name", city.getName()).commit();

                    Intent intent = new Intent("ACTION_TIMES_UPDATE_FIELDS");
                    getApplicationContext().sendBroadcast(intent);

                    return true;
                }
            });

            findPreference("second_preferencescreen").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(Preferences.this, PreferencesPrayer.class);
                    startActivity(intent);
                    return true;
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds parallel label and value arrays in the order the Database returns countries, so entry
     * k is named nameCountries[k] and stores that country's id. No countries gives empty arrays.
     */
    private void initCountries() {
        try {
            ListPreference lpCountries = (ListPreference) findPreference("country");
            Database database = new Database(this);
            List<Country> countries = database.getCountries();
            database.close();
            String[] nameCountries = new String[countries.size()];
            String[] valCountries = new String[countries.size()];

            int k = 0;

            for(Country country : countries) {
                nameCountries[k] = country.getName();
                valCountries[k] = Integer.toString(country.getId());
                k++;
            }

            lpCountries.setEntries(nameCountries);
            lpCountries.setEntryValues(valCountries);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initCities() {
        try {
            // With no country saved yet, getValue gives null and parseInt throws. The exception is
            // caught and the city list keeps its XML contents.
            ListPreference preference = (ListPreference) findPreference("country");
            initCities(Integer.parseInt(preference.getValue()));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initCities(int id) {
        try {
            ListPreference lpCities = (ListPreference) findPreference("city");
            Database database = new Database(this);
            List<City> cities = database.getCities(id);
            database.close();
            String[] nameCities = new String[cities.size()];
            String[] valCities = new String[cities.size()];

            int k = 0;
            // Without a saved "city", the country id stands in. For example, with id 5 and nothing
            // stored, defaultCity is 5.
            int defaultCity = Integer.parseInt(prefs.getString("city", Integer.toString(id)));

            for (City city: cities) {
                // Re-derives "city_name" from the current list, so the stored name stays in step
                // with the stored city id.
                if(city.getId() == defaultCity) {
                    prefs.edit().putString("city_name", city.getName()).commit();
                }

                nameCities[k] = city.getName();
                valCities[k] = Integer.toString(city.getId());
                k++;
            }

            lpCities.setEntries(nameCities);
            lpCities.setEntryValues(valCities);
            // Selects the saved city, or the country id string when none is saved, matching the
            // fallback used for defaultCity.
            lpCities.setValue(prefs.getString("city", Integer.toString(id)));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
