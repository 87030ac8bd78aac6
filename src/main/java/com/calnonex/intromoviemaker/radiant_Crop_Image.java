/*
 * Lets the user crop the image at BackgroundLoader.imageUri in a CropImageView locked to 16:9.
 * onCreate fixes the aspect ratio before it starts loading the image asynchronously. The done
 * button hands the crop back through a static field, not through the result Intent.
 */
package com.calnonex.intromoviemaker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnonex.intromoviemaker.cropper.CropImageView;

import data.BackgroundLoader;

/**
 * Crops BackgroundLoader.imageUri at a fixed aspect ratio. The result goes into
 * BackgroundLoader.croppedBitmap and the activity returns RESULT_OK.
 */
public class radiant_Crop_Image extends AppCompatActivity {
    CropImageView cropView;
    TextView titleView;
    ImageView backButton, doneButton;
    int screenWidth, screenHeight;

    /**
     * Recursive Euclid: gcd(720, 405) goes through (405, 315), (315, 90), (90, 45) and (45, 0),
     * returning 45. gcd(p, 0) returns p, so gcd(0, 0) is 0.
     */
    public int gcd(int p, int q) {
        if (q == 0)
            return p;
        return gcd(q, p % q);
    }


    /**
     * Reduces the size to its smallest ratio and passes the larger side first, so 720x405 and
     * 405x720 both give 16:9. At least one side must be non-zero, since the result of gcd is used
     * as a divisor.
     */
    public void setAspectFromSize(int bmpWidth, int bmpHeight) {
        Log.e("HW", bmpWidth + ":" + bmpHeight);
        int gcdVal = gcd(bmpWidth, bmpHeight);

        if (bmpWidth > bmpHeight)
            setAspectRatio(bmpWidth / gcdVal, bmpHeight / gcdVal);
        else setAspectRatio(bmpHeight / gcdVal, bmpWidth / gcdVal);
    }

    /**
     * Must run after cropView has been found in onCreate.
     */
    public void setAspectRatio(int w, int h) {
        Log.e("Ratio", w + ":" + h);
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(w, h);
    }

    public void resizeViews() {
        // 60 design units of a 1080-wide layout, 40 px on a 720-pixel screen; back and done share
        // these params.
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(screenWidth * 60 / 1080, screenWidth * 60 / 1080);
        rlparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(rlparams);
        doneButton.setLayoutParams(rlparams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        cropView = findViewById(R.id.img);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        titleView = findViewById(R.id.title);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is stored before setResult, so the caller can read
                // BackgroundLoader.croppedBitmap once it receives RESULT_OK.
                BackgroundLoader.croppedBitmap = cropView.getCroppedImage();
                setResult(RESULT_OK);
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Typeface font = Typeface.createFromAsset(getAssets(), "Junegull.ttf");
        titleView.setTypeface(font);

        // The fixed 720x405 reduces to 16:9 whatever the size of the loaded image.
        setAspectFromSize(720, 405);
        cropView.setImageUriAsync(BackgroundLoader.imageUri);
        resizeViews();
    }
}
