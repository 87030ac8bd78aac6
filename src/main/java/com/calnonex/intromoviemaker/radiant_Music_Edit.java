/*
 * Lets the user hear one song before adopting it. onCreate reads the path from the "mp" extra,
 * labels it with the file name, and wires back, play and done. togglePlay lazily creates one
 * MediaPlayer held in a field and flips it between start and pause. stopMusic releases the player
 * and nulls the field, so a later toggle builds a fresh one. Both exits call stopMusic first.
 */
package com.calnonex.intromoviemaker;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays the song named by the "mp" extra. Done copies it into the temp folder as my_music.mp3, the
 * music of the preview and the video, and returns RESULT_OK; back changes nothing.
 */
public class radiant_Music_Edit extends AppCompatActivity {
    ImageView backButton, doneButton, playButton;
    TextView titleView, songName;
    MediaPlayer mediaPlayer;
    String songPath;
    int screenWidth, screenHeight;

    public void resizeViews() {
        // Back and done share one square params object, 60 px on the 1080-px design and centred in
        // their parents; play gets its own 178-px one. On a 720-px screen these are 40 and 118 px.
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(screenWidth * 60 / 1080, screenWidth * 60 / 1080);
        rlparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(rlparams);
        doneButton.setLayoutParams(rlparams);
        rlparams = new RelativeLayout.LayoutParams(screenWidth * 178 / 1080, screenWidth * 178 / 1080);
        rlparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playButton.setLayoutParams(rlparams);
    }

    /**
     * Plays from the start, or pauses when playing. A song the player can't read stays silent.
     */
    public void togglePlay() {
        try {
            // The player is built only on the first tap; prepare() runs synchronously here before
            // the first start().
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(songPath);
                mediaPlayer.prepare();
            }
            // A paused player resumes from where it paused on the next tap; the icon always shows
            // the action the next tap will take.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.sc6_play);
            } else {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.sc6_pause);
            }
        } catch (Exception e) {
            Log.e("Music_Edit", e.toString());
        }
    }

    /**
     * Releases the player and clears the field; a second call, or a call before any play, does
     * nothing.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        stopMusic();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiant_activity_music_edit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        playButton = findViewById(R.id.play_pause);
        songName = findViewById(R.id.song_name);
        songPath = getIntent().getStringExtra("mp");
        // getName keeps only the last path segment for the label.
        songName.setText(new File(songPath).getName());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Released before copying so playback doesn't go on after finish().
                stopMusic();
                File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name)
                        + "/" + getString(R.string.temp_folder));
                // Creates the app and temp folders when needed; the result is ignored, so existing
                // folders are fine.
                folder.mkdirs();
                try {
                    // The copy always gets the fixed name my_music.mp3, whichever song was picked.
                    EditPreviewActivity.writeFile(new File(folder, "my_music.mp3"), new FileInputStream(songPath), true);
                } catch (IOException e) {
                    Log.e("Music_Edit", e.toString());
                }
                // Reached whether or not the copy threw, since an IOException above is only
                // logged.
                setResult(RESULT_OK);
                finish();
            }
        });
        // One Typeface loaded from assets is shared by both labels.
        Typeface font = Typeface.createFromAsset(getAssets(), "Junegull.ttf");
        titleView.setTypeface(font);
        songName.setTypeface(font);
        resizeViews();
    }
}
