/*
 * Drives the editor's logo feature under Robolectric, from the picker to dragging the logo on the
 * preview. The editor's interstitial is swapped for one that fails to show, then the logo button
 * opens the picker. The test checks the grid against the assets, picks an item and hands the
 * result back to the editor. It then sends raw touch events straight to the logo view and checks
 * that the view follows the finger and stays inside its layer.
 */
package com.calnonex.intromoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {

    /**
     * Down time and event time are the same moment and meta state is 0. The event goes straight to
     * the view's own dispatchTouchEvent, so no parent hit test decides who gets it.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aPickedLogoShowsOnThePreviewAndDragsInsideItsLayer() throws Exception {
        ActivityController<EditPreviewActivity> editor = AppFlow.openEditor(0);
        // The logos open even when the ad before them can't be shown.
        editor.get().interstitialAd = AppFlow.failingToShow(editor.get().interstitialAd);
        editor.get().findViewById(R.id.logos).performClick();
        radiant_LogosActivity logos = AppFlow.openForResult(editor, radiant_LogosActivity.class).get();
        GridView grid = logos.findViewById(R.id.logo_list);
        // One grid cell for each entry under assets/logos.
        assertEquals(logos.getAssets().list("logos").length, grid.getAdapter().getCount());
        // Position 2 and id 2, which is the third logo.
        grid.performItemClick(null, 2, 2);
        AppFlow.returnResult(editor, logos);

        ImageView logo = editor.get().findViewById(R.id.logo);
        assertNotNull(logo.getDrawable());
        // The clamping checks below need real sizes, so this waits until the logo has been laid
        // out.
        AppFlow.waitFor(() -> logo.getWidth() > 0, 5);
        View layer = editor.get().findViewById(R.id.logo_lay);
        touch(logo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(logo, MotionEvent.ACTION_MOVE, 130, 120);
        // Down at (100,100) then a move to (130,120): the 30 and 20 pixel offset of the finger
        // becomes the logo's x and y.
        assertEquals(30, logo.getX(), 0.01);
        assertEquals(20, logo.getY(), 0.01);
        touch(logo, MotionEvent.ACTION_MOVE, 5000, 5000);
        touch(logo, MotionEvent.ACTION_UP, 5000, 5000);
        // A far move stops at the far edge, for example x = layer width minus logo width.
        assertEquals(layer.getWidth() - logo.getWidth(), logo.getX(), 0.01);
        assertEquals(layer.getHeight() - logo.getHeight(), logo.getY(), 0.01);
        touch(logo, MotionEvent.ACTION_DOWN, 0, 0);
        touch(logo, MotionEvent.ACTION_MOVE, -5000, -5000);
        // A drag past the near side stops at 0 on both axes.
        assertEquals(0, logo.getX(), 0.01);
        assertEquals(0, logo.getY(), 0.01);
    }
}
