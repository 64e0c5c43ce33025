/*
 * A short-lived service that redraws every widget of WidgetProvider with the next prayer's name,
 * time and icon plus the saved country and city. WidgetProvider starts it. The prayer comes from
 * the intent's serializable "prayer" extra when present, otherwise from a Database query. One
 * RemoteViews is built, filled and pushed to each widget id. Then the service stops itself.
 */
package com.evnenor.takvimi.services;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.activities.Splash;
import com.evnenor.takvimi.helper.Database;
import com.evnenor.takvimi.logics.Prayer;
import com.evnenor.takvimi.logics.PrayerTypes;
import com.evnenor.takvimi.providers.WidgetProvider;

public class UpdateWidget extends Service
{
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Context context = getBaseContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Starts empty so that, without an AppWidgetManager, the loop below draws nothing.
        int[] widgets = new int[0];

        ComponentName componentName = new ComponentName(context, WidgetProvider.class);
        if(appWidgetManager != null)
            widgets = appWidgetManager.getAppWidgetIds(componentName);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_provider);

        Intent i = new Intent(context, Splash.class);
        i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgets);
        // Tapping the widget root opens Splash; request code 0 with FLAG_IMMUTABLE gives every
        // widget the same unmodifiable PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.relativeLayoutTakvimiWidget, pIntent);

        Prayer prayer;

        // The intent can be null when the system restarts the service, so the database is used
        // then.
        if(intent != null && intent.getSerializableExtra("prayer") != null)
        {
            prayer = (Prayer) intent.getSerializableExtra("prayer");
        }

        else
        {
            Database db = new Database(context);
            prayer = db.getNextPrayerTime();
            // The database is closed right after the single query, since only the Prayer object is
            // kept.
            db.close();
        }

        // Each widget gets the same content, so the views are filled identically for every id.
        for(int widget: widgets)
        {
            remoteViews.setTextViewText(R.id.widget_country,sp.getString("country_name", "Kosovë"));
            remoteViews.setTextViewText(R.id.widget_city," " + sp.getString("city_name", "Prishtinë"));
            remoteViews.setTextViewText(R.id.widget_p_name, prayer.getName());
            remoteViews.setTextViewText(R.id.widget_p_time, prayer.getTime());

            // Maps the seven prayer types to icon_1 through icon_7; any other id leaves the icon
            // set in the layout.
            switch(prayer.getId())
            {
                case PrayerTypes.FAJR:
                    remoteViews.setImageViewResource(R.id.widget_p_icon, R.drawable.icon_1);
                    break;

                case PrayerTypes.MORNING:
                    remoteViews.setImageViewResource(R.id.widget_p_icon, R.drawable.icon_2);
                    break;

                case PrayerTypes.SUNRISE:
                    remoteViews.setImageViewResource(R.id.widget_p_icon, R.drawable.icon_3);
                    break;

                case PrayerTypes.DHUHR:
                    remoteViews.setImageViewResource(R.id.widget_p_icon, R.drawable.icon_4);
                    break;

                case PrayerTypes.ASR:
                    remoteViews.setImageViewResource(R.id.widget_p_icon, R.drawable.icon_5);
                    break;

                case PrayerTypes.MAGHRIB:
                    remoteViews.setImageViewResource(R.id.widget_p_icon, R.drawable.icon_6);
                    break;

                case PrayerTypes.ISHAA:
                    remoteViews.setImageViewResource(R.id.widget_p_icon, R.drawable.icon_7);
                    break;
            }

            if(appWidgetManager != null)
                appWidgetManager.updateAppWidget(widget, remoteViews);
        }

        // The widgets are drawn, so the service is done.
        stopSelf();

        return START_STICKY;
    }
}
