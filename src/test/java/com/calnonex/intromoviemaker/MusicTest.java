/*
 * Tests the music picker reached from the editor: which songs it lists, how search filters them,
 * and that a picked song becomes the preview's music. Before each test, mp3 files are written into
 * several folders of Robolectric's external storage, along with one file inside the app's own
 * folder and a text file. The editor then opens the picker, and the test waits for the list's
 * adapter to exist. A picked song travels from the list to the edit screen and back to the editor,
 * and results are returned in that same order.
 */
package com.calnonex.intromoviemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * Robolectric's external storage, which is where the app scans for songs.
     */
    File root = Environment.getExternalStorageDirectory();
    ActivityController<EditPreviewActivity> editor;
    ActivityController<radiant_MusicListActivity> list;

    /**
     * Creates missing parent folders first. The content is a single letter, so the bytes show
     * later which song was copied.
     */
    static void write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
    }

    @Before
    public void openMusicList() throws Exception {
        // Every source reports a 6000 ms length and a 0 ms preparation delay, so the shadow player
        // can prepare any of these fake files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        write(new File(root, "Music/b song.mp3"), "b");
        write(new File(root, "Download/Zed.mp3"), "z");
        write(new File(root, "A tune.mp3"), "a");
        // This file lies inside the app's own folder, and the list must leave it out.
        write(new File(root, "Intro Movie Maker/old/inside.mp3"), "i");
        // This is not an mp3 and never shows.
        write(new File(root, "notes.txt"), "n");
        editor = AppFlow.openEditor(0);
        editor.get().findViewById(R.id.music).performClick();
        list = AppFlow.openForResult(editor, radiant_MusicListActivity.class);
        // The list is filled asynchronously, so rows are read only once songAdapter has been set.
        AppFlow.waitFor(() -> list.get().songAdapter != null, 10);
    }

    String shown() {
        ListView songs = list.get().findViewById(R.id.music_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < songs.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, and its listtext entries are joined
            // with ';', giving for example "A tune.mp3;Zed.mp3;b song.mp3;".
            View row = songs.getAdapter().getView(i, null, songs);
            names.append(((TextView) row.findViewById(R.id.listtext)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void listsTheSongsOutsideTheAppFolderInItsOrderAndSearchFiltersThem() {
        // The order is by name with capitals first, so 'A' and 'Z' come before 'b', whatever
        // folder each file came from.
        assertEquals("A tune.mp3;Zed.mp3;b song.mp3;", shown());
        list.get().findViewById(R.id.search_btn).performClick();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.search_lay).getVisibility());
        ((EditText) list.get().findViewById(R.id.search)).setText("SONG");
        assertEquals("b song.mp3;", shown());
        list.get().findViewById(R.id.close_btn).performClick();
        // Closing the search brings back the full, unfiltered list.
        assertEquals("A tune.mp3;Zed.mp3;b song.mp3;", shown());
    }

    @Test
    public void aPickedSongBecomesTheMusicOfThePreview() throws Exception {
        ((ListView) list.get().findViewById(R.id.music_list)).performItemClick(null, 1, 1);
        radiant_Music_Edit edit = AppFlow.openForResult(list, radiant_Music_Edit.class).get();
        assertEquals("Zed.mp3", ((TextView) edit.findViewById(R.id.song_name)).getText().toString());
        edit.findViewById(R.id.play_pause).performClick();
        assertTrue(edit.mediaPlayer.isPlaying());
        edit.findViewById(R.id.play_pause).performClick();
        assertTrue(!edit.mediaPlayer.isPlaying());

        edit.findViewById(R.id.done).performClick();
        // The edit screen's result goes to the list first, and then the list's result goes to the
        // editor.
        AppFlow.returnResult(list, edit);
        AppFlow.returnResult(editor, list.get());
        File music = new File(root, "Intro Movie Maker/Temp/my_music.mp3");
        // The picked file is copied into Temp/my_music.mp3, and its byte "z" shows that Zed.mp3 is
        // the source.
        assertArrayEquals("z".getBytes(), Files.readAllBytes(music.toPath()));
        assertEquals(music.getAbsolutePath(), EditPreviewActivity.musicPath);

        editor.get().findViewById(R.id.play_pause).performClick();
        editor.get().findViewById(R.id.play_pause).performClick();
        // After two play/pause clicks, the editor's player has the copied file as its data source.
        assertEquals(DataSource.toDataSource(music.getAbsolutePath()), shadowOf(editor.get().mediaPlayer).getDataSource());
    }
}
