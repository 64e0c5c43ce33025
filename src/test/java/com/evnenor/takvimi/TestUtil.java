/*
 * Shared helpers for the Robolectric tests. They start Main and reach its sections, build dates
 * and epoch times relative to today, and read expected prayer times straight from the app's SQLite
 * database. They also build Prayer objects and intents for the receivers. Most helpers that touch
 * views call idle afterwards, so work posted to the main looper has run before assertions read the
 * screen. Times are compared as HH:mm strings produced by LocalTime.
 */
package com.evnenor.takvimi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.*;
import android.preference.ListPreference;
import android.view.View;
import android.widget.*;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.evnenor.takvimi.activities.Main;
import com.evnenor.takvimi.helper.Database;
import com.evnenor.takvimi.logics.Prayer;
import java.text.SimpleDateFormat;
import java.time.*;
import java.util.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class TestUtil {
    // Waits out 23:59 so the date cannot change during a test
    public static void awayFromMidnight() throws InterruptedException {
        while (!LocalTime.now().isBefore(LocalTime.of(23, 59))) Thread.sleep(1000);
    }

    /**
     * Builds Main through its full lifecycle, then drains the main looper so fragments and posted
     * updates are in place. awayFromMidnight runs first so that "today" stays the same day for the
     * whole test.
     */
    public static Main main() throws InterruptedException {
        awayFromMidnight();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        return main;
    }

    public static Main openDrawerItem(int position) throws InterruptedException {
        Main main = main();
        // The drawer fragment's root view is the ListView itself, because
        // NavigationDrawer.onCreateView returns it.
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // performItemClick needs a row view, so one is made from the adapter. The position doubles
        // as the id argument.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return main;
    }

    // Replaces the shown section with one made as the framework recreates it: the no-argument
    // constructor, then the saved arguments
    public static View recreate(Main main, Class<?> section) {
        FragmentManager fm = main.getSupportFragmentManager();
        // Fragment.instantiate calls the no-argument constructor and then sets the shown
        // fragment's arguments, so the new section gets only what its Bundle holds. commitNow
        // makes its view available on the next line.
        fm.beginTransaction().replace(R.id.container, Fragment.instantiate(main, section.getName(), fm.findFragmentById(R.id.container).getArguments())).commitNow();
        return fm.findFragmentById(R.id.container).getView();
    }

    /**
     * Returns the view of the section in the container right after start. That is Times, because
     * the drawer selects row 0 during setup.
     */
    public static View times() throws InterruptedException {
        return main().getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * day(0) is now and day(1) is this time tomorrow. Calendar handles month and year rollover.
     */
    public static Date day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    public static String date(int days) {
        return new SimpleDateFormat("dd-MM-yyyy").format(day(days));
    }

    /**
     * Gives the epoch milliseconds of a wall-clock time, days from today, in the default zone. For
     * example, millis(1, "00:00:01") is one second past next midnight. The value is built from
     * whole seconds.
     */
    public static long millis(int days, String time) {
        return LocalDate.now().plusDays(days).atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toEpochSecond() * 1000;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Mimics a user's pick: the value is stored only when the preference's change listener accepts
     * it. The preference must have a listener set, or this throws.
     */
    public static void choose(ListPreference p, String value) {
        if (p.getOnPreferenceChangeListener().onPreferenceChange(p, value)) p.setValue(value);
        idle();
    }

    /**
     * Opens the app's database fresh on each call and returns every row as strings. The cursor and
     * database are closed before returning; the returned list is plain Java data.
     */
    public static List<String[]> query(String sql) {
        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);
        List<String[]> rows = new ArrayList<>();
        while (c.moveToNext()) {
            String[] r = new String[c.getColumnCount()];
            for (int i = 0; i < r.length; i++) r[i] = c.getString(i);
            rows.add(r);
        }
        c.close();
        db.close();
        return rows;
    }

    // hixhri, then the seven times of the day with the city's offset added
    public static String[] row(String table, int city, Date day) {
        // The sub-select adds the city's minute difference as a ninth column, which is null when
        // the city has no row. The day is matched only by its dd-MM prefix, so the year in the
        // table is ignored. get(0) throws if no row matches.
        String[] r = query("SELECT hixhri,imsaku,sabahu,lindja_diellit,dreka,ikindia,akshami,jacia,"
                + "(SELECT difference FROM cities_time_differences WHERE cityId=" + city + ") FROM " + table
                + " WHERE data LIKE '" + new SimpleDateFormat("dd-MM").format(day) + "-%'").get(0);
        // Columns 1 to 7 are the seven times, and each is shifted by the difference. For example,
        // 05:10 with a difference of -3 becomes 05:07. LocalTime wraps past midnight.
        for (int i = 1; i < 8; i++) r[i] = plus(r[i], r[8] == null ? 0 : Integer.parseInt(r[8]));
        return r;
    }

    public static String plus(String time, int minutes) {
        return LocalTime.parse(time).plusMinutes(minutes).toString();
    }

    /**
     * Builds a Prayer due the given number of minutes from now. Date and time are formatted from
     * one Date, so they always agree. For example, id 2 gives name P2 and description D2. Seconds
     * are dropped, so minutes 0 means the current minute.
     */
    public static Prayer prayer(int id, int minutes) {
        Date d = new Date(System.currentTimeMillis() + minutes * 60000L);
        return new Prayer(id, String.format("%1$td-%1$tm-%1$tY", d), String.format("%tR", d), "P" + id, "D" + id);
    }

    /**
     * The Prayer goes into a Bundle under "prayer", and that Bundle goes into the intent, again
     * under "prayer".
     */
    public static Intent show(String action, Prayer p) {
        Bundle b = new Bundle();
        b.putSerializable("prayer", p);
        return new Intent(action).putExtra("prayer", b);
    }

    // Keeps a test's clock reads within one minute (so within one day).
    public static void awayFromMinuteEdge() throws InterruptedException {
        while (System.currentTimeMillis() % 60000 > 50000) Thread.sleep(200);
    }

    /**
     * Indexes the scheduled alarms by their PendingIntent's request code. If two alarms share a
     * code, the later one replaces the earlier in the map.
     */
    public static Map<Integer, ScheduledAlarm> alarms(Application app) {
        Map<Integer, ScheduledAlarm> m = new HashMap<>();
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            m.put(shadowOf(a.operation).getRequestCode(), a);
        return m;
    }

    /**
     * Grants READ_PHONE_STATE, so code that checks that permission can proceed under Robolectric.
     */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return app;
    }
}
