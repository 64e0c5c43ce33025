/*
 * Checks that Sabahu shown in Times follows the morning settings. With ezan_2_time_option set to
 * 2, Sabahu becomes sunrise minus 30 minutes. Setting ezan_2_time to 45 then moves it to sunrise
 * minus 45.
 */
package com.evnenor.takvimi.activities;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;

import android.preference.ListPreference;
import android.view.View;
import com.evnenor.takvimi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PreferencesPrayerTest {

    @Test
    public void morningOptionAndMinutesRewriteSabahuShownInTimes() throws Exception {
        View times = times();
        var activity = Robolectric.buildActivity(PreferencesPrayer.class).setup().get();
        // Column 3 of row is lindja_diellit, the sunrise time with city 1's difference added.
        String sunrise = row("kosova", 1, day(0))[3];
        choose((ListPreference) activity.findPreference("ezan_2_time_option"), "2");
        assertEquals(plus(sunrise, -30), text(times, R.id.sabahuField));
        choose((ListPreference) activity.findPreference("ezan_2_time"), "45");
        assertEquals(plus(sunrise, -45), text(times, R.id.sabahuField));
    }
}
