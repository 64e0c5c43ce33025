/*
 * Dispatches prayer broadcasts by action string to PrayerNotification: notification actions show a
 * notification from the intent's data, scheduler or boot actions reschedule all notifications, and
 * the silent-mode action undoes silent mode.
 */
package com.evnenor.takvimi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnenor.takvimi.logics.PrayerNotification;

public class PrayerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("SHOW_NOTIFICATION") || intent.getAction().equals("SHOW_PRE_NOTIFICATION")) {
            PrayerNotification.show(context, intent);
        }
        else if(intent.getAction().equals("SET_SCHEDULER") || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Boot completion is routed here as well, so the schedule is rebuilt after a device
            // restart.
            PrayerNotification.setNotifications(context);
        }
        else if(intent.getAction().equals("REMOVE_SILENT_MODE"))
        {
            PrayerNotification.removeSilentMode(context);
        }
    }
}
