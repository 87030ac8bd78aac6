/*
 * Robolectric tests with native graphics for the editor's background: a bundled background picked
 * from the list, a gallery photo cropped and saved as the background, and a crop that can't be
 * written. Each test opens the editor through AppFlow and drives radiant_SelBackground and
 * radiant_Crop_Image with real taps. It returns each finished screen's result by hand. Then it
 * checks EditPreviewActivity's static imagePath and the pixels the preview views draw.
 */
package com.calnonex.intromoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

    /** Whether the view shows about this colour at its centre (JPEG moves colours a little). */
    static boolean shows(View view, String colour) {
        // Draws the view into an off-screen bitmap of its own size, so the view must already be
        // laid out with a non-zero size.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int shown = shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        int expected = Color.parseColor(colour);
        // Each channel may be off by at most 11: expecting #0D47A1 accepts a red value from 2 to
        // 24.
        return Math.abs(Color.red(shown) - Color.red(expected)) < 12 && Math.abs(Color.green(shown) - Color.green(expected)) < 12
                && Math.abs(Color.blue(shown) - Color.blue(expected)) < 12;
    }

    /** A square photo of this colour, as the gallery holds it. */
    static File photo(String colour) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        // A 600x600 square is not 16:9, so the crop step has to change the aspect ratio.
        Bitmap square = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.parseColor(colour));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG at quality 100 is lossless, so the photo holds the exact colour.
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    static ActivityController<radiant_SelBackground> openBackgrounds(ActivityController<EditPreviewActivity> editor) {
        // The editor starts the background list for a result, which openForResult picks up.
        editor.get().findViewById(R.id.background).performClick();
        return AppFlow.openForResult(editor, radiant_SelBackground.class);
    }

    @Test
    public void aBundledBackgroundBecomesThePreviewAndTheFrame() throws Exception {
        ActivityController<EditPreviewActivity> editor = AppFlow.openEditor(0);
        // Theme row 0 starts with a background drawn in #0D47A1.
        AppFlow.waitFor(() -> shows(EditPreviewActivity.bgImage1, "#0D47A1"), 10);
        // Row 4 and then row 1, so the second pick must replace the first; row 1 is the list's
        // second item, copied to Temp/bg02.jpg.
        for (int row : new int[] {4, 1}) {
            ActivityController<radiant_SelBackground> backgrounds = openBackgrounds(editor);
            ListView list = backgrounds.get().findViewById(R.id.bg_list);
            // The list holds ten bundled backgrounds.
            assertEquals(10, list.getAdapter().getCount());
            list.performItemClick(null, row, row);
            // The pick starts the copy task, and the screen finishes only once that task is done.
            AppFlow.waitFor(() -> backgrounds.get().isFinishing(), 10);
            AppFlow.returnResult(editor, backgrounds.get());
        }
        assertTrue(EditPreviewActivity.imagePath.endsWith("/Intro Movie Maker/Temp/bg02.jpg"));
        // Both preview images reload from the same copy, so both must show #1B5E20.
        AppFlow.waitFor(() -> shows(EditPreviewActivity.bgImage1, "#1B5E20")
                && shows(EditPreviewActivity.bgImage2, "#1B5E20"), 10);

        ActivityController<radiant_SelBackground> backgrounds = openBackgrounds(editor);
        // Back without a pick must leave imagePath unchanged.
        backgrounds.get().findViewById(R.id.back).performClick();
        AppFlow.returnResult(editor, backgrounds.get());
        assertTrue(EditPreviewActivity.imagePath.endsWith("/bg02.jpg"));
    }

    @Test
    public void aGalleryImageIsCroppedTo16By9AndBecomesTheBackground() throws Exception {
        ActivityController<EditPreviewActivity> editor = AppFlow.openEditor(0);
        // The crop is expected at this fixed path in the temp folder.
        File saved = new File(Environment.getExternalStorageDirectory(), "Intro Movie Maker/Temp/mybg.webp");
        // As on a device, the crop screen is laid out and drawn before the photo is read; then, with
        // a new colour, the photo is read before the screen is shown.
        for (boolean layoutFirst : new boolean[] {true, false}) {
            // A new colour each round shows the background comes from this round's save, not the
            // last one's.
            String colour = layoutFirst ? "#FF0000" : "#0000FF";
            File photo = photo(colour);
            ActivityController<radiant_SelBackground> backgrounds = openBackgrounds(editor);
            // Back first, then done: back must neither save nor close the list, and done must do
            // both.
            for (int button : new int[] {R.id.back, R.id.done}) {
                backgrounds.get().findViewById(R.id.gallery).performClick();
                Intent pick = shadowOf(backgrounds.get()).getNextStartedActivityForResult().intent;
                assertEquals(Intent.ACTION_PICK, pick.getAction());
                // The device's gallery answers with the photo.
                shadowOf(backgrounds.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
                // The crop screen reads the image through AsyncTask. Swapping in a paused executor
                // only while the screen is created holds that read until runAll. The test can then
                // choose whether the read comes before or after the first layout.
                PausedExecutorService reader = new PausedExecutorService();
                ShadowPausedAsyncTask.overrideExecutor(reader);
                ActivityController<radiant_Crop_Image> created = AppFlow.createdForResult(backgrounds, radiant_Crop_Image.class);
                // Restores the default executor so later tasks run normally.
                ShadowPausedAsyncTask.overrideExecutor(null);
                radiant_Crop_Image crop = created.get();
                ImageView shown = crop.cropView.findViewById(com.edmodo.cropper.R.id.ImageView_image);
                if (layoutFirst) {
                    AppFlow.show(created);
                    // The screen is fully laid out before the image arrives.
                    assertFalse(crop.getWindow().getDecorView().isLayoutRequested());
                    reader.runAll();
                } else {
                    reader.runAll();
                    AppFlow.waitFor(() -> shown.getDrawable() != null, 10);
                    AppFlow.show(created);
                }
                // Done is tapped only once the image is set and the cropper has laid out with it.
                AppFlow.waitFor(() -> shown.getDrawable() != null && !crop.cropView.isLayoutRequested(), 10);
                crop.findViewById(button).performClick();
                AppFlow.returnResult(backgrounds, crop);
                if (button == R.id.back) {
                    // After back, nothing is saved and the list stays open.
                    assertFalse(saved.exists() || backgrounds.get().isFinishing());
                }
            }
            AppFlow.waitFor(() -> backgrounds.get().isFinishing(), 10);
            AppFlow.returnResult(editor, backgrounds.get());

            Bitmap background;
            try (FileInputStream in = new FileInputStream(saved)) {
                background = BitmapFactory.decodeStream(in);
            }
            // Whatever the crop, the saved image must be 16:9 within 0.02; for example, 600x338
            // gives 1.775 against 1.778.
            assertEquals(16 / 9f, background.getWidth() / (float) background.getHeight(), 0.02);
            assertEquals(saved.getAbsolutePath(), EditPreviewActivity.imagePath);
            AppFlow.waitFor(() -> shows(EditPreviewActivity.bgImage1, colour), 10);
            // Deleted so the next round can't pass on the old file.
            saved.delete();
        }
    }

    @Test
    public void aCropThatCantBeWrittenKeepsTheBackgroundAndTheScreen() throws Exception {
        ActivityController<EditPreviewActivity> editor = AppFlow.openEditor(0);
        String before = EditPreviewActivity.imagePath;
        // Storage that can't take the file: a folder stands where it goes.
        new File(Environment.getExternalStorageDirectory(), "Intro Movie Maker/Temp/mybg.webp/in the way").mkdirs();
        ActivityController<radiant_SelBackground> backgrounds = openBackgrounds(editor);
        backgrounds.get().findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(backgrounds.get()).getNextStartedActivityForResult().intent;
        shadowOf(backgrounds.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("#FF0000"))));
        radiant_Crop_Image crop = AppFlow.openForResult(backgrounds, radiant_Crop_Image.class).get();
        // Done is tapped only after the cropper is laid out and visible with the image.
        AppFlow.waitFor(() -> !crop.cropView.isLayoutRequested() && crop.cropView.getVisibility() == View.VISIBLE, 10);
        crop.findViewById(R.id.done).performClick();
        AppFlow.returnResult(backgrounds, crop);
        // The save runs behind a progress dialog, and its closing marks the end of the attempt.
        AppFlow.waitFor(() -> !backgrounds.get().progressDialog.isShowing(), 10);

        // The failed save keeps the list open, keeps the old background path and shows the toast.
        assertFalse(backgrounds.get().isFinishing());
        assertEquals(before, EditPreviewActivity.imagePath);
        assertEquals("Unable To Save", ShadowToast.getTextOfLatestToast());
    }
}
