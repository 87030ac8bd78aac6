/*
 * Lists the .mp3 files found anywhere under external storage and opens radiant_Music_Edit for the
 * one tapped. SongLoadTask clears songs and shows a blocking dialog, then walks the storage tree
 * off the UI thread. When the walk ends it sorts the list, binds SongAdapter and only then
 * attaches the search watcher. A button toggles the search bar, and the typed text, lower-cased,
 * filters the adapter. When the editor returns RESULT_OK this list closes too.
 */
package com.calnonex.intromoviemaker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.SongAdapter;
import data.SongItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class radiant_MusicListActivity extends AppCompatActivity {
    ImageView backButton;
    SongAdapter songAdapter;
    ListView musicList;
    TextView titleView;
    EditText searchField;
    ImageView searchIcon, closeButton, searchButton;
    LinearLayout searchLayout;
    /**
     * Ranking alphabet for SongNameComparator: digits rank 0-9, uppercase 10-35, lowercase 36-61,
     * and indexOf gives any other character -1.
     */
    String charOrder = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    ArrayList<SongItem> songs = new ArrayList<>();
    ProgressDialog loadingDialog;
    /**
     * requestEdit is the request code used to start radiant_Music_Edit and checked in
     * onActivityResult.
     */
    int screenWidth, screenHeight, requestEdit = 111;

    /**
     * Depth-first walk that appends to songs and runs on the background thread. Names must end in
     * ".mp3" exactly (endsWith is case-sensitive), and paths containing the app_name string, the
     * folder name radiant_MyWork uses, are left out. An exception, such as listFiles returning
     * null for an unreadable directory, is logged and ends the walk of that one directory, because
     * each recursive call has its own catch.
     */
    public void scanSongs(File dir) {
        try {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    scanSongs(file);
                } else if (file.isFile() || file.canRead() || file.getTotalSpace() > 0) {
                    if (file.getName().endsWith(".mp3") && !file.getPath().contains(getResources().getString(R.string.app_name)))
                        songs.add(new SongItem(file.getName(), file.getAbsolutePath()));
                }
            }
        } catch (Exception ex) {
            Log.e("Songs_Freg", ex.toString());
        }
    }

    public void resizeViews() {
        // 60 design units of a 1080-wide layout, 40 px on a 720-pixel screen; back and search
        // share these params.
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(screenWidth * 60 / 1080, screenWidth * 60 / 1080);
        rlparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(rlparams);
        searchButton.setLayoutParams(rlparams);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(screenWidth * 60 / 1080, screenWidth * 60 / 1080);
        // The search icon is inset 50 design units from the left and the close button 50 from the
        // right.
        llp.setMargins(screenWidth * 50 / 1080, 0, 0, 0);
        searchIcon.setLayoutParams(llp);

        llp = new LinearLayout.LayoutParams(screenWidth * 60 / 1080, screenWidth * 60 / 1080);
        llp.setMargins(0, 0, screenWidth * 50 / 1080, 0);
        closeButton.setLayoutParams(llp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the editor started with requestEdit closes this list as well, going
        // straight back to the screen before it.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestEdit)
                onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiant_activity_music_list);
        LinearLayout adLayout = findViewById(R.id.banner_container);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        searchButton = findViewById(R.id.search_btn);
        searchField = findViewById(R.id.search);
        musicList = findViewById(R.id.music_list);
        searchIcon = findViewById(R.id.search_img);
        searchLayout = findViewById(R.id.search_lay);
        closeButton = findViewById(R.id.close_btn);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        songs.clear();
        new SongLoadTask().execute(new String[0]);
        musicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paren, View view, int index,
                                    long id) {
                Intent intent = new Intent(getApplicationContext(), radiant_Music_Edit.class);
                // The chosen file's absolute path is passed under the key "mp".
                intent.putExtra("mp", songs.get(index).getPath());
                startActivityForResult(intent, requestEdit);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each tap flips the search bar between shown and gone.
                searchLayout.setVisibility(searchLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }

        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.GONE);
                // Clearing the text fires the watcher with an empty string, once the watcher has
                // been attached after loading.
                searchField.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            }
        });
        Typeface font = Typeface.createFromAsset(getAssets(), "Junegull.ttf");
        titleView.setTypeface(font);
        searchField.setTypeface(font);
        resizeViews();
    }

    /**
     * Raw AsyncTask whose Object-typed overrides delegate to loadSongs and onSongsLoaded with
     * casts.
     */
    class SongLoadTask extends AsyncTask {

        public String loadSongs(String... params) {

            scanSongs(Environment.getExternalStorageDirectory());
            return null;
        }

        /**
         * Runs on the UI thread after the scan. Sorting happens before the adapter is built, so it
         * gets the final order, and the watcher is attached here because songAdapter is null until
         * this point.
         */
        public void onSongsLoaded(String result) {
            Collections.sort(songs, new SongNameComparator());
            loadingDialog.dismiss();
            songAdapter = new SongAdapter(radiant_MusicListActivity.this, songs);
            musicList.setAdapter(songAdapter);
            searchField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Lower-cased with the default locale before being passed to the adapter's
                    // filter.
                    String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                    songAdapter.filter(text);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            });
            loadingDialog.dismiss();
            super.onPostExecute(result);

        }

        @Override
        public void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the list is emptied and
            // the non-cancelable dialog blocks input for the whole scan.
            songs.clear();
            loadingDialog.show();
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs on the worker thread; the null that loadSongs returns is what reaches
            // onPostExecute.
            return loadSongs((String[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            onSongsLoaded((String) result);
        }
    }

    class SongNameComparator implements Comparator<SongItem> {
        public int compare(SongItem songA, SongItem songB) {
            return compareSongs(songA, songB);
        }

        /**
         * Walks both names over the shorter length, stopping after the first position whose ranks
         * differ, and returns that difference: "Abc" against "Abd" gives 38-39 = -1. If one name
         * is a prefix of the other, the length difference decides, so "Ab" sorts before "Abc" (2-3
         * = -1). Uppercase sorts before lowercase ("C", 12, before "b", 37), and two characters
         * outside charOrder both rank -1 and count as equal.
         */
        public int compareSongs(SongItem songA, SongItem songB) {
            int rank1 = 0, rank2 = 0;
            for (int i = 0; i < Math.min(songA.getName().length(),
                    songB.getName().length())
                    && rank1 == rank2; i++) {
                rank1 = charOrder.indexOf(songA.getName().charAt(i));
                rank2 = charOrder.indexOf(songB.getName().charAt(i));
            }
            if (rank1 == rank2 && songA.getName().length() != songB.getName().length())
                return songA.getName().length() - songB.getName().length();
            else
                return rank1 - rank2;

        }
    }
}
