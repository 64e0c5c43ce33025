/*
 * Checks how prayer notifications obey preferences and how PrayerNotification.set schedules
 * alarms. The first test feeds show intents to PrayerReceiver and counts the notifications posted.
 * The second reads alarms back from the shadow alarm manager, keyed by request code.
 */
package com.evnenor.takvimi.logics;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.preference.PreferenceManager;
import com.evnenor.takvimi.receivers.PrayerReceiver;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class PrayerNotificationTest {
    @Test
    public void showHonoursPreferenceGates() {
        Application app = app();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Each step is key, value, action, prayer id and expected count; preferences carry over,
        // so order matters: notification_4 blocks prayer 4 only, notification blocks all, and
        // pre-notifications also need pre_notification true.
        for (String step : new String[]{"notification_4 false SHOW_NOTIFICATION 4 0", "notification_4 false SHOW_NOTIFICATION 5 1",
                "notification false SHOW_NOTIFICATION 5 0", "notification true SHOW_PRE_NOTIFICATION 5 0",
                "pre_notification true SHOW_PRE_NOTIFICATION 5 1"}) {
            String[] s = step.split(" ");
            // Clearing first makes each count reflect only the current step.
            nm.cancelAll();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(s[0], Boolean.parseBoolean(s[1])).commit();
            new PrayerReceiver().onReceive(app, show(s[2], prayer(Integer.parseInt(s[3]), 0)));
            assertEquals(step, Integer.parseInt(s[4]), shadowOf(nm).getAllNotifications().size());
        }
    }

    @Test
    public void preNotificationTimeAndPastPrayers() {
        Application app = app();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pre_notification_time", "30").commit();
        Prayer p = prayer(5, 120);
        long at = p.getCalendar().getTimeInMillis();
        PrayerNotification.set(app, p);
        PrayerNotification.set(app, prayer(6, 20));
        PrayerNotification.set(app, prayer(7, -60));
        Map<Integer, ScheduledAlarm> a = alarms(app);
        // A prayer's own alarm uses its id and its advance alarm id + 100; prayer 6 gets no
        // advance alarm and prayer 7 none at all, as their points in time already lie before now.
        assertEquals(new HashSet<>(Arrays.asList(5, 105, 6)), a.keySet());
        assertEquals(at, a.get(5).triggerAtTime);
        // 30 minutes times 60000 ms puts the advance alarm 1,800,000 ms before the prayer.
        assertEquals(at - 30 * 60000, a.get(105).triggerAtTime);
        Intent pre = shadowOf(a.get(105).operation).getSavedIntent();
        Prayer q = (Prayer) pre.getBundleExtra("prayer").getSerializable("prayer");
        // The Prayer bundled in the advance intent is named Njoftim and its description states the
        // 30-minute lead.
        assertEquals("SHOW_PRE_NOTIFICATION Njoftim D5 Pas 30 minutash.", pre.getAction() + " " + q.getName() + " " + q.getDescription());
    }
}
