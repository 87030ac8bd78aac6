/*
 * Robolectric tests for the editor's tools: play and pause, text editing, the size slider, and the
 * colour, font and shadow dialogs. Each test opens a fresh editor for theme row 3 through AppFlow
 * and waits until the preview and music play. The tools act on the selected text, which is the
 * title unless the description tab was tapped. Each change must reach both on-screen copies of
 * that text.
 */
package com.calnonex.intromoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import data.BackgroundLoader;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    EditPreviewActivity editor;

    @Before
    public void openEditor() throws Exception {
        // Every media source reports a length of 6000 ms and no preparation delay, so the shadow
        // player can prepare and play the theme music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        editor = AppFlow.openEditor(3).get();
        AppFlow.waitFor(() -> editor.isPlaying && editor.mediaPlayer.isPlaying(), 10);
    }

    int shownImage(int id) {
        // Compares the resource id Robolectric recorded for the drawable to tell which icon shows.
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    Dialog open(int tool) {
        editor.findViewById(tool).performClick();
        // The tool's dialog is the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    void idle(long millis) {
        // Moves only the main looper's fake clock, so posted delays and animations run without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playPlaysTheMusicWithTheThemeAndStopsAfterFourSeconds() throws Exception {
        editor.findViewById(R.id.play_pause).performClick();
        // Playback starts by itself when the editor opens, so the first tap pauses it.
        assertFalse(editor.isPlaying);
        assertEquals(R.drawable.sc4_play_click, shownImage(R.id.play_pause));

        editor.findViewById(R.id.play_pause).performClick();
        AppFlow.waitFor(() -> editor.isPlaying && editor.mediaPlayer.isPlaying(), 5);
        assertTrue(editor.titleText1.getAnimation() != null && editor.descText1.getAnimation() != null);
        assertEquals(R.drawable.sc4_pause_click, shownImage(R.id.play_pause));
        // At 3800 ms the preview is still playing and at 4100 ms it has stopped, so the stop falls
        // at about four seconds.
        idle(3800);
        assertTrue(editor.isPlaying);
        idle(300);
        assertFalse(editor.isPlaying || editor.mediaPlayer.isPlaying());
        assertEquals(R.drawable.sc4_play_click, shownImage(R.id.play_pause));
    }

    @Test
    public void doneTextChangesTheSelectedTextOnPreviewAndFramesButNotWhenEmpty() {
        EditText input = editor.findViewById(R.id.current_text);
        assertEquals("My Title", input.getText().toString());
        editor.findViewById(R.id.for_dsc).performClick();
        assertEquals("My Description", input.getText().toString());

        input.setText("");
        editor.findViewById(R.id.done_text).performClick();
        assertEquals("Invalid Value", input.getError().toString());
        assertEquals("My Description", BackgroundLoader.descText);

        input.setText("Second line");
        editor.findViewById(R.id.done_text).performClick();
        assertEquals("Second line", editor.descText1.getText().toString());
        assertEquals("My Title", editor.titleText1.getText().toString());
        idle(1100);
        assertEquals("Second line", editor.descText2.getText().toString());
    }

    void drag(SeekBar seek, float fraction) {
        long now = SystemClock.uptimeMillis();
        // Touches at that fraction of the track between the paddings; 0.6 lands 60% of the way
        // along.
        float x = seek.getPaddingLeft() + fraction * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight());
        float y = seek.getHeight() / 2f;
        // A down and an up at the same point set the progress the way a tap would.
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void sizeSliderSizesTheSelectedTextFromItsMinimum() {
        SeekBar size = editor.findViewById(R.id.size_seek);
        float density = editor.getResources().getDisplayMetrics().scaledDensity;
        assertEquals("Size 25", ((TextView) editor.findViewById(R.id.size_text)).getText().toString());
        // Sizes are in scaled pixels, so the expected pixel size is the sp value times
        // scaledDensity.
        assertEquals(25 * density, editor.titleText2.getTextSize(), 0.01);
        drag(size, 0.6f);
        // 60% of the track sets size 30 on both title copies.
        assertEquals(30 * density, editor.titleText1.getTextSize(), 0.01);
        assertEquals(30 * density, editor.titleText2.getTextSize(), 0.01);
        // Progress 9 changes nothing, so the title's minimum is above 9.
        size.setProgress(9);
        assertEquals(30 * density, editor.titleText1.getTextSize(), 0.01);

        editor.findViewById(R.id.for_dsc).performClick();
        assertEquals(40, size.getMax());
        size.setProgress(5);
        assertEquals(5 * density, editor.descText1.getTextSize(), 0.01);
        assertEquals(5 * density, editor.descText2.getTextSize(), 0.01);
        // 4 is below the description's minimum of 5, so its size stays at 5, while the title keeps
        // 30 throughout.
        size.setProgress(4);
        assertEquals(5 * density, editor.descText2.getTextSize(), 0.01);
        assertEquals(30 * density, editor.titleText1.getTextSize(), 0.01);
    }

    @Test
    public void colourDialogOkColoursBothCopiesWhileCancelAndCloseKeepTheColour() {
        int before = editor.titleText1.getCurrentTextColor();
        // Cancel and close must both leave the colour as it was.
        Dialog dialog = open(R.id.text_color);
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.BLUE);
        dialog.findViewById(R.id.cancel).performClick();
        dialog = open(R.id.text_color);
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.BLUE);
        dialog.findViewById(R.id.close).performClick();
        assertEquals(before, editor.titleText1.getCurrentTextColor());
        assertEquals(before, editor.titleText2.getCurrentTextColor());

        dialog = open(R.id.text_color);
        ColorPicker picker = dialog.findViewById(R.id.picker);
        picker.setColor(Color.BLUE);
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(picker.getColor(), editor.titleText1.getCurrentTextColor());
        assertEquals(picker.getColor(), editor.titleText2.getCurrentTextColor());
        // Masking with 0xffffff compares only red, green and blue.
        assertEquals(Color.BLUE & 0xffffff, picker.getColor() & 0xffffff);
    }

    @Test
    public void fontDialogListsTheFontsAndSetsTheTappedOneOnBothCopies() throws Exception {
        editor.findViewById(R.id.for_dsc).performClick();
        Typeface before = editor.descText1.getTypeface();
        Dialog dialog = open(R.id.text_font);
        ListView fonts = dialog.findViewById(R.id.list);
        // The list has one row per file in the font_style asset folder.
        assertEquals(editor.getAssets().list("font_style").length, fonts.getAdapter().getCount());
        // Picking row 1 must set a new font on both description copies and close the dialog.
        fonts.performItemClick(null, 1, 1);
        assertNotSame(before, editor.descText1.getTypeface());
        assertSame(editor.descText1.getTypeface(), editor.descText2.getTypeface());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shadowDialogOkAppliesTheShadowToBothCopiesAndCancelLeavesIt() {
        Dialog dialog = open(R.id.text_shadow);
        ((SeekBar) dialog.findViewById(R.id.x_seek)).setProgress(15);
        ((SeekBar) dialog.findViewById(R.id.y_seek)).setProgress(2);
        // Cancel discards the chosen offsets, so the shadow stays at 0.
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(0, editor.titleText1.getShadowDx(), 0.01);

        dialog = open(R.id.text_shadow);
        ((SeekBar) dialog.findViewById(R.id.x_seek)).setProgress(7);
        ((SeekBar) dialog.findViewById(R.id.y_seek)).setProgress(2);
        dialog.findViewById(R.id.ok).performClick();
        // x progress 7 and y progress 2 give dx -3 and dy -8, so each offset is its progress minus
        // 10.
        assertEquals(-3, editor.titleText1.getShadowDx(), 0.01);
        assertEquals(-8, editor.titleText1.getShadowDy(), 0.01);
        assertEquals(-3, editor.titleText2.getShadowDx(), 0.01);
        assertEquals(-8, editor.titleText2.getShadowDy(), 0.01);
        // The description wasn't selected, so its shadow stays at 0.
        assertEquals(0, editor.descText1.getShadowDy(), 0.01);
    }
}
