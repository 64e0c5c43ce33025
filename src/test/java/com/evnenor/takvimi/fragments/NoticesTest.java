/*
 * Opens drawer row 1 and checks that the notices list shows five rows, whose date and text match
 * the shenimet table in id order. It then checks that a section rebuilt from its saved arguments
 * still lists five rows.
 */
package com.evnenor.takvimi.fragments;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import com.evnenor.takvimi.R;
import com.evnenor.takvimi.activities.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Test
    public void drawerItemOneListsTheNotices() throws Exception {
        Main main = openDrawerItem(1);
        ListView list = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.notices_listview);
        var notices = query("SELECT data, shenime FROM shenimet ORDER BY id");
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < notices.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(notices.get(i)[0], text(row, R.id.noticeDate));
            assertEquals(notices.get(i)[1], text(row, R.id.noticeText));
        }
        // Rebuilt through the no-argument constructor and its saved arguments, as the framework
        // does, the section must still load all five rows.
        list = recreate(main, Notices.class).findViewById(R.id.notices_listview);
        assertEquals(5, list.getAdapter().getCount());
    }
}
