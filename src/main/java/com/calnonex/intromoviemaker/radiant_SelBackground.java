/*
 * Lets the user pick a background, either from images bundled in the assets folder bgs or from the
 * gallery. A list tap sends the asset path to BackgroundLoader.LoadBackgroundTask. The gallery
 * route runs in three steps: pick, then crop, then SaveBackgroundTask. That task writes the
 * cropped bitmap to a file, loads it into EditPreviewActivity's two static image views and
 * finishes with RESULT_OK. Data moves between screens through static fields of BackgroundLoader
 * and EditPreviewActivity, not through intents. onCreate must create progressDialog before any
 * save runs, because onPreExecute and the delayed finish both use it.
 */
package com.calnonex.intromoviemaker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.BackgroundAdapter;
import data.BackgroundLoader;

import java.io.File;
import java.io.FileOutputStream;

public class radiant_SelBackground extends AppCompatActivity {
    ImageView backButton, galleryButton;
    ListView bgList;
    Typeface font;
    TextView titleView;
    String[] bgFiles;
    BackgroundAdapter bgAdapter;
    int screenWidth, screenHeight;
    ProgressDialog progressDialog;
    /**
     * The two request codes tell the onActivityResult stages apart: 222 marks the gallery pick and
     * 444 marks the crop screen.
     */
    int cropRequestCode = 444;
    int pickRequestCode = 222;

    public void applyLayoutSizes() {
        // Sizes scale from a 1080-pixel design width, and multiplying before dividing keeps
        // integer precision: at width 720, 720*60/1080 = 40 px. Both buttons get the same params
        // object.
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(screenWidth * 60/1080, screenWidth * 60/1080);
        buttonParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(buttonParam);
        galleryButton.setLayoutParams(buttonParam);
    }
    public void bindViews() {
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        galleryButton = findViewById(R.id.gallery);
        bgList = findViewById(R.id.bg_list);
        // The names listed from assets/bgs back both the adapter and item clicks. If listing
        // throws, the adapter is never set and the list stays empty.
        try {
            bgFiles = getAssets().list("bgs");
            bgAdapter = new BackgroundAdapter(this, bgFiles);
            bgList.setAdapter(bgAdapter);
        }
        catch (Exception e) {
            String s = e.toString();
        }
    }
    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes the same array the adapter was built from. The path
                // bgs/<name> goes to the loader with the constants 2 and 0.
                String bgName = bgFiles[i];
                BackgroundLoader.LoadBackgroundTask loadBackgroundTask = new BackgroundLoader.LoadBackgroundTask(radiant_SelBackground.this, "bgs/" + bgName,2, 0);
                loadBackgroundTask.execute(new String[0]);
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, pickRequestCode);
            }
        });
    }

    public void finishWithDelay() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after being posted. It closes the dialog opened in onPreExecute,
                // clears framesSaved and returns RESULT_OK.
                progressDialog.cancel();
                EditPreviewActivity.framesSaved = false;
                setResult(RESULT_OK);
                finish();
            }
        }, 100);
    }

    // A picked gallery image goes to the crop screen; the cropped result is saved as the background.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns data moves on. The crop intent carries no extras;
        // the picked URI is left only in the static BackgroundLoader.imageUri.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null) {
            BackgroundLoader.imageUri = data.getData();
            Intent cropIntent = new Intent(getApplicationContext(), radiant_Crop_Image.class);
            startActivityForResult(cropIntent, cropRequestCode);
        }

        // The cropped image is read from the static BackgroundLoader.croppedBitmap, not from the
        // result intent, so data is not checked here.
        if (requestCode == cropRequestCode && resultCode == RESULT_OK) {
            SaveBackgroundTask saveBackgroundTask = new SaveBackgroundTask(BackgroundLoader.croppedBitmap);
            saveBackgroundTask.execute();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiant_activity_sel_background);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Built once and reused by every save. setCancelable(false) keeps the back key from
        // dismissing it while the file is written.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        // Views must be bound first, because the listeners, the font and the sizes all use the
        // fields that bindViews fills.
        bindViews();
        setListeners();
        font = Typeface.createFromAsset(getAssets(), "Junegull.ttf");
        titleView.setTypeface(font);
        applyLayoutSizes();
    }
    // Writes the bitmap as mybg.webp into the app's temp folder and applies it to the preview.
    class SaveBackgroundTask extends AsyncTask<String, String, String> {
        Bitmap bitmap;
        File outputFile;

        SaveBackgroundTask(Bitmap bm) {
            bitmap = bm;
        }

        public String saveBitmap(String... aurl) {
            try {
                File myDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + File.separator + getString(R.string.temp_folder));
                myDir.mkdirs();

                // The fixed file name means each save replaces the last one; the old file is
                // deleted before the new stream opens.
                outputFile = new File(myDir, "mybg.webp");
                if (outputFile.exists())
                    outputFile.delete();
                try (FileOutputStream out = new FileOutputStream(outputFile)) {
                    // Compressed as WEBP at quality 70. try-with-resources closes the stream even
                    // if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 70, out);
                    out.flush();
                }
                // Recycling frees the pixels, so this Bitmap object, which is also held in
                // BackgroundLoader.croppedBitmap, can't be drawn afterwards.
                bitmap.recycle();

            } catch (Exception e) {
                // A failed write leaves no file to show, so onSaveDone keeps the background.
                Log.e("Save : ", "Failed" + e.toString());
                outputFile = null;
            }
            // The return value is never read; success or failure is carried by outputFile.
            return null;
        }

        public void onSaveDone(String s) {
            // A null outputFile is the failure signal set in saveBitmap's catch. The dialog is
            // closed here because finishWithDelay won't run on this path.
            if (outputFile == null) {
                progressDialog.cancel();
                Toast.makeText(radiant_SelBackground.this, "Unable To Save", Toast.LENGTH_SHORT).show();
                return;
            }
            // The absolute path is stored statically and loaded into both preview image views
            // before this screen closes.
            EditPreviewActivity.imagePath = outputFile.getAbsolutePath();
            EditPreviewActivity.loadImage(EditPreviewActivity.imagePath, EditPreviewActivity.bgImage1);
            EditPreviewActivity.loadImage(EditPreviewActivity.imagePath, EditPreviewActivity.bgImage2);
            finishWithDelay();
            super.onPostExecute(s);
        }


        @Override
        public String doInBackground(String... strings) {
            return saveBitmap(strings);
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String s) {
            onSaveDone(s);
        }
    }
}
