/*
 * Keeps every home-screen widget of this provider current by starting the UpdateWidget service,
 * which draws the next prayer into each widget, whenever the system requests a widget update;
 * enabling and disabling do nothing.
 */
package com.evnenor.takvimi.providers;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evnenor.takvimi.services.UpdateWidget;

public class WidgetProvider extends AppWidgetProvider
{
    @Override
    public void onDisabled(Context context) {

    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // The ids passed in are ignored; all ids bound to this provider are queried, so one update
        // refreshes every placed widget.
        int[] widgets = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        Intent updateWidget = new Intent(context, UpdateWidget.class);
        updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgets);
        context.startService(updateWidget);
    }
}
