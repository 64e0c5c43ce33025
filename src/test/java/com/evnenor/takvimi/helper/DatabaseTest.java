/*
 * Exercises the prayer-time database against its bundled data. Tests choose a country and city by
 * writing them to default shared preferences, then read the day's times through getPrayers, so
 * each write must land before the read. Between them the tests cover per-city minute offsets,
 * picking the next prayer, a dated notice, and rewriting Kosova's sabahu time.
 */
package com.evnenor.takvimi.helper;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import com.evnenor.takvimi.logics.Prayer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Keys of the seven daily times in the map getPrayers returns, listed in day order.
     */
    private static final String[] TIMES = {"imsaku", "sabahu", "lindja_diellit", "dreka", "ikindia", "akshami", "jacia"};
    private final Database db = new Database(RuntimeEnvironment.getApplication());

    /**
     * commit() writes synchronously, so the query that follows sees the new place; joining each id
     * with an empty string accepts both ints and strings.
     */
    private Map<String, String> prayers(Object country, Object city) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("country", "" + country).putString("city", "" + city).commit();
        return db.getPrayers(new Date());
    }

    @Test
    public void cityOffsetShiftsAllSevenTimes() {
        // For every city with a difference row, its times must equal those of the city whose id
        // equals its country id, shifted by difference minutes.
        for (String[] c : query("SELECT c.id, c.countryId, d.difference FROM cities c JOIN cities_time_differences d ON d.cityId = c.id")) {
            Map<String, String> capital = prayers(c[1], c[1]), city = prayers(c[1], c[0]);
            for (String t : TIMES) assertEquals(c[0] + " " + t, plus(capital.get(t), Integer.parseInt(c[2])), city.get(t));
        }
    }

    @Test
    public void nextPrayerIsFirstAheadElseTomorrowsImsaku() throws Exception {
        awayFromMidnight();
        var times = new HashMap<String, String>();
        // With every time at 00:00 nothing is ahead of now, so the next prayer falls to id 1,
        // timed from the following day's row.
        for (String t : TIMES) times.put(t, "00:00");
        Prayer next = db.getNextPrayerTime(times);
        assertEquals(1, next.getId());
        assertEquals(millis(1, row("kosova", 1, day(1))[1]), next.getCalendar().getTimeInMillis());

        // Both 23:59 times lie ahead and the earlier key in order, ikindia with id 5, must win
        // over akshami.
        times.put("ikindia", "23:59");
        times.put("akshami", "23:59");
        next = db.getNextPrayerTime(times);
        assertEquals(5, next.getId());
        assertEquals(millis(0, "23:59"), next.getCalendar().getTimeInMillis());
    }

    @Test
    public void noticeOfADay() throws Exception {
        assertEquals(Map.of("date", "11-03-2024", "text", "Fillon muaji i bekuar i Ramazanit."),
                db.getNotice(new java.text.SimpleDateFormat("dd-MM-yyyy").parse("11-03-2024")).getAsMap());
    }

    @Test
    public void updateMorningRewritesOnlyKosovasSabahu() {
        Map<String, String>[] before = new Map[5];
        for (int c = 1; c <= 4; c++) before[c] = prayers(c, c);
        for (int option = 1; option <= 2; option++) {
            // Option 1 passes 30 and expects sabahu = imsaku + 30; option 2 passes 20 and expects
            // sabahu = lindja_diellit - 20, e.g. 06:10 gives 05:50.
            db.updateMorning(option == 1 ? "30" : "20", option);
            var kosova = prayers(1, 1);
            assertEquals(option == 1 ? plus(kosova.get("imsaku"), 30) : plus(kosova.get("lindja_diellit"), -20), kosova.get("sabahu"));
            // Folding the new sabahu into the snapshot lets the next loop prove nothing else
            // changed for country 1 and nothing at all for countries 2 to 4.
            before[1].put("sabahu", kosova.get("sabahu"));
            for (int c = 1; c <= 4; c++) assertEquals(before[c], prayers(c, c));
        }
    }
}
