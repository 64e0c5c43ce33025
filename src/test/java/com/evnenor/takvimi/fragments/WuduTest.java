/*
 * Checks under Robolectric that opening drawer item 4 of the main activity shows a page whose
 * first child is a visible text view holding the wudu_text string.
 */
package com.evnenor.takvimi.fragments;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;
import com.evnenor.takvimi.R;
import com.evnenor.takvimi.activities.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WuduTest {
    @Test
    public void drawerOpensWuduPage() throws Exception {
        Main main = openDrawerItem(4);
        // The page is the container's first child and the text its first child, so the test relies
        // on that layout order.
        ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.container)).getChildAt(0);
        TextView text = (TextView) page.getChildAt(0);
        assertEquals(main.getString(R.string.wudu_text), text.getText().toString());
        assertTrue(text.isShown());
    }
}
