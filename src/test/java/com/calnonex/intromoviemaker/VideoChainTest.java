/*
 * Runs the editor's save path end to end: frames are captured, and then the host's ffmpeg builds
 * the final mp4. NATIVE graphics mode makes Robolectric draw real pixels, so captured frames hold
 * real content. One test checks the finished video with ffprobe. Another makes a capture batch
 * produce nothing and checks that capture still carries on. The last feeds in unreadable music and
 * checks that the save fails with a toast, with no video made and the frames kept.
 */
package com.calnonex.intromoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoChainTest {

    /**
     * ffprobe prints bare key=value lines, such as "width=1280" and "duration=4.000000", with no
     * section wrappers. Errors are merged into the same text. All output is read before waitFor,
     * so a full pipe cannot stall the process.
     */
    static String probe(File video) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,codec_name,width,height:format=duration", "-of", "default=nw=1",
                video.getAbsolutePath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    @Test
    public void doneWithALogoMakesTheVideoAndOpensThePlayer() throws Exception {
        // The device's decoder tells the clip's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ActivityController<EditPreviewActivity> editor = AppFlow.openEditor(0);
        editor.get().findViewById(R.id.logos).performClick();
        radiant_LogosActivity logos = AppFlow.openForResult(editor, radiant_LogosActivity.class).get();
        ((GridView) logos.findViewById(R.id.logo_list)).performItemClick(null, 0, 0);
        AppFlow.returnResult(editor, logos);

        editor.get().findViewById(R.id.done).performClick();
        // The video is built off the test thread, so this waits until some activity has been
        // started.
        AppFlow.waitFor(() -> AppFlow.app().peekNextStartedActivity() != null, 120);

        Intent player = AppFlow.app().getNextStartedActivity();
        assertEquals(Video_Player.class.getName(), player.getComponent().getClassName());
        // The "path" extra names the output file.
        File video = new File(player.getStringExtra("path"));
        File appFolder = new File(Environment.getExternalStorageDirectory(), "Intro Movie Maker");
        assertEquals(appFolder, video.getParentFile());
        assertTrue(video.getName().matches("video_\\d+\\.mp4"));
        // The Temp folder is gone after a successful save.
        assertFalse(new File(appFolder, "Temp").exists());
        String info = probe(video);
        // The probe output is the failure message, so a mismatch shows what ffprobe saw.
        assertTrue(info, info.contains("codec_name=h264") && info.contains("width=1280") && info.contains("height=720"));
        assertTrue(info, info.contains("codec_type=audio"));
        // (?s) lets .* span lines, so only the number after "duration=" is left. For example
        // "duration=4.021000" gives 4.021, which passes within 0.5 of 4.
        float seconds = Float.parseFloat(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        assertEquals(4, seconds, 0.5);
    }

    @Test
    public void captureGoesOnAfterABatchThatCapturesNothing() throws Exception {
        EditPreviewActivity editor = AppFlow.openEditor(0).get();
        ViewGroup.LayoutParams size = editor.saveLayout2.getLayoutParams();
        // With no size, each capture of a batch throws.
        editor.saveLayout2.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        AppFlow.waitFor(() -> editor.saveLayout2.getWidth() == 0, 10);
        AsyncTask<?, ?, ?> before = editor.frameCaptureTask;
        // The first change of frameCaptureTask is a batch started after the shrink. The second
        // change proves that another batch followed that empty one.
        AppFlow.waitFor(() -> editor.frameCaptureTask != before, 10);
        AsyncTask<?, ?, ?> empty = editor.frameCaptureTask;
        AppFlow.waitFor(() -> editor.frameCaptureTask != empty, 10);

        editor.saveLayout2.setLayoutParams(size);
        // Once the size is restored, capture runs through to the end and sets the static
        // framesSaved flag.
        AppFlow.waitFor(() -> EditPreviewActivity.framesSaved, 60);
    }

    @Test
    public void aSongThatCantBeReadEndsTheSaveWithNoVideoAndKeepsTheFrames() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        EditPreviewActivity editor = AppFlow.openEditor(0).get();
        AppFlow.waitFor(() -> editor.isPlaying, 10);
        // The music is no audio that ffmpeg can read.
        Files.write(new File(EditPreviewActivity.musicPath).toPath(), "not audio".getBytes());
        editor.findViewById(R.id.done).performClick();
        // The closing progress dialog marks the end of the save attempt, whether it succeeded or
        // failed.
        AppFlow.waitFor(() -> !editor.progressDialog.isShowing(), 120);

        // No activity started, so no player opened.
        assertNull(AppFlow.app().getNextStartedActivity());
        assertEquals("Unable To Create Video", ShadowToast.getTextOfLatestToast());
        File appFolder = new File(Environment.getExternalStorageDirectory(), "Intro Movie Maker");
        // The captured frames stay in Temp/temp, 60 of them.
        assertEquals(60, new File(appFolder, "Temp/temp").list().length);
        assertFalse(Arrays.stream(appFolder.list()).anyMatch(name -> name.startsWith("video_")));
    }
}
