/*
 * Plays one video file whose path arrives in the "path" extra, and lets the user pause, share or
 * delete it. onCreate finds the views, starts playback at once and grabs an early frame as a
 * thumbnail. onPause and the play/pause button then switch between that thumbnail, used as the
 * view background, and the live video. Deleting and the back button both end in onBackPressed,
 * which stops playback before the activity closes.
 */
package com.calnonex.intromoviemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class Video_Player extends Activity {
    VideoView videoView;
    String videoPath;
    ImageView shareButton, deleteButton, backButton, playPauseButton;
    int screenWidth, screenHeight;
    LinearLayout sdLayout;
    TextView titleView;
    /**
     * Frame taken from the video in onCreate and used as the VideoView background in onPause; it
     * stays null if the metadata retriever throws.
     */
    Bitmap thumbnail;
    private LinearLayout adLayout;

    /**
     * Static helper that builds a medium-rectangle AdMob banner with the unit id from the
     * admob_banner string resource, requests an ad and appends the view to the given layout;
     * onCreate calls it right after setContentView, so the container has been found.
     */
    public static void loadBannerAd(Context context, LinearLayout adLayout) {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(context.getResources().getString(R.string.admob_banner));

        mAdView.loadAd(new AdRequest.Builder().build());
        adLayout.addView(mAdView);
    }

    /**
     * Sizes controls against a 1080-pixel-wide design: each dimension is screenWidth times the
     * design size divided by 1080, multiplied first so integer division loses less. On a 720-pixel
     * screen the back button gets 720*60/1080 = 40 px and play/pause 720*117/1080 = 78 px.
     */
    public void resizeViews() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth * 60 / 1080, screenWidth * 60 / 1080);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(rlp);

        rlp = new RelativeLayout.LayoutParams(screenWidth * 117 / 1080, screenWidth * 117 / 1080);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        playPauseButton.setLayoutParams(rlp);

        // Delete and share get the same 60 by 65 params object, so the two always match in size.
        rlp = new RelativeLayout.LayoutParams(screenWidth * 60 / 1080, screenWidth * 65 / 1080);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        deleteButton.setLayoutParams(rlp);
        shareButton.setLayoutParams(rlp);

        LinearLayout.LayoutParams linp = new LinearLayout.LayoutParams(screenWidth * 277 / 1080, screenWidth * 112 / 1080);
        linp.gravity = Gravity.RIGHT;
        // The share/delete row sits at the right with a top margin of 150 design units, which is
        // 100 px on a 720-pixel screen.
        linp.setMargins(0, screenWidth * 150 / 1080, 0, 0);
        sdLayout.setLayoutParams(linp);
    }

    @Override
    public void onBackPressed() {
        // The VideoView is stopped before the default handling finishes the activity; the back
        // button and a confirmed delete also come through here.
        videoView.stopPlayback();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        adLayout = findViewById(R.id.native_ad_container);
        loadBannerAd(this, adLayout);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView = findViewById(R.id.bg_video);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);
        backButton = findViewById(R.id.back);
        sdLayout = findViewById(R.id.sdlay);
        titleView = findViewById(R.id.title);

        playPauseButton = findViewById(R.id.play_pause);

        // radiant_MyWork puts the absolute path of a saved file in this extra.
        videoPath = getIntent().getStringExtra("path");

        videoView.setVideoPath(videoPath);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                // When playback ends the icon shows play, and the next tap takes the else branch
                // of the play/pause handler, which restarts with start().
                playPauseButton.setImageResource(R.drawable.sc6_play);
            }
        });
        videoView.start();
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("file://" + new File(videoPath).getAbsolutePath()));
                startActivity(Intent.createChooser(shareIntent, "Share bg_video"));
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the thumbnail that onPause set as background, so the still image no
                // longer covers the playing video.
                videoView.setBackgroundDrawable(null);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.sc6_play);
                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.sc6_pause);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Calling onPause here pauses playback and shows the thumbnail and play icon while
                // the dialog is open.
                onPause();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Video_Player.this);
                alertDialogBuilder.setTitle("Confirm Delete !");
                alertDialogBuilder.setMessage("Are you sure to delete Video??");
                alertDialogBuilder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();

                                File file = new File(videoPath);
                                // File.delete returns false when nothing was removed; then no
                                // toast appears, but the player still closes on the next line.
                                boolean deleted = file.delete();
                                if (deleted) {
                                    Toast.makeText(Video_Player.this, "File Deleted", Toast.LENGTH_SHORT).show();
                                }
                                onBackPressed();
                            }
                        });

                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                alertDialogBuilder.show();

            }
        });
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // Takes the frame at 1000 microseconds (1 ms); any failure in this block is swallowed
            // and thumbnail stays null.
            thumbnail = retriever.getFrameAtTime(1000);
            retriever.release();
        } catch (Exception ex) {
            ex.toString();
        }
        Typeface font = Typeface.createFromAsset(getAssets(), "Junegull.ttf");
        titleView.setTypeface(font);
        resizeViews();
    }

    @Override
    public void onPause() {
        // Pausing, putting the thumbnail behind the video and resetting the icon means the user
        // comes back to a still frame and resumes through the button's else branch.
        videoView.pause();
        videoView.setBackgroundDrawable(new BitmapDrawable(thumbnail));
        playPauseButton.setImageResource(R.drawable.sc6_play);
        super.onPause();
    }

}
