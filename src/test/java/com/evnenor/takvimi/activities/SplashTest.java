/*
 * Starts Splash and waits up to about ten seconds for it to open Main. It then checks the alarms
 * Splash left: a daily one with request code 1000, and the prayer and notice alarms for today in
 * Prishtinë. The loop sleeps and idles because Splash's work finishes in the background and then
 * posts to the main thread.
 */
package com.evnenor.takvimi.activities;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.widget.*;
import com.evnenor.takvimi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void schedulesTodaysNotificationsThenOpensMain() throws Exception {
        awayFromMidnight();
        long now = System.currentTimeMillis();
        var splash = Robolectric.buildActivity(Splash.class).setup().get();
        TextView info = splash.findViewById(R.id.textViewInfo);
        ProgressBar bar = splash.findViewById(R.id.progressBar);
        assertTrue(info.isShown() && bar.isShown());
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("Ngarkimi i njoftimeve...", info.getText().toString());
        // Progress 3 and the notices message are what Splash shows last before Main starts.
        assertEquals(3, bar.getProgress());

        String[] times = row("kosova", 1, day(0));
        boolean scheduler = false;
        for (var e : alarms(splash.getApplication()).entrySet()) {
            int code = e.getKey();
            ScheduledAlarm a = e.getValue();
            if (code == 1000) {
                // Code 1000 must repeat daily from one second past tomorrow's midnight.
                // triggerAtTime is cut to whole seconds to compare with millis.
                scheduler = a.interval == AlarmManager.INTERVAL_DAY && a.triggerAtTime / 1000 * 1000 == millis(1, "00:00:01");
            } else { // prayer 1-7, or its notice 15 minutes earlier 101-107
                // code % 100 picks the row column. For example, 4 is dreka and 104 is its notice,
                // 900000 ms (15 minutes) earlier. Every alarm must fall after the moment the test
                // began.
                long at = millis(0, times[code % 100]) - (code > 100 ? 900000 : 0);
                assertEquals(at, a.triggerAtTime);
                assertTrue(at >= now);
            }
        }
        assertTrue(scheduler);
    }
}
