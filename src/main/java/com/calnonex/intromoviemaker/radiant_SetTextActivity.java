/*
 * Collects the intro's title and description, stores them in BackgroundLoader's static fields and
 * moves on to the theme screen. Once the Mobile Ads library finishes initializing, the screen
 * loads an interstitial and puts a medium-rectangle banner into native_ad_container. When Next is
 * tapped and an interstitial is ready, the ad is shown and the theme screen opens from its
 * dismissal callback. With no ad ready, Next opens the theme screen directly. Touching either
 * field colors its label and underline as selected and dims the other field's.
 */
package com.calnonex.intromoviemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import data.BackgroundLoader;

import java.util.Map;

public class radiant_SetTextActivity extends AppCompatActivity {
    /**
     * Static field, set in onCreate to the running instance; nothing here clears it.
     */
    public static Activity instance;
    ImageView backButton, nextButton;
    LinearLayout bgLayout;
    TextView titleLabel, descriptionLabel;
    TextView titleView;
    View titleIndicator, descriptionIndicator;
    EditText titleEdit, descriptionEdit;
    Typeface font;
    private LinearLayout nativeAdContainer;
    int screenWidth, screenHeight;
    public static void loadBannerAd(Context ctx, LinearLayout bannerContainer) {
        // Builds the ad view in code, takes the ad unit id from the string resource admob_banner
        // and appends the view to the given container.
        AdView adView = new AdView(ctx);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(ctx.getResources().getString(R.string.admob_banner));
        adView.loadAd(new AdRequest.Builder().build());
        bannerContainer.addView(adView);
    }

    public void applyLayoutSizes() {
        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(screenWidth * 60/1080, screenWidth * 60/1080);
        backParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(backParam);

        // The background box is 1008x673 on the 1080 design width; at width 720 that is 672x448
        // (720*673/1080 = 448.4, truncated).
        RelativeLayout.LayoutParams bgParam = new RelativeLayout.LayoutParams(screenWidth * 1008/1080, screenWidth * 673/1080);
        bgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bgLayout.setLayoutParams(bgParam);

        // The Next button is 462x218 in design units, or 308x145 at width 720.
        RelativeLayout.LayoutParams nextParam = new RelativeLayout.LayoutParams(screenWidth * 462/1080, screenWidth * 218/1080);
        nextParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nextParam.addRule(RelativeLayout.BELOW, R.id.bg_lay);
        // The negative top margin pulls Next up over the bottom of bg_lay: 720*65/1080 = 43 px at
        // width 720.
        nextParam.setMargins(0, -(screenWidth * 65/1080),0, 0);
        nextButton.setLayoutParams(nextParam);

    }
    /**
     * Holds an ad that is loaded but not yet shown. Null means none is ready, and then Next goes
     * straight to the theme screen.
     */
    public InterstitialAd interstitialAd;
    private void loadInterstitialAd() {
        // A new load starts only when no ad is held.
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ia) {
                    interstitialAd = ia;
                    // showInterstitialAd only attaches the callbacks; the ad appears when Next
                    // calls show.
                    showInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.e("tag", "=====" + adError.getMessage());
                    interstitialAd = null;
                }
            });
        }
    }
    private void showInterstitialAd() {
        // The theme screen is started from the dismissal callback, so an ad shown by Next leads on
        // to that screen once it is closed.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared as soon as the ad appears, because an interstitial is shown only once;
                // the dismissal then requests a replacement.
                interstitialAd = null;
                Log.e("tag", "=====The ad was shown.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e("tag", "=====The ad failed to show.");
                // Nothing was shown: the ad is dropped and Next goes on as after a dismissal.
                interstitialAd = null;
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.e("tag", "=====The ad was dismissed.");
                // A fresh ad is requested before leaving, so that returning to this screen can
                // show one again.
                loadInterstitialAd();
                startActivity(new Intent(radiant_SetTextActivity.this, radiant_SetThemeActivity.class));
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiant_activity_set_text);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        // Initialization runs asynchronously. Both ads are requested only in its completion
        // callback, after each adapter's status is logged.
        MobileAds.initialize(radiant_SetTextActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.e("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                loadInterstitialAd();
                loadBannerAd(radiant_SetTextActivity.this, nativeAdContainer);
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        instance = this;
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        titleLabel = findViewById(R.id.txt_title);
        descriptionLabel = findViewById(R.id.txt_description);
        titleEdit = findViewById(R.id.edit_title);
        descriptionEdit = findViewById(R.id.edit_description);
        bgLayout = findViewById(R.id.bg_lay);
        titleIndicator = findViewById(R.id.v1);
        descriptionIndicator = findViewById(R.id.v2);
        nextButton = findViewById(R.id.next);

        // LengthFilter cuts typed or pasted text at 20 characters for the title and 50 for the
        // description.
        titleEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(20) });
        descriptionEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(50) });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = titleEdit.getText().toString();
                String description = descriptionEdit.getText().toString();
                // Fields are checked in order, so one tap shows an error on the first empty field
                // only. Whitespace-only text counts as filled.
                if (title.equals("")) {
                    titleEdit.setError("Please Enter Text");
                }
                else if (description.equals("")) {
                    descriptionEdit.setError("Please Enter Text");
                }
                else {
                    // Later screens receive the texts through these static fields, not through
                    // intent extras.
                    BackgroundLoader.titleText = title;
                    BackgroundLoader.descText = description;
                    if (interstitialAd == null) {
                        startActivity(new Intent(getApplicationContext(), radiant_SetThemeActivity.class) );
                    } else {
                        interstitialAd.show(radiant_SetTextActivity.this);
                    }
                }
            }
        });
        // Recolors on every touch event, moves included. Returning false leaves the event to the
        // EditText, so it still takes focus and places the cursor.
        descriptionEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                descriptionLabel.setTextColor(getResources().getColor(R.color.sc2_edit_sel));
                descriptionIndicator.setBackgroundColor(getResources().getColor(R.color.sc2_edit_sel));
                titleLabel.setTextColor(getResources().getColor(R.color.sc2_edit_unsel));
                titleIndicator.setBackgroundColor(getResources().getColor(R.color.sc2_edit_unsel));
                return false;
            }
        });
        // Mirror of the description listener, with the roles of the two fields swapped.
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                titleLabel.setTextColor(getResources().getColor(R.color.sc2_edit_sel));
                titleIndicator.setBackgroundColor(getResources().getColor(R.color.sc2_edit_sel));
                descriptionLabel.setTextColor(getResources().getColor(R.color.sc2_edit_unsel));
                descriptionIndicator.setBackgroundColor(getResources().getColor(R.color.sc2_edit_unsel));
                return false;
            }
        });

        // One typeface loaded from assets is applied to the title and to both labels and edit
        // fields.
        font = Typeface.createFromAsset(getAssets(), "Junegull.ttf");
        titleView.setTypeface(font);
        titleLabel.setTypeface(font);
        descriptionLabel.setTypeface(font);
        titleEdit.setTypeface(font);
        descriptionEdit.setTypeface(font);
        applyLayoutSizes();
    }
}
