/*
 * Walks every drawer row and checks its title, subtitle and icon. It then opens the row and checks
 * which section fills the container and what the toolbar title and logo show. Row 0 is already
 * shown after start, so it is not clicked.
 */
package com.evnenor.takvimi.activities;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.*;
import com.evnenor.takvimi.R;
import com.evnenor.takvimi.fragments.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void drawerListsSectionsAndOpensTheChosenOne() throws Exception {
        Main main = main();
        var list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        String[] titles = {"Kohët e namazit", "Shënime", "Parametrat", "Kibla", "Abdesi"};
        String[] subtitles = {"Kohët e sotme", "Shënime të ndryshme", "Qyteti dhe njoftimet", "Drejtimi i Kibles", "Si merret abdesi"};
        int[] icons = {R.drawable.icon_time, R.drawable.icon_note, R.drawable.icon_settings, R.drawable.icon_qibla, R.drawable.icon_wudu};
        // Row 2 opens the Preferences activity instead of a section, so Notices, opened by row 1,
        // is still expected in the container.
        Class<?>[] sections = {Times.class, Notices.class, Notices.class, Qibla.class, Wudu.class};
        // The support action bar is a Toolbar with appcompat's action_bar id, which is how its
        // logo is read.
        var bar = (androidx.appcompat.widget.Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar);
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], text(row, R.id.drawer_item_title));
            assertEquals(subtitles[i], text(row, R.id.drawer_item_subtitle));
            // getCreatedFromResId gives the drawable resource the row's ImageView was loaded from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.drawer_item_icon)).getDrawable()).getCreatedFromResId());
            if (i > 0) list.performItemClick(row, i, i); // 0 is shown on start
            idle();
            assertEquals(sections[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            int shown = i == 2 ? 1 : i; // Preferences leaves the section before it in place
            assertEquals(titles[shown], main.getSupportActionBar().getTitle().toString());
            assertEquals(icons[shown], shadowOf(bar.getLogo()).getCreatedFromResId());
            assertTrue(bar.isShown());
            // Only row 2 starts an activity. getNextStartedActivity also takes it off
            // Robolectric's queue.
            if (i == 2) assertEquals(Preferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
