/*
 * Checks the country and city lists in Preferences, and that each choice updates the stored names
 * and the Times screen that is already open. Picking country 2 refills the city list with its
 * cities sorted by name, selects city 2 (Tiranë), and switches Times to the shqiperia table.
 * Picking city 11 then changes the stored name, the header and imsaku.
 */
package com.evnenor.takvimi.activities;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;

import android.preference.*;
import android.view.View;
import com.evnenor.takvimi.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void choosingCountryAndCityRefillsListsAndReloadsTimes() throws Exception {
        View times = times();
        var activity = Robolectric.buildActivity(Preferences.class).setup().get();
        var prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        var country = (ListPreference) activity.findPreference("country");
        var city = (ListPreference) activity.findPreference("city");
        assertEquals(List.of("Kosovë", "Shqipëri", "Maqedonia e Veriut", "Mali i Zi"), Arrays.asList(country.getEntries()));

        choose(country, "2");
        assertEquals(List.of("Durrës", "Elbasan", "Korçë", "Shkodër", "Tiranë", "Vlorë"), Arrays.asList(city.getEntries()));
        // Entry values are city ids in the same order as the names, so Durrës is 11 and Tiranë is
        // 2.
        assertEquals(List.of("11", "14", "13", "10", "2", "12"), Arrays.asList(city.getEntryValues()));
        assertEquals("2", city.getValue());
        assertEquals("Shqipëri", prefs.getString("country_name", null));
        assertEquals("Shqipëri, Tiranë", text(times, R.id.countryField));
        // Column 1 is imsaku, with Tiranë's difference applied.
        assertEquals(row("shqiperia", 2, day(0))[1], text(times, R.id.imsakuField));

        choose(city, "11");
        assertEquals("Durrës", prefs.getString("city_name", null));
        assertEquals("Shqipëri, Durrës", text(times, R.id.countryField));
        assertEquals(row("shqiperia", 11, day(0))[1], text(times, R.id.imsakuField));
    }
}
