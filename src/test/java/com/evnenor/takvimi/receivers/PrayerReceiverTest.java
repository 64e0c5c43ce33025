/*
 * Drives PrayerReceiver directly with intents under Robolectric and inspects shadow alarm,
 * notification, audio and service state. The scheduling test compares alarms with times read from
 * the same Database. The display tests read the first posted notification through shown(). The
 * silent-mode test advances the main looper, then replays the restore alarm's saved intent.
 */
package com.evnenor.takvimi.receivers;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import com.evnenor.takvimi.helper.Database;
import com.evnenor.takvimi.logics.PrayerNotification;
import com.evnenor.takvimi.services.UpdateWidget;
import java.text.SimpleDateFormat;
import java.time.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class PrayerReceiverTest {
    private final Application app = app();
    private final PrayerReceiver receiver = new PrayerReceiver();

    @Test
    public void schedulesRemainingPrayersOnSchedulerAndBoot() throws Exception {
        // Index i maps to alarm request code i + 1, and to i + 101 for its advance alarm.
        String[] keys = {"imsaku", "sabahu", "lindja_diellit", "dreka", "ikindia", "akshami", "jacia"};
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Database db = new Database(app);
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // The scheduler action and boot completion must both produce the same alarm set.
        for (String action : new String[]{"SET_SCHEDULER", Intent.ACTION_BOOT_COMPLETED}) {
            awayFromMinuteEdge();
            long now = System.currentTimeMillis();
            Map<String, String> t = db.getPrayers(new Date(now));
            receiver.onReceive(app, new Intent(action));
            Map<Integer, Long> want = new HashMap<>(), got = new HashMap<>();
            for (int i = 0; i < 7; i++) {
                // The first 11 characters give today's dd-MM-yyyy plus a space, and the HH:mm time
                // is appended, e.g. 11-03-2024 05:42.
                long at = f.parse(f.format(now).substring(0, 11) + t.get(keys[i])).getTime();
                if (at > now) want.put(i + 1, at);
                // Advance alarms are expected 900000 ms, 15 minutes, before each prayer, and only
                // while that point is still ahead.
                if (at - 900000 > now) want.put(i + 101, at - 900000);
            }
            Map<Integer, ScheduledAlarm> alarms = alarms(app);
            // Cancelling every alarm leaves the next action's pass starting from an empty
            // schedule.
            alarms.values().forEach(a -> am.cancel(a.operation));
            // Code 1000 is the daily repeating alarm; removing it leaves only prayer alarms to
            // compare.
            ScheduledAlarm daily = alarms.remove(1000);
            daily.operation.send(); // the first midnight leaves it for the next
            assertFalse(shadowOf(daily.operation).isCanceled());
            long midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            // Truncated to whole seconds, the daily alarm must fire one second after the next
            // midnight and repeat every day.
            assertEquals(midnight + 1000, daily.triggerAtTime / 1000 * 1000);
            assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
            alarms.forEach((code, a) -> got.put(code, a.triggerAtTime));
            assertEquals(action, want, got);
        }
    }

    @Test
    public void showsNotificationAndRefreshesWidget() {
        receiver.onReceive(app, show("SHOW_NOTIFICATION", prayer(4, 0)));
        // Fields are title, text, vibration pattern, LED colour and sound; with default
        // preferences that is a five-step pattern, yellow light and the system notification sound.
        assertEquals("P4 D4 [0, 500, 500, 500, 500] " + Color.YELLOW + " " + Settings.System.DEFAULT_NOTIFICATION_URI, shown());
        assertEquals(UpdateWidget.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pre_notification", true)
                .putBoolean("light", false).putBoolean("sound", false).commit();
        receiver.onReceive(app, show("SHOW_PRE_NOTIFICATION", prayer(5, 15)));
        // With light and sound off, the advance notice has a three-step pattern, ledARGB 0 and no
        // sound.
        assertEquals("P5 D5 [0, 500, 500] 0 null", shown());
    }

    @Test
    public void scheduledNotificationsDoNotReplaceEachOther() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pre_notification", true).commit();
        // Two prayers 30 minutes ahead give a main and an advance alarm each; four notifications
        // after replaying them shows that none replaced another.
        PrayerNotification.set(app, prayer(3, 30));
        PrayerNotification.set(app, prayer(4, 30));
        for (ScheduledAlarm a : alarms(app).values()) receiver.onReceive(app, shadowOf(a.operation).getSavedIntent());
        assertEquals(4, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /**
     * Summarises the first posted notification in the space-separated form the assertions compare.
     */
    private String shown() {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        return shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText() + " " + Arrays.toString(n.vibrate) + " " + n.ledARGB + " " + n.sound;
    }

    @Test
    public void autoSilentThenRestore() {
        // silent_time 10 is minutes, so the restore alarm is expected about 600000 ms ahead.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_silent", true)
                .putString("silent_time", "10").commit();
        AudioManager audio = app.getSystemService(AudioManager.class);
        receiver.onReceive(app, show("SHOW_NOTIFICATION", prayer(6, 0)));
        // The ringer stays normal until the main looper runs for five seconds.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        long before = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Request code 100 holds the restore alarm, bounded by clock readings taken before and
        // after the idle, each plus ten minutes.
        ScheduledAlarm a = alarms(app).get(100);
        assertTrue(a.triggerAtTime >= before + 600000 && a.triggerAtTime <= System.currentTimeMillis() + 600000);
        receiver.onReceive(app, shadowOf(a.operation).getSavedIntent());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
