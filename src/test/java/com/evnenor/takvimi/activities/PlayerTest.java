/*
 * Drives the adhan Player activity using Robolectric's MediaPlayer shadow, which reports a
 * 60-second length for the registered resource. The first test starts Player the way
 * PrayerReceiver does for prayer 2 with adhan on. It then checks play and pause, five-second
 * skips, dragging the progress bar, and release on destroy. The second test checks that skips stop
 * at 0 and at the end. start must run before the other helpers, because it captures the
 * MediaPlayer that Player creates into mp.
 */
package com.evnenor.takvimi.activities;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.*;
import com.evnenor.takvimi.R;
import com.evnenor.takvimi.receivers.PrayerReceiver;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Created when the field is initialized, so every test's application already has the
     * phone-state permission.
     */
    private final Application app = app();
    private MediaPlayer mp;
    private ActivityController<Player> controller;
    private Player player;

    @Test
    public void adhanOpensPlayerThatPlaysPausesSkipsAndSeeks() {
        // With ezan_2 set to true, the receiver is expected to start Player for prayer 2.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ezan_2", true).commit();
        new PrayerReceiver().onReceive(app, show("SHOW_NOTIFICATION", prayer(2, 0)));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Player.class.getName(), i.getComponent().getClassName());
        // The extras come from prayer(2, 0): id 2, name P2 and description D2.
        assertEquals("2 P2 D2", i.getIntExtra("id", 0) + " " + i.getStringExtra("name") + " " + i.getStringExtra("description"));
        start(i, R.raw.adhan_fajr);
        assertPlaying(true);
        assertEquals("D2 00:00 01:00", text(R.id.songTitle) + " " + text(R.id.songCurrentDurationLabel) + " " + text(R.id.songTotalDurationLabel));
        click(R.id.btnPlay);
        assertPlaying(false);
        click(R.id.btnPlay);
        assertPlaying(true);
        // From 20 s, forward lands at 25 s and two steps back land at 15 s, so each skip is 5000
        // ms.
        shadowOf(mp).setCurrentPosition(20000);
        click(R.id.btnForward);
        assertEquals(25000, mp.getCurrentPosition());
        click(R.id.btnBackward);
        click(R.id.btnBackward);
        assertEquals(15000, mp.getCurrentPosition());
        drag(42000);
        assertEquals(42000, mp.getCurrentPosition());
        // The position was set to 42 s, so after one more second of playback the label reads
        // 00:43.
        tick();
        assertEquals("00:43", text(R.id.songCurrentDurationLabel));
        controller.destroy(); // closed while playing
        // END is the shadow's state after the player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void skipsClampToEndsAndLabelsFollow() {
        start(new Intent(app, Player.class).putExtra("id", 5), R.raw.adhan);
        shadowOf(mp).setCurrentPosition(3000);
        // From 3 s, a five-second step back would go below zero, so the pending seek is clamped to
        // 0.
        assertEquals(0, click(R.id.btnBackward));
        drag(58500);
        tick();
        assertEquals("00:59", text(R.id.songCurrentDurationLabel));
        // From 59.5 s, forward is clamped to the 60000 ms length and playback stops at the end.
        assertEquals(60000, click(R.id.btnForward));
        assertPlaying(false);
        tick();
        assertEquals("01:00", text(R.id.songCurrentDurationLabel));
    }

    private void start(Intent intent, int raw) {
        // Registers a 60000 ms length, with no preparation delay, for the resource URI Player is
        // expected to load.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Captures the next MediaPlayer that is created, so mp is the one Player uses.
        ShadowMediaPlayer.setCreateListener((m, s) -> mp = m);
        controller = Robolectric.buildActivity(Player.class, intent).setup();
        player = controller.get();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void assertPlaying(boolean on) {
        assertEquals(on, mp.isPlaying());
        ImageButton play = player.findViewById(R.id.btnPlay);
        assertEquals(on ? R.drawable.btn_pause : R.drawable.btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    private int click(int id) {
        player.findViewById(id).performClick();
        // The seek is read before the looper runs, while it is still pending.
        int seek = shadowOf(mp).getPendingSeek();
        shadowOf(Looper.getMainLooper()).idle();
        return seek;
    }

    private void drag(int ms) {
        // Calls the SeekBar listener directly with fromUser true, as a user's drag would.
        player.onProgressChanged(player.findViewById(R.id.songProgressBar), ms, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tick() {
        // Advances the looper clock by one second, running whatever Player posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
