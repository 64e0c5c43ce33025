/*
 * Checks that the widget update service fills every placed widget, not just the one named in the
 * update broadcast. The provider's onReceive starts the service, and its start intent is taken
 * from the shadow application and run through create and startCommand. Each widget's text, icon
 * and click target are then read back.
 */
package com.evnenor.takvimi.services;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.evnenor.takvimi.R;
import com.evnenor.takvimi.activities.Splash;
import com.evnenor.takvimi.helper.Database;
import com.evnenor.takvimi.logics.Prayer;
import com.evnenor.takvimi.providers.WidgetProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateWidgetTest {
    @Test
    public void everyWidgetShowsNextPrayerAndOpensSplash() throws Exception {
        Application app = app();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Two widgets exist but the broadcast names only the first, so the second being filled
        // shows the service updates all ids.
        int[] ids = widgets.createWidgets(WidgetProvider.class, R.layout.widget_provider, 2);
        new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{ids[0]}));
        awayFromMinuteEdge();
        // The expected prayer is read right before the service runs so both reads see the same
        // next prayer.
        Prayer next = new Database(app).getNextPrayerTime();
        Robolectric.buildService(UpdateWidget.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The icon is found by name, e.g. icon_5 for prayer 5.
        int icon = app.getResources().getIdentifier("icon_" + next.getId(), "drawable", app.getPackageName());
        for (int id : ids) {
            View v = widgets.getViewFor(id);
            String shown = "";
            for (int t : new int[]{R.id.widget_country, R.id.widget_city, R.id.widget_p_name, R.id.widget_p_time})
                shown += ((TextView) v.findViewById(t)).getText() + "|";
            // The four texts are joined with |; the city text carries a leading space.
            assertEquals("Kosovë| Prishtinë|" + next.getName() + "|" + next.getTime() + "|", shown);
            assertEquals(icon, shadowOf(((ImageView) v.findViewById(R.id.widget_p_icon)).getDrawable()).getCreatedFromResId());
            // Clicking the widget root must launch Splash.
            v.findViewById(R.id.relativeLayoutTakvimiWidget).performClick();
            assertEquals(Splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
