package com.evnenor.takvimi;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;
import android.widget.TextView;
import com.evnenor.takvimi.activities.Main;
import com.evnenor.takvimi.helper.Database;
import java.text.SimpleDateFormat;
import java.time.*;
import java.util.*;
import org.robolectric.*;

public class TestUtil {
  // Waits out 23:59 so the date cannot change during a test
  public static void awayFromMidnight() throws InterruptedException {
    while (!LocalTime.now().isBefore(LocalTime.of(23, 59))) Thread.sleep(1000);
  }

  public static Main main() throws InterruptedException {
    awayFromMidnight();
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    idle();
    return main;
  }

  public static View times() throws InterruptedException {
    return main().getSupportFragmentManager().findFragmentById(R.id.container).getView();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static Date day(int days) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, days);
    return c.getTime();
  }

  public static String date(int days) {
    return new SimpleDateFormat("dd-MM-yyyy").format(day(days));
  }

  public static long millis(int days, String time) {
    return LocalDate.now().plusDays(days).atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toEpochSecond() * 1000;
  }

  public static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  public static void choose(ListPreference p, String value) {
    if (p.getOnPreferenceChangeListener().onPreferenceChange(p, value)) p.setValue(value);
    idle();
  }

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
    String[] r = query("SELECT hixhri,imsaku,sabahu,lindja_diellit,dreka,ikindia,akshami,jacia,"
        + "(SELECT difference FROM cities_time_differences WHERE cityId=" + city + ") FROM " + table
        + " WHERE data LIKE '" + new SimpleDateFormat("dd-MM").format(day) + "-%'").get(0);
    for (int i = 1; i < 8; i++) r[i] = plus(r[i], r[8] == null ? 0 : Integer.parseInt(r[8]));
    return r;
  }

  public static String plus(String time, int minutes) {
    return LocalTime.parse(time).plusMinutes(minutes).toString();
  }
}
