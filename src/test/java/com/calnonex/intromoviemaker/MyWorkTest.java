/*
 * Tests the saved-videos screen opened from the first splash screen: how it lists videos, the
 * player it opens, sharing, and deleting with a confirm dialog. Before each test the host's ffmpeg
 * makes two real clips in the app folder. Their modified times are set 100,000,000 seconds apart,
 * so the listing order depends only on those times. Each test clicks a grid cell and takes the
 * next started activity as Video_Player. The delete test pauses and later resumes the list to see
 * it refresh.
 */
package com.calnonex.intromoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.VideoView;

import com.calnonex.intromoviemaker.gigantic_splash.radiant_FirstSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    File older, newer;
    ActivityController<radiant_MyWork> myWork;

    /**
     * Runs ffmpeg found on the PATH, with lavfi generating a solid 320x180 clip one second long,
     * encoded with libx264 in yuv420p. -y overwrites any leftover file, and inheritIO sends
     * ffmpeg's errors to the test output. A non-zero exit fails the setup. The modified time is in
     * milliseconds since the epoch.
     */
    static File video(String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Intro Movie Maker/" + name);
        file.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=320x180:d=1",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", file.getAbsolutePath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void openMyWork() throws Exception {
        older = video("video_1.mp4", 1_000_000_000_000L);
        newer = video("video_2.mp4", 1_100_000_000_000L);
        // setup() creates, starts and resumes the splash screen before its mywork button is
        // clicked.
        Robolectric.buildActivity(radiant_FirstSplashActivity.class).setup().get().findViewById(R.id.mywork).performClick();
        myWork = AppFlow.next(radiant_MyWork.class);
    }

    @Test
    public void listsTheVideosNewestFirstAndPlaysPausesAndSharesOne() {
        assertEquals(2, myWork.get().workAdapter.getCount());
        // The later modified time comes first.
        assertEquals(newer.getAbsolutePath(), myWork.get().filePaths.get(0));
        ((GridView) myWork.get().findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        Video_Player player = AppFlow.next(Video_Player.class).get();
        assertEquals(older.getAbsolutePath(), player.videoPath);
        VideoView video = player.findViewById(R.id.bg_video);
        // Playback begins as soon as the player opens.
        assertTrue(video.isPlaying());

        player.findViewById(R.id.play_pause).performClick();
        assertFalse(video.isPlaying());
        player.findViewById(R.id.play_pause).performClick();
        assertTrue(video.isPlaying());

        player.findViewById(R.id.share).performClick();
        Intent chooser = AppFlow.app().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(older.getAbsolutePath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void deleteAsksFirstAndOnlyYesRemovesTheVideo() {
        ((GridView) myWork.get().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // The list is paused here so that resume() below runs its resume path again and reloads
        // the list.
        myWork.pause();
        Video_Player player = AppFlow.next(Video_Player.class).get();
        player.findViewById(R.id.delete).performClick();
        // The negative button is pressed first. Idling the main looper runs any work the dialog
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering no keeps the file and leaves the player open.
        assertTrue(newer.exists());
        assertFalse(player.isFinishing());

        player.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete !", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering yes removes the file and finishes the player.
        assertFalse(newer.exists());
        assertTrue(player.isFinishing());

        myWork.resume();
        // After resuming, only the older video is left.
        assertEquals(1, myWork.get().workAdapter.getCount());
        assertEquals(older.getAbsolutePath(), myWork.get().filePaths.get(0));
    }
}
