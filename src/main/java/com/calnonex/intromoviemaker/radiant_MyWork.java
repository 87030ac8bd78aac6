/*
 * Shows the files in the app_name folder on external storage as a grid, newest first, and opens
 * Video_Player for the one tapped. loadFiles refills filePaths, the list handed to MyWorkAdapter.
 * onResume runs loadFiles again, so a file deleted in the player is gone when the user comes back.
 * A smart-banner ad is added to its container during onCreate.
 */
package com.calnonex.intromoviemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.adapter.MyWorkAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class radiant_MyWork extends Activity {
    GridView workGrid;
    Typeface typeface;
    ImageView backButton;
    TextView titleView;
    MyWorkAdapter workAdapter;
    /**
     * Last raw listing of the folder; filePaths keeps only the regular files from it.
     */
    File[] files = null;
    ArrayList<String> filePaths = new ArrayList<>();
    String folderName;
    int screenWidth, screenHeight;
    private LinearLayout adLayout;

    /**
     * Same as the banner helper in Video_Player, but with a SMART_BANNER size.
     */
    public static void loadBannerAd(Context context, LinearLayout adLayout) {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(context.getResources().getString(R.string.admob_banner));

        mAdView.loadAd(new AdRequest.Builder().build());
        adLayout.addView(mAdView);
    }

    /**
     * 60 design units of a 1080-wide layout, 40 px on a 720-pixel screen.
     */
    public void resizeViews() {
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(screenWidth * 60 / 1080, screenWidth * 60 / 1080);
        rlparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(rlparams);
    }

    public void loadFiles() {
        // Clears filePaths in place rather than replacing it, so the same list object that was
        // given to MyWorkAdapter is the one refilled.
        filePaths.clear();
        File f = new File(Environment.getExternalStorageDirectory(), folderName);
        // If the folder does not exist or can't be listed, filePaths is left empty.
        if (f.isDirectory()) {
            files = f.listFiles();
            if (files == null)
                return;
            // Sorts by lastModified, descending: a file modified at 2000 ms against one at 1000 ms
            // returns -1, so the newer comes first, and equal times return 0.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
            for (int i = 0; i < files.length; i++) {
                // Subdirectories are skipped, so positions in filePaths count regular files only.
                if (files[i].isFile())
                    filePaths.add(files[i].getAbsolutePath());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adLayout = findViewById(R.id.native_ad_container);
        loadBannerAd(radiant_MyWork.this, adLayout);
        // The folder name is the app_name string resource, resolved under external storage in
        // loadFiles.
        folderName = getResources().getString(R.string.app_name);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        workGrid = findViewById(R.id.gridview);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        filePaths.clear();
        // First load; onResume follows onCreate and loads once more.
        loadFiles();
        workAdapter = new MyWorkAdapter(this, filePaths);
        workGrid.setAdapter(workAdapter);
        workAdapter.notifyDataSetChanged();
        workGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                Intent videoPlayer = new Intent(getApplicationContext(), Video_Player.class);
                // The path at the tapped position is sent under "path", the extra Video_Player
                // reads.
                videoPlayer.putExtra("path", filePaths.get(index));
                startActivity(videoPlayer);
            }
        });
        typeface = Typeface.createFromAsset(getAssets(), "Junegull.ttf");
        titleView.setTypeface(typeface);
        resizeViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return, since Video_Player may have deleted the file that was opened.
        loadFiles();
        workAdapter.notifyDataSetChanged();
    }

}
