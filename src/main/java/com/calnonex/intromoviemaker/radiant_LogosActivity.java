/*
 * Shows the image files in the assets "logos" folder in a grid. A tap decodes the chosen file into
 * EditPreviewActivity.logoBitmap and returns RESULT_OK. The names array from the asset listing
 * backs both the adapter and the click handler, so a grid position indexes the same name in both.
 * If decoding fails, the activity stays open and shows a toast.
 */
package com.calnonex.intromoviemaker;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.LogoAdapter;

import java.io.InputStream;

public class radiant_LogosActivity extends AppCompatActivity {
    ImageView backButton;
    TextView titleView;
    LogoAdapter logoAdapter;
    GridView logoGrid;
    /**
     * File names relative to "logos", in the order AssetManager.list returns them; null if the
     * listing throws.
     */
    String[] logoNames;
    int screenWidth, screenHeight;
    Typeface typeface;

    public void resizeViews() {
        // 60 design units of a 1080-wide layout, which is 40 px on a 720-pixel screen.
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(screenWidth * 60 / 1080, screenWidth * 60 / 1080);
        rlparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(rlparams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiant_activity_logos);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        logoGrid = findViewById(R.id.logo_list);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // If listing fails, the grid gets no adapter and shows no items, so the click handler
        // below is never reached.
        try {
            logoNames = getAssets().list("logos");
            logoAdapter = new LogoAdapter(this, logoNames);
            logoGrid.setAdapter(logoAdapter);
        } catch (Exception ex) {
            ex.toString();
        }
        logoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                try {
                    // framesSaved is cleared before the newly chosen logo is stored.
                    EditPreviewActivity.framesSaved = false;
                    // The asset path is rebuilt by prefixing "logos/"; try-with-resources closes
                    // the stream even when decodeStream throws.
                    try (InputStream in = getAssets().open("logos/" + logoNames[index])) {
                        EditPreviewActivity.logoBitmap = BitmapFactory.decodeStream(in);
                    }
                    // RESULT_OK is set only after the bitmap is stored, so the caller can read
                    // logoBitmap when it sees that result.
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception ex) {
                    Toast.makeText(radiant_LogosActivity.this, "Unable To Select", Toast.LENGTH_SHORT).show();
                }
            }
        });

        resizeViews();
        typeface = Typeface.createFromAsset(getAssets(), "Junegull.ttf");
        titleView.setTypeface(typeface);
    }
}
