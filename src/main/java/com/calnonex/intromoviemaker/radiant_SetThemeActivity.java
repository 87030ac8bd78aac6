/*
 * Shows ten themes in a list. A tap starts BackgroundLoader.LoadBackgroundTask with the background
 * asset from bgs at the same position. The list and the asset names are built separately:
 * loadThemes fills the static themes list for ThemeAdapter, and getAssets().list supplies the
 * paths used on a click. A standard banner is added to banner_container once the Mobile Ads
 * library reports that initialization is complete.
 */
package com.calnonex.intromoviemaker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.adapter.ThemeAdapter;
import data.BackgroundLoader;
import data.ThemeItem;

import java.util.ArrayList;
import java.util.Map;

public class radiant_SetThemeActivity extends AppCompatActivity {
    public static Activity instance;
    ImageView backButton;
    TextView titleView;
    Typeface font;
    ListView themeList;
    ThemeAdapter themeAdapter;
    String[] bgFiles;
    /**
     * The list is static and shared, so loadThemes clears it first; without that, each onCreate
     * would append ten more items.
     */
    public static ArrayList<ThemeItem> themes = new ArrayList<>();
    public void loadThemes() {
        themes.clear();
        // Each item pairs a display label with a webp file name, and the list goes to
        // ThemeAdapter.
        themes.add(new ThemeItem("Theme 1", "01.webp"));
        themes.add(new ThemeItem("Theme 2", "02.webp"));
        themes.add(new ThemeItem("Theme 3", "03.webp"));
        themes.add(new ThemeItem("Theme 4", "04.webp"));
        themes.add(new ThemeItem("Theme 5", "05.webp"));
        themes.add(new ThemeItem("Theme 6", "06.webp"));
        themes.add(new ThemeItem("Theme 7", "07.webp"));
        themes.add(new ThemeItem("Theme 8", "08.webp"));
        themes.add(new ThemeItem("Theme 9", "09.webp"));
        themes.add(new ThemeItem("Theme 10", "10.webp"));
    }
    int screenWidth, screenHeight;
    private LinearLayout bannerContainer;

    public static void loadBannerAd(Context ctx, LinearLayout bannerContainer) {
        AdView adView = new AdView(ctx);
        // Uses the standard BANNER size, where the text screen uses a medium rectangle.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(ctx.getResources().getString(R.string.admob_banner));
        adView.loadAd(new AdRequest.Builder().build());
        bannerContainer.addView(adView);
    }
    public void applyLayoutSizes() {
        // The button is 60/1080 of screen width, e.g. 40 px at width 720.
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(screenWidth * 60/1080, screenWidth * 60/1080);
        buttonParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(buttonParam);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiant_activity_set_theme);
        bannerContainer = findViewById(R.id.banner_container);
        // Initialization runs asynchronously, so the banner is added only from the completion
        // callback, after adapter statuses are logged.
        MobileAds.initialize(radiant_SetThemeActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.e("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                loadBannerAd(radiant_SetThemeActivity.this,bannerContainer);
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        instance = this;
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        themeList = findViewById(R.id.theme_list);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadThemes();
        themeAdapter = new ThemeAdapter(this, themes);
        themeList.setAdapter(themeAdapter);

        // If listing throws, bgFiles keeps its null value.
        try {
            bgFiles = getAssets().list("bgs");
        }
        catch (Exception e) {
            String s = e.toString();
        }
        themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i picks the asset name by index in the listed bgs array. It is also
                // passed as the loader's last argument, with 1 as the third.
                String bgName = bgFiles[i];
                BackgroundLoader.LoadBackgroundTask loadBackgroundTask = new BackgroundLoader.LoadBackgroundTask(radiant_SetThemeActivity.this, "bgs/" + bgName,1 , i);
                loadBackgroundTask.execute(new String[0]);
            }
        });
        font = Typeface.createFromAsset(getAssets(), "Junegull.ttf");
        titleView.setTypeface(font);
        applyLayoutSizes();
    }
}
