/*
 * Holds state the creation screens share through static fields, plus a task that stages a bundled
 * background. LoadBackgroundTask copies the asset on a worker thread into the app's temp folder on
 * external storage. Then, on the UI thread, it records the copy's path in
 * EditPreviewActivity.imagePath. After that it either starts the editor or reloads the editor's
 * two preview images.
 */
package data;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.calnonex.intromoviemaker.EditPreviewActivity;
import com.calnonex.intromoviemaker.R;
import com.calnonex.intromoviemaker.radiant_SelBackground;
import com.calnonex.intromoviemaker.radiant_SetThemeActivity;

import java.io.File;
import java.io.IOException;

/**
 * What the screens hand on to each other: the two texts, the picked gallery image and its crop.
 */
public class BackgroundLoader {
    public static String titleText, descText;
    public static Uri imageUri;
    public static Bitmap croppedBitmap;

    /**
     * Copies a background asset into the app's temp folder and makes the copy the editor's image.
     * Type 1 comes from the theme screen and opens the editor with the theme of row index; type 2
     * comes from the background screen and shows the copy in the open editor.
     */
    public static class LoadBackgroundTask extends AsyncTask<String, String, String> {
        Activity activity;
        String assetPath;
        int type, index;
        /**
         * Set on the worker thread in doInBackground and read in onPostExecute, which AsyncTask
         * runs after it finishes.
         */
        File copy;

        public LoadBackgroundTask(Activity activity, String assetPath, int type, int index) {
            this.activity = activity;
            this.assetPath = assetPath;
            this.type = type;
            this.index = index;
        }

        @Override
        public String doInBackground(String... strings) {
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_name)
                    + "/" + activity.getString(R.string.temp_folder));
            folder.mkdirs();
            // The copy keeps only the asset's file name, so an asset at some/dir/bg02.jpg lands at
            // Temp/bg02.jpg and the same pick reuses the same path.
            copy = new File(folder, new File(assetPath).getName());
            try {
                // A failed copy is only logged; onPostExecute still points the editor at the
                // copy's path.
                EditPreviewActivity.writeFile(copy, activity.getAssets().open(assetPath), false);
            } catch (IOException e) {
                Log.e("LoadBackground", e.toString());
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            EditPreviewActivity.imagePath = copy.getAbsolutePath();
            if (type == 1) {
                Intent intent = new Intent(activity, EditPreviewActivity.class);
                // The row index selects the theme by position in radiant_SetThemeActivity.themes,
                // and that theme's name goes into the "theme" extra.
                intent.putExtra("theme", radiant_SetThemeActivity.themes.get(index).getName());
                activity.startActivity(intent);
            } else {
                // Any type other than 1 takes this branch and casts the activity to
                // radiant_SelBackground, so the task must have been started from that screen.
                EditPreviewActivity.loadImage(EditPreviewActivity.imagePath, EditPreviewActivity.bgImage1);
                EditPreviewActivity.loadImage(EditPreviewActivity.imagePath, EditPreviewActivity.bgImage2);
                ((radiant_SelBackground) activity).finishWithDelay();
            }
        }
    }
}
