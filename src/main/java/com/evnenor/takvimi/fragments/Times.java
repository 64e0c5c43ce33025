/*
 * Shows the prayer times for the day held in calendar, greys out those already past, and shows the
 * next prayer with the minutes left before it. The same prayer is passed to the UpdateWidget
 * service. A receiver registered in onCreate for ACTION_TIMES_UPDATE_FIELDS reloads everything. If
 * that broadcast carries CUSTOM_DATE, it first moves calendar to its DATE string in dd-MM-yyyy
 * format. Touches on the root view go to a gesture detector whose TimersGesture handler gets this
 * fragment, so it can reach calendar through getCalendar. initTimes fills the prayers map that
 * initNextTime reads, so every refresh calls them in that order.
 */
package com.evnenor.takvimi.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.helper.Database;
import com.evnenor.takvimi.logics.Prayer;
import com.evnenor.takvimi.logics.TimersGesture;
import com.evnenor.takvimi.services.UpdateWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Times extends Navigation {

    /**
     * Prayer data for the shown day, keyed by name, including "data" (the date) and "hixhri";
     * replaced on each initTimes.
     */
    private HashMap<String, String> prayers;
    private SharedPreferences preferences;
    private BroadcastReceiver receiver;
    /**
     * The day shown; it is changed by the receiver and may be changed through getCalendar.
     */
    private Calendar calendar;

    private GestureDetectorCompat gDetector;

    private View rootView;

    /**
     * The framework recreates the fragment through this constructor; it then shows today.
     */
    public Times()
    {
        calendar = Calendar.getInstance();
    }

    public Times(int id, String title) {
        super(id, title);
        calendar = Calendar.getInstance();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Receives refresh broadcasts, such as the one the prayer settings screen sends after a
        // change.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean reset = intent.getBooleanExtra("CUSTOM_DATE", false);

                if (reset) {
                    try {
                        // On a parse failure the day stays as it was, but the fields are still
                        // refreshed below.
                        Date date = new SimpleDateFormat("dd-MM-yyyy").parse(intent.getStringExtra("DATE"));
                        calendar.setTime(date);
                    } catch (ParseException e) {

                    }
                }
                initTimes();
                initNextTime();
            }
        };
        getActivity().registerReceiver(receiver, new IntentFilter("ACTION_TIMES_UPDATE_FIELDS"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        preferences =  PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
        rootView = inflater.inflate(R.layout.fragment_times, container, false);

        gDetector = new GestureDetectorCompat(getActivity(), new TimersGesture(this));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

        initTimes();
        initNextTime();

        return rootView;
    }

    /**
     * Greys a field whose prayer time has passed and turns it black otherwise. It joins the day
     * and the time into one "dd-MM-yyyy HH:mm" string and compares that with now. For example, a
     * time of "12:30" on today's date is grey at 13:00. A value that fails to parse is logged and
     * the colour is left unchanged.
     */
    private void formatPrayerTime(int viewId, String time_date, String prayer_time) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            Date d = Calendar.getInstance().getTime();
            Date timeDate = dateFormat.parse(time_date + " " + prayer_time);
            TextView field = rootView.findViewById(viewId);
            if (d.after(timeDate))
                field.setTextColor(Color.GRAY);
            else
                field.setTextColor(Color.BLACK);
        } catch (Exception e) {
            Log.e("Times", "formatPrayerTime... " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void initNextTime() {
        try {
            Database db = new Database(getActivity().getBaseContext());
            // The next prayer is computed from prayers, so initTimes must run before this method.
            Prayer nextPrayer = db.getNextPrayerTime(prayers);
            db.close();

            ((TextView) rootView.findViewById(R.id.nextTimeName)).setText(nextPrayer.getName());
            ((TextView) rootView.findViewById(R.id.nextTimeField)).setText(nextPrayer.getTime());

            // With more than 1 minute left the plural label is used; 1 or fewer, including 0, uses
            // the singular label.
            int minutes = nextPrayer.getRemainingMinutes();

            if(minutes > 1)
                ((TextView) rootView.findViewById(R.id.nextTimePeriod)).setText(getString(R.string.label_after) + " " + minutes + " " + getString(R.string.label_minutes));
            else
                ((TextView) rootView.findViewById(R.id.nextTimePeriod)).setText(getString(R.string.label_after) + " " + minutes + " " + getString(R.string.label_minute));

            // The service receives the next prayer as an extra, so the widget shows what this
            // screen shows.
            Intent widgetUpdate = new Intent(getActivity(), UpdateWidget.class);
            widgetUpdate.putExtra("prayer", nextPrayer);
            getActivity().getBaseContext().startService(widgetUpdate);

        } catch (Exception e) {
            Log.e("Times", "initNextTime... " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void initTimes() {
        try {
            Database db = new Database(getActivity().getBaseContext());
            // The day is read from calendar, so a custom date chosen by broadcast or gesture is
            // what is loaded.
            prayers = db.getPrayers(calendar.getTime());
            db.close();

            ((TextView) rootView.findViewById(R.id.dateField)).setText(prayers.get("data"));
            ((TextView) rootView.findViewById(R.id.hixhriField)).setText(prayers.get("hixhri"));
            ((TextView) rootView.findViewById(R.id.imsakuField)).setText(prayers.get("imsaku"));
            formatPrayerTime(R.id.imsakuField, prayers.get("data"), prayers.get("imsaku"));
            ((TextView) rootView.findViewById(R.id.sabahuField)).setText(prayers.get("sabahu"));
            formatPrayerTime(R.id.sabahuField, prayers.get("data"), prayers.get("sabahu"));
            ((TextView) rootView.findViewById(R.id.lindjaDiellitField)).setText(prayers.get("lindja_diellit"));
            formatPrayerTime(R.id.lindjaDiellitField, prayers.get("data"), prayers.get("lindja_diellit"));
            ((TextView) rootView.findViewById(R.id.drekaField)).setText(prayers.get("dreka"));
            formatPrayerTime(R.id.drekaField, prayers.get("data"), prayers.get("dreka"));
            ((TextView) rootView.findViewById(R.id.ikindiaField)).setText(prayers.get("ikindia"));
            formatPrayerTime(R.id.ikindiaField, prayers.get("data"), prayers.get("ikindia"));
            ((TextView) rootView.findViewById(R.id.akshamiField)).setText(prayers.get("akshami"));
            formatPrayerTime(R.id.akshamiField, prayers.get("data"), prayers.get("akshami"));
            ((TextView) rootView.findViewById(R.id.jaciaField)).setText(prayers.get("jacia"));
            formatPrayerTime(R.id.jaciaField, prayers.get("data"), prayers.get("jacia"));
            ((TextView) rootView.findViewById(R.id.gjatesiaDitesField)).setText(prayers.get("gjatesia_dites"));

            ((TextView) rootView.findViewById(R.id.countryField)).setText(
                    preferences.getString("country_name", "Kosovë") + ", " + preferences.getString("city_name", "Prishtinë"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
