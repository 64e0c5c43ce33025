/*
 * Schedules the daily prayer alerts as AlarmManager broadcasts to PrayerReceiver and handles what
 * those alarms carry. setNotifications reads today's times from Database, builds one Prayer per
 * time and hands each to set, which arms the main alarm and then calls setPre for an earlier
 * reminder; it ends by arming a daily SET_SCHEDULER alarm. show takes one fired alarm intent,
 * filters it through the default shared preferences and posts the notification, possibly starting
 * the adhan player and the silent-mode timer. Request codes keep the alarms apart: the prayer id
 * for main alerts, id + 100 for reminders, 100 for restoring the ringer and 1000 for the
 * scheduler. Exceptions inside the try blocks are printed and swallowed, never passed to callers.
 */
package com.evnenor.takvimi.logics;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.activities.Player;
import com.evnenor.takvimi.activities.Splash;
import com.evnenor.takvimi.helper.Database;
import com.evnenor.takvimi.receivers.PrayerReceiver;
import com.evnenor.takvimi.services.UpdateWidget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class PrayerNotification {
    /**
     * Arms one wakeup alarm for the prayer, then its reminder. The request code is the prayer id,
     * so different prayers get separate PendingIntents, and rescheduling the same prayer replaces
     * its earlier alarm instead of adding one.
     */
    public static void set(Context context, Prayer prayer) {
        try {
            // Skip prayers whose time has already passed
            if (prayer.getCalendar().before(Calendar.getInstance())) {
                return;
            }

            // Prepare notification pending intent
            Bundle bundle = new Bundle();
            // The whole Prayer travels in a nested Bundle under "prayer"; show reads it back the
            // same way with getBundleExtra and getSerializable.
            bundle.putSerializable("prayer", prayer);

            Intent intent = new Intent(context, PrayerReceiver.class);
            intent.setAction("SHOW_NOTIFICATION");
            intent.putExtra("prayer", bundle);
            // show uses this extra as the notification id, so each prayer's notification replaces
            // only its own earlier one.
            intent.putExtra("id", prayer.getId());

            PendingIntent pending = PendingIntent.getBroadcast(context, prayer.getId(), intent, PendingIntent.FLAG_IMMUTABLE);

            // Set time and notification
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // setPre, reached next, changes this Prayer's name and description, so it runs only
            // after the main PendingIntent has been built from the unchanged prayer.
            alarmManager.set(AlarmManager.RTC_WAKEUP, prayer.getCalendar().getTimeInMillis(), pending);

            // Set pre notification
            setPre(context, prayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms a reminder alarm the configured number of minutes before the prayer, with a fixed title
     * and the prayer's description followed by the lead time.
     */
    public static void setPre(Context context, Prayer prayer) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            Calendar calendar = prayer.getCalendar();

            // The lead time is a string preference, default "15"; for a prayer at 12:30 with "15"
            // the reminder falls at 12:15. A non-numeric value throws NumberFormatException, which
            // the catch swallows, so no reminder is set.
            calendar.add(Calendar.MINUTE, -Integer.parseInt(pref.getString("pre_notification_time", "15")));

            // Skip if the pre notification time has already passed
            if (calendar.before(Calendar.getInstance())) {
                return;
            }

            // The preference is read again for the text, so the minutes shown match the offset
            // applied above.
            String description = prayer.getDescription() + " Pas " + pref.getString("pre_notification_time", "15") + " minutash.";

            // These setters change the Prayer the caller passed in, so a caller that reuses it
            // afterwards sees the reminder name and description.
            prayer.setName("Njoftim");
            prayer.setDescription(description);

            // Prepare notification pending intent
            Bundle bundle = new Bundle();
            bundle.putSerializable("prayer", prayer);

            Intent intent = new Intent(context, PrayerReceiver.class);
            intent.setAction("SHOW_PRE_NOTIFICATION");
            intent.putExtra("prayer", bundle);
            // Adding 100 gives the reminder its own notification id and request code, so it
            // neither cancels the main alarm nor replaces its notification, as long as prayer ids
            // stay below 100.
            intent.putExtra("id", prayer.getId() + 100);

            PendingIntent pending = PendingIntent.getBroadcast(context, prayer.getId() + 100, intent, PendingIntent.FLAG_IMMUTABLE);

            // Set time and notification
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms a repeating alarm that first fires one second after the coming midnight, e.g. called at
     * 22:40 it fires at 00:00:01 next day, then about every 24 hours. The fixed request code 1000
     * means each call replaces the previous repeating alarm instead of stacking another.
     */
    public static void setScheduler(Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 1);

            Intent intent = new Intent(context, PrayerReceiver.class);
            intent.setAction("SET_SCHEDULER");

            PendingIntent pending = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds today's Prayer objects from the Database map for the current date and schedules each
     * through set, passing fullDate, the matching time string and the labels from string
     * resources.
     */
    public static void setNotifications(Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            String fullDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(calendar.getTime());
            Database database = new Database(context);
            HashMap<String, String> times = database.getPrayers(calendar.getTime());
            // The database is closed before scheduling; only the returned map is used after this.
            database.close();

            // An empty map throws to the catch below, so on this path nothing is scheduled and
            // setScheduler is not called.
            if (times.size() < 1) {
                throw new Exception("Unable to get prayers. Empty list!.");
            }

            Prayer prayer = new Prayer(PrayerTypes.FAJR, fullDate, times.get("imsaku"), context.getString(R.string.times_label_fajr), context.getString(R.string.times_label_fajr_description));
            PrayerNotification.set(context, prayer);

            prayer = new Prayer(PrayerTypes.MORNING, fullDate, times.get("sabahu"), context.getString(R.string.times_label_morning), context.getString(R.string.times_label_morning_description));
            PrayerNotification.set(context, prayer);

            prayer = new Prayer(PrayerTypes.SUNRISE, fullDate, times.get("lindja_diellit"), context.getString(R.string.times_label_sunrise), context.getString(R.string.times_label_sunrise_description));
            PrayerNotification.set(context, prayer);

            // On Fridays the DHUHR slot keeps its type but takes the times_label_xhuma title and
            // description.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                prayer = new Prayer(PrayerTypes.DHUHR, fullDate, times.get("dreka"), context.getString(R.string.times_label_xhuma), context.getString(R.string.times_label_xhuma_description));
            } else {
                prayer = new Prayer(PrayerTypes.DHUHR, fullDate, times.get("dreka"), context.getString(R.string.times_label_dhuhr), context.getString(R.string.times_label_dhuhr_description));
            }
            PrayerNotification.set(context, prayer);

            prayer = new Prayer(PrayerTypes.ASR, fullDate, times.get("ikindia"), context.getString(R.string.times_label_asr), context.getString(R.string.times_label_asr_description));
            PrayerNotification.set(context, prayer);

            prayer = new Prayer(PrayerTypes.MAGHRIB, fullDate, times.get("akshami"), context.getString(R.string.times_label_maghrib), context.getString(R.string.times_label_maghrib_description));
            PrayerNotification.set(context, prayer);

            prayer = new Prayer(PrayerTypes.ISHAA, fullDate, times.get("jacia"), context.getString(R.string.times_label_ishaa), context.getString(R.string.times_label_ishaa_description));
            PrayerNotification.set(context, prayer);

            // Reached only when every set call above has run, so each full pass re-arms the daily
            // scheduler.
            setScheduler(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one fired alarm: refreshes the widget, applies the preference switches, then posts a
     * notification with vibration, lights and sound as configured.
     */
    public static void show(Context context, Intent intent) {
        try {
            // Update widget label
            PrayerNotification.updateWidgetNextTime(context);

            // Default preferences
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

            // Extract bundle
            String action = intent.getAction();
            // A missing bundle or prayer makes later calls throw, which the catch turns into a
            // silent no-op.
            Bundle bundle = intent.getBundleExtra("prayer");
            Prayer prayer = (Prayer) bundle.getSerializable("prayer");

            // Notifications are off
            if (!pref.getBoolean("notification", true)) {
                return;
            }

            // This prayer is off
            if (!pref.getBoolean("notification_" + prayer.getId(), true)) {
                return;
            }

            // Pre notifications are off
            if (action.equals("SHOW_PRE_NOTIFICATION") && !pref.getBoolean("pre_notification", false)) {
                return;
            }

            // Create and prepare notification view
            Intent intentToOpen = new Intent(context, Splash.class);

            PendingIntent pending = PendingIntent.getActivity(context, prayer.getId(), intentToOpen, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setContentTitle(prayer.getName());
            mBuilder.setContentText(prayer.getDescription());
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pending);

            if (pref.getBoolean("vibration", true)) {
                if (action.equals("SHOW_PRE_NOTIFICATION")) {
                    // Patterns alternate off and on times in milliseconds, starting with 0 ms off:
                    // the reminder vibrates once for 500 ms, the main alert twice.
                    mBuilder.setVibrate(new long[]{0, 500, 500});
                } else {
                    mBuilder.setVibrate(new long[]{0, 500, 500, 500, 500});
                }
            }

            if (pref.getBoolean("light", true)) {
                // Yellow light on for 3000 ms, then off for 3000 ms.
                mBuilder.setLights(Color.YELLOW , 3000, 3000);
            }

            // Audio manager
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringtoneMode = audio.getRingerMode();
            int phoneMode = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();

            // Allow only if modes are correct, else don't ring phone
            if (ringtoneMode != AudioManager.RINGER_MODE_SILENT && phoneMode == TelephonyManager.CALL_STATE_IDLE) {
                if (pref.getBoolean("sound", true)) {
                    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }

                // Only main alerts start the adhan player, and playAdhan applies its own
                // per-prayer opt-in.
                if (!action.equals("SHOW_PRE_NOTIFICATION")) {
                    PrayerNotification.playAdhan(context, prayer);
                }
            }

            // If this is main notification
            // If silent mode is allowed and the state is vibrate or ring, then set silent state.
            if (!action.equals("SHOW_PRE_NOTIFICATION") && pref.getBoolean("auto_silent", true) && ringtoneMode != AudioManager.RINGER_MODE_SILENT) {
                PrayerNotification.setSilentMode(context);
            }

            // Notify user
            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The intent's id extra, not the prayer id, keys the notification, so a reminder (id +
            // 100) and its main alert can show side by side; a missing extra falls back to 0.
            mNotifyMgr.notify(intent.getIntExtra("id", 0), mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a 5-second delay, sets the ringer to silent and arms a one-shot REMOVE_SILENT_MODE
     * broadcast "silent_time" minutes later, default "5"; called at 12:30:00, it silences at
     * 12:30:05 and sets the restore alarm for 12:35:05.
     */
    public static void setSilentMode(final Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (!pref.getBoolean("auto_silent", false)) {
            return;
        }

        try {
            // new Handler() binds to the calling thread's Looper and throws without one; the try
            // covers only creating and posting, not the Runnable's later run.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

                    // Prepare notification broadcast to remove silent mode
                    Calendar calendar = Calendar.getInstance();
                    // The restore time counts from when the Runnable runs, 5 seconds after this
                    // method was called.
                    calendar.add(Calendar.MINUTE, Integer.parseInt(pref.getString("silent_time", "5")));

                    Intent intent = new Intent(context, PrayerReceiver.class);
                    intent.setAction("REMOVE_SILENT_MODE");

                    PendingIntent pending = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    // Set time and notification
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sets the normal ringer mode, whatever mode was active before silencing.
     */
    public static void removeSilentMode(Context context) {
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the Player activity for this prayer only when "ezan_" plus its id is enabled; that
     * switch defaults to off.
     */
    public static void playAdhan(Context context, Prayer prayer) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

            if (!pref.getBoolean("ezan_" + prayer.getId(), false)) {
                return;
            }
            Intent intent = new Intent(context, Player.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
            // Activity; CLEAR_TOP brings an existing Player forward by finishing activities above
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", prayer.getId());
            intent.putExtra("name", prayer.getName());
            intent.putExtra("description", prayer.getDescription());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateWidgetNextTime(Context context) {
        try {
            // Starts the UpdateWidget service with a bare intent; a failure to start it is printed
            // and ignored.
            Intent widgetIntent = new Intent(context, UpdateWidget.class);
            context.startService(widgetIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
