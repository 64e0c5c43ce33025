/*
 * Plays a bundled adhan recording in a full-screen player, showing the intent's "description"
 * extra as its title. onCreate finds the views and attaches the button listeners before it creates
 * the MediaPlayer, so every listener acts on the one mediaPlayer field. A handler loop refreshes
 * the seek bar and the time label once a second while the audio is playing. The loop ends by
 * itself once playback stops, and play restarts it. onDestroy clears any pending ticks before it
 * releases the player.
 */
package com.evnenor.takvimi.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.logics.PrayerTypes;
import com.evnenor.takvimi.view.TextField;

public class Player extends Activity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    private MediaPlayer mediaPlayer;
    private Handler handler = new Handler();
    private SeekBar songProgressBar;
    private TextView songCurrentDurationField;
    private TextView songTotalDurationField;
    private ImageButton btnPlay;
    private ImageButton btnForward;
    private ImageButton btnBackward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup failure is only printed. The activity stays open with whatever got built
        // before the failure, possibly with no player.
        try {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_player);

            songProgressBar = findViewById(R.id.songProgressBar);
            // The listener is attached before mediaPlayer exists, which is why onProgressChanged
            // checks it for null.
            songProgressBar.setOnSeekBarChangeListener(this);
            songCurrentDurationField = findViewById(R.id.songCurrentDurationLabel);
            songTotalDurationField = findViewById(R.id.songTotalDurationLabel);
            btnPlay = findViewById(R.id.btnPlay);
            btnForward = findViewById(R.id.btnForward);
            btnBackward = findViewById(R.id.btnBackward);

            initEvents();

            Intent intent = getIntent();
            TextField songTitleField = findViewById(R.id.songTitle);
            songTitleField.setText(intent.getStringExtra("description"));

            initMediaPlayer(intent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initMediaPlayer(Intent intent) {
        // An "id" extra of MORNING (2) selects adhan_fajr. A missing extra reads as 0 and plays the
        // regular adhan.
        if(intent.getIntExtra("id", 0) == PrayerTypes.MORNING) {
            mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.adhan_fajr);
        } else {
            mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.adhan);
        }

        // On completion only the button icon is reset. The progress loop stops on its next tick
        // because isPlaying is then false.
        mediaPlayer.setOnCompletionListener(this);
        // A partial wake lock keeps the CPU running while the audio plays with the screen off.
        mediaPlayer.setWakeMode(getBaseContext(), PowerManager.PARTIAL_WAKE_LOCK);

        mediaPlayer.start();
        btnPlay.setImageResource(R.drawable.btn_pause);
        // The bar's maximum is the duration in milliseconds, so progress values map straight to
        // seek positions.
        songProgressBar.setMax(mediaPlayer.getDuration());
        songTotalDurationField.setText(timeFormat(mediaPlayer.getDuration()));

        updateProgress();
    }

    private void initEvents() {
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btnPlay.setImageResource(R.drawable.btn_play);
                } else {
                    mediaPlayer.start();
                    btnPlay.setImageResource(R.drawable.btn_pause);
                    // Resuming must restart the loop, because the last tick during the pause saw
                    // isPlaying false and posted nothing more.
                    updateProgress();
                }
            }
        });

        btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                int fiveSeconds = 5000;

                // Clamps to the end. For example, at 58,000 of 60,000 ms, 63,000 would pass the
                // end, so playback seeks to 60,000.
                if(currentPosition + fiveSeconds > mediaPlayer.getDuration()){
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                } else {
                    mediaPlayer.seekTo(currentPosition + fiveSeconds);
                }
            }
        });

        btnBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                int fiveSeconds = 5000;

                // Clamps to the start. For example, at 3,000 ms, 3,000 - 5,000 gives -2,000, so
                // playback seeks to 0.
                if(currentPosition - fiveSeconds < 0){
                    mediaPlayer.seekTo(0);
                } else {
                    mediaPlayer.seekTo(currentPosition - fiveSeconds);
                }
            }
        });
    }

    /**
     * Each tick posts a new Runnable one second later, and only while playing. The first tick that
     * finds playback stopped ends the chain.
     */
    private void updateProgress() {
        songProgressBar.setProgress(mediaPlayer.getCurrentPosition());
        songCurrentDurationField.setText(timeFormat(mediaPlayer.getCurrentPosition()));

        if (mediaPlayer.isPlaying()) {
            Runnable updater = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                }
            };

            handler.postDelayed(updater, 1000);
        }
    }

    /**
     * Gives "MM:SS" from milliseconds, with whole hours dropped by the modulo. For example,
     * 125,000 ms gives 2 minutes and 5 seconds, shown as "02:05", and 3,725,000 ms also shows
     * "02:05".
     */
    private String timeFormat(int time) {
        int minutes = (time % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((time % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return new StringBuilder(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds)).toString();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags seek the player. The setProgress calls made by updateProgress arrive
        // with b false, so they don't seek back into playback.
        if(b && mediaPlayer != null) {
            mediaPlayer.seekTo(i);
            songCurrentDurationField.setText(timeFormat(mediaPlayer.getCurrentPosition()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress loop, then frees the player and its wake lock.
        handler.removeCallbacksAndMessages(null);
        if(mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        btnPlay.setImageResource(R.drawable.btn_play);
    }
}
