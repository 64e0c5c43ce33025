/*
 * Checks the Times section. It shows the chosen city's date, hijri date, seven times, day length
 * and next prayer with minutes left, and starts a widget update. Flings move one day forward or
 * back, and a recreated section shows today and then a date sent by broadcast. Times already past
 * are expected grey and later ones black. Because the clock moves while Main starts, checks that
 * depend on now accept any value between t0 and t1.
 */
package com.evnenor.takvimi.fragments;

import static android.view.MotionEvent.*;
import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.TextView;
import com.evnenor.takvimi.R;
import com.evnenor.takvimi.activities.Main;
import com.evnenor.takvimi.logics.Prayer;
import com.evnenor.takvimi.services.UpdateWidget;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TimesTest {
    /**
     * Display names in the same order as the seven time columns and FIELDS.
     */
    private static final String[] NAMES = {"Imsaku", "Sabahu", "Lindja e diellit", "Dreka", "Ikindia", "Akshami", "Jacia"};
    private static final int[] FIELDS = {R.id.imsakuField, R.id.sabahuField, R.id.lindjaDiellitField,
            R.id.drekaField, R.id.ikindiaField, R.id.akshamiField, R.id.jaciaField};

    @Test
    public void showsTheChosenCitysDayAndNextPrayer() throws Exception {
        // City 5 is stored before Main starts, so Times loads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("city", "5").commit();
        long t0 = System.currentTimeMillis();
        View v = times();
        long t1 = System.currentTimeMillis();
        String[] r = row("kosova", 5, day(0)), length = text(v, R.id.gjatesiaDitesField).split(":");
        // r[8], the difference column, is reused for tomorrow's imsaku, which is the next prayer
        // after jacia.
        r[8] = row("kosova", 5, day(1))[1]; // tomorrow's imsaku
        assertEquals(date(0), text(v, R.id.dateField));
        assertEquals(r[0], text(v, R.id.hixhriField));
        // The day length label is hours:minutes from sunrise (column 3) to akshami (column 6).
        assertEquals(r[6], plus(r[3], Integer.parseInt(length[0]) * 60 + Integer.parseInt(length[1])));
        long[] at = new long[8];
        // i / 7 is 0 for today's seven times and 1 for the eighth entry, tomorrow's imsaku.
        for (int i = 0; i < 8; i++) at[i] = millis(i / 7, r[i + 1]);
        for (int i = 0; i < 7; i++) {
            TextView field = v.findViewById(FIELDS[i]);
            assertEquals(r[i + 1], field.getText().toString());
            // A time between t0 and t1 may have passed during start, so its colour is left
            // unchecked.
            if (at[i] < t0 || at[i] >= t1) assertEquals(at[i] < t0 ? Color.GRAY : Color.BLACK, field.getCurrentTextColor());
        }
        String shown = text(v, R.id.nextTimeName) + " " + text(v, R.id.nextTimeField), left = text(v, R.id.nextTimePeriod);
        int n = 0;
        while (n < 7 && at[n] <= t0) n++;
        if (!shown.equals(NAMES[n % 7] + " " + r[n + 1])) while (n < 7 && at[n] <= t1) n++; // a time passed while starting
        assertEquals(NAMES[n % 7] + " " + r[n + 1], shown);
        // The label reads "Pas m minuta", with the singular minutë when m is 1. m must lie between
        // the whole minutes left at t1 and at t0.
        int m = Integer.parseInt(left.split(" ")[1]);
        assertEquals("Pas " + m + (m > 1 ? " minuta" : " minutë"), left);
        assertTrue(m >= (at[n] - t1) / 60000 && m <= (at[n] - t0) / 60000);
        // Times starts UpdateWidget with the next prayer under "prayer". Its name and time must
        // match the label.
        Intent widget = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Prayer sent = (Prayer) widget.getSerializableExtra("prayer");
        assertEquals(UpdateWidget.class.getName() + " " + shown, widget.getComponent().getClassName() + " " + sent.getName() + " " + sent.getTime());
    }

    @Test
    public void flingShowsNextOrPreviousDay() throws Exception {
        View v = times();
        // A swipe from x 400 to 100 shows tomorrow, with all times black. Two swipes from 100 to
        // 400 then land on yesterday, with all times grey.
        fling(v, 400, 100);
        assertDay(v, 1, Color.BLACK);
        fling(v, 100, 400);
        fling(v, 100, 400);
        assertDay(v, -1, Color.GRAY);
    }

    @Test
    public void recreatedTimesShowsTodayThenACustomDate() throws Exception {
        Main main = main();
        View v = recreate(main, Times.class);
        assertEquals(date(0), text(v, R.id.dateField));
        // CUSTOM_DATE together with DATE makes Times show that day instead of today.
        main.sendBroadcast(new Intent("ACTION_TIMES_UPDATE_FIELDS").putExtra("CUSTOM_DATE", true).putExtra("DATE", date(1)));
        idle();
        assertDay(v, 1, Color.BLACK);
    }

    private static void assertDay(View v, int day, int color) {
        String[] r = row("kosova", 1, day(day));
        assertEquals(date(day), text(v, R.id.dateField));
        for (int i = 0; i < 7; i++) {
            assertEquals(r[i + 1], text(v, FIELDS[i]));
            assertEquals(color, ((TextView) v.findViewById(FIELDS[i])).getCurrentTextColor());
        }
    }

    private static void fling(View v, float fromX, float toX) {
        // Down, move and up events 20 ms apart across 300 px make a fast horizontal swipe.
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, fromX, 300, 0));
        v.dispatchTouchEvent(obtain(0, 10, ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        v.dispatchTouchEvent(obtain(0, 20, ACTION_UP, toX, 300, 0));
        idle();
    }
}
