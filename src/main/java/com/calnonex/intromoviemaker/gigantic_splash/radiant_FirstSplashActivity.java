/*
 * Sets up the launcher screen. onCreate inflates the layout, goes full screen and reads the
 * display size into the fields. It wires the start button to the text screen and the My Work
 * button to the saved-work list, sets the title font from assets, and then sizes the buttons. The
 * two static helpers touch none of the activity's state.
 */
package com.calnonex.intromoviemaker.gigantic_splash;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnonex.intromoviemaker.R;
import com.calnonex.intromoviemaker.radiant_MyWork;
import com.calnonex.intromoviemaker.radiant_SetTextActivity;

import java.io.File;

/**
 * The start screen: a new intro opens the text screen, My Work the list of made videos.
 */
public class radiant_FirstSplashActivity extends AppCompatActivity {
    ImageView startButton, myWorkButton;
    TextView titleView;
    int screenWidth, screenHeight;

    /**
     * Deletes the folder with all it holds; a missing folder is left as it is.
     */
    public static void deleteFolder(File folder) {
        // listFiles returns null for a plain file or a missing path, so the recursion stops there
        // and delete() removes the file itself; children go first because delete() can't remove a
        // non-empty folder.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        folder.delete();
    }

    /**
     * Scales a bitmap drawn for the 1080-px design to this screen's width.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap) {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Integer math scales by width/1080: a 540-px bitmap on a 720-px screen becomes
        // 540*720/1080 = 360 px. The max keeps tiny bitmaps at least 1 px, as createScaledBitmap
        // rejects a size of 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * width / 1080),
                Math.max(1, bitmap.getHeight() * width / 1080), true);
    }

    public void applyLayoutSizes() {
        // Both buttons share one params object, 462x218 on the 1080-px design with a 40-px top
        // gap; on a 720-px screen each is 308x145 with a 26-px margin after integer division.
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(screenWidth * 462 / 1080, screenWidth * 218 / 1080);
        buttonParam.setMargins(0, screenWidth * 40 / 1080, 0, 0);
        startButton.setLayoutParams(buttonParam);
        myWorkButton.setLayoutParams(buttonParam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiant_activity_first_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        titleView = findViewById(R.id.title);
        startButton = findViewById(R.id.start);
        myWorkButton = findViewById(R.id.mywork);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(radiant_FirstSplashActivity.this, radiant_SetTextActivity.class));
            }
        });
        myWorkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(radiant_FirstSplashActivity.this, radiant_MyWork.class));
            }
        });
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "Junegull.ttf"));
        // Runs last because it dereferences the button fields, which are set by the findViewById
        // calls above.
        applyLayoutSizes();
    }
}
