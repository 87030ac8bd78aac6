/*
 * Runs the editor for a themed intro video. Two copies of the scene are kept: the first (bgImage1,
 * titleText1, descText1) plays a four-second preview with view animations, particles and music,
 * and the second (saveLayout2 with titleText2 and descText2) runs property animators that are
 * captured off the UI thread. Captures are taken in batches of up to 10 bitmaps by
 * FrameCaptureTask and written as anim<N>.jpg by FrameSaveTask, which chain into each other until
 * 60 frames exist. Any text, font, color or shadow change goes through refreshPreview, which
 * discards incomplete frames and restarts capture. Pressing Done sets saveRequested; once
 * framesSaved is true, prepareSave writes the logo and hands off to CreateVideoTask. The static
 * fields carry state between this activity and other classes.
 */
package com.calnonex.intromoviemaker;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calnonex.intromoviemaker.gigantic_splash.radiant_FirstSplashActivity;

import app.adapter.FontAdapter;
import data.BackgroundLoader;
import listener.LogoTouchListener;
import app.tasks.AddAudioTask;
import app.tasks.AddLogoTask;
import app.tasks.CreateVideoTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class EditPreviewActivity extends AppCompatActivity {
    /**
     * Set by writeFile when its save flag is set, which MusicCopyTask does. It is read by
     * playMusic for the preview and by saveVideo as the audio input for AddAudioTask.
     */
    public static String musicPath;
    /**
     * Only read in this class: startPreview and startThemeAnimation pass it to loadImage for both
     * background views.
     */
    public static String imagePath;
    private LinearLayout bannerContainer;
    MediaPlayer mediaPlayer;
    ImageView logoImage;
    RelativeLayout logoLayout;
    RelativeLayout titleStarLayout;
    /**
     * frameIndex numbers the next frame file; startThemeAnimation resets it and FrameSaveTask
     * advances it. The fields ending in 1 hold the title shadow and those ending in 2 the
     * description shadow. The unsuffixed shadowRadius, shadowDx and shadowDy are the working
     * values the shadow dialog edits before OK copies them back.
     */
    int frameIndex, shadowColor1, shadowColor2, shadowRadius1, shadowRadius2, shadowRadius, shadowDx1, shadowDx2, shadowDx, shadowDy1, shadowDy2, shadowDy;
    ProgressDialog progressDialog;
    /**
     * The view animations drive the preview copy of the text. The AnimatorSets drive the captured
     * copy, and FrameCaptureTask pauses and resumes them between batches.
     */
    Animation titleAnimation, descAnimation;
    AnimatorSet titleAnimator, descAnimator;
    /**
     * Holds the current batch of at most 10 captured bitmaps. FrameCaptureTask fills it,
     * FrameSaveTask writes and recycles each entry, and it is cleared before each new batch and on
     * reset or back.
     */
    static ArrayList<Bitmap> frames = new ArrayList<>();
    RelativeLayout starLayout;
    /**
     * True from startPreview until stopPreview; the play button uses it to toggle.
     */
    boolean isPlaying;
    /**
     * saveLayout1 holds the visible preview; saveLayout2 is the view that captureView renders into
     * frames.
     */
    RelativeLayout saveLayout1, saveLayout2;
    ImageView backButton, doneButton, textButton, shadowButton, backgroundButton, logosButton, musicButton, playButton;
    /**
     * framesSaved means all 60 frames are on disk. saveRequested means done was pressed;
     * FrameSaveTask checks it when the last batch finishes.
     */
    public static boolean framesSaved, saveRequested;
    LinearLayout editLayout;
    ImageLoader imageLoader;
    EditText textInput;
    TextView titleView, titleTab, descTab, sizeText;
    String theme;
    /**
     * selectedText is 1 for the title and 2 for the description. It picks which text the size
     * slider, the text box, and the font, color and shadow dialogs act on.
     */
    int screenWidth, screenHeight, selectedText;
    SeekBar sizeSeek;
    LinearLayout sizeLayout;
    ImageView colorButton,fontButton, doneTextButton;
    /**
     * pickedColor is the shadow dialog's working color. pickType records which picker (1
     * background, 2 music, 3 logos) the ad's dismissal callback should open.
     */
    int pickedColor, pickType;
    String[] fontNames, fontFiles;
    Typeface typeface;
    TextView previewText;
    ImageView colorPreview;
    /**
     * Request codes for startActivityForResult; only requestLogos is acted on in onActivityResult.
     */
    int requestBackground = 111, requestLogos = 333, requestMusic = 222;
    /**
     * Created with the activity, so all four post to the main thread. stopHandler ends the preview
     * after 4 s and restartHandler delays a restart. titleHandler drives the preview particles and
     * starHandler the capture particles; each can be cleared on its own.
     */
    Handler stopHandler = new Handler(), restartHandler = new Handler(), titleHandler = new Handler(), starHandler = new Handler();
    /**
     * Kept so that resetPreview can cancel the batch in progress.
     */
    FrameSaveTask frameSaveTask;
    FrameCaptureTask frameCaptureTask;
    /**
     * Set by prepareSave to the temp logo.png that LogoSaveTask writes; applyLogo passes it to
     * AddLogoTask.
     */
    String logoPath;
    TextView titleText1, descText1, titleText2, descText2;
    public static RoundedImageView bgImage1, bgImage2;
    /**
     * Nothing in this class assigns it before onActivityResult scales it. applyLogo picks the
     * plain or logo path by whether it is null.
     */
    public static Bitmap logoBitmap;
    /**
     * Holds a loaded ad or null. The pick buttons open their screen directly when it is null and
     * show the ad otherwise.
     */
    public InterstitialAd interstitialAd;

    /**
     * Loads only when no ad is held, so repeated calls while one is waiting do nothing.
     */
    private void loadInterstitialAd() {
        if (interstitialAd == null) {
            InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // The ad is stored here; it appears on screen only when a pick button calls
                    // show on it.
                    interstitialAd = ad;
                    // Despite its name, this only installs the full-screen callbacks on the stored
                    // ad.
                    showInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("tag", "=====" + loadAdError.getMessage());
                    // Leaving it null makes the pick buttons skip the ad.
                    interstitialAd = null;
                }
            });
        }
    }

    /**
     * Installs the callbacks that decide what follows an ad: each outcome ends with the ad field
     * cleared, and dismissal opens the screen chosen by pickType.
     */
    private void showInterstitialAd() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e("tag", "=====The ad failed to show.");
                // Nothing was shown: the ad is dropped and the picked screen opens as after a
                // dismissal.
                interstitialAd = null;
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.e("tag", "=====The ad was shown.");
                // An interstitial shows once, so the field is cleared as soon as it appears;
                // dismissal then loads a replacement.
                interstitialAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.e("tag", "=====The ad was dismissed.");
                loadInterstitialAd();
                if (pickType == 1){
                    startActivityForResult(new Intent(EditPreviewActivity.this, radiant_SelBackground.class), requestBackground);
                }else if (pickType == 2){
                    startActivityForResult(new Intent(EditPreviewActivity.this, radiant_MusicListActivity.class), requestMusic);
                }else if (pickType == 3){
                    startActivityForResult(new Intent(EditPreviewActivity.this, radiant_LogosActivity.class), requestLogos);
                }
            }
        });
    }

    /**
     * Builds a fresh standard-size banner, starts its request and appends it to the container;
     * onCreate calls it from the ads initialization callback.
     */
    public static void addBannerAd(Context context, LinearLayout contents) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getResources().getString(R.string.admob_banner));
        adView.loadAd(new AdRequest.Builder().build());
        contents.addView(adView);
    }

    /**
     * Copies the stream into the file in 1 KB chunks, then closes both streams. With save set, the
     * file's absolute path becomes musicPath, which playMusic and saveVideo read. On an
     * IOException nothing is stored and musicPath keeps its earlier value.
     */
    public static void writeFile(File file, InputStream is, boolean save) {
        Log.e("VideoMaker", "-----writeMp4ToNative---");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Example: a 2500-byte asset is copied as reads of 1024, 1024 and 452 bytes, and the
            // fourth read returns -1 to end the loop.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            is.close();
            if (save) {
                musicPath = file.getAbsolutePath();
                Log.e("VideoMaker", "-----file.getabsolatedpath---" + musicPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a file path into a file URI for the shared ImageLoader, which onCreate initializes
     * before any caller runs.
     */
    public static void loadImage(String path, ImageView image) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        ImageLoader.getInstance().displayImage("file:///" + path, image, options);
    }

    /**
     * Spawns particles for the captured scene: every 50 ms a yellow star appears at a random point
     * in starLayout and is removed 400 ms later, so about eight are present at once. The loop
     * reposts itself until starHandler's callbacks are removed by resetPreview or by FrameSaveTask
     * on completion.
     */
    public void startStarAnimation() {
        starLayout.removeAllViews();
        starHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView star = new ImageView(EditPreviewActivity.this);
                star.setImageResource(R.drawable.star);
                star.setColorFilter(Color.YELLOW);
                starLayout.addView(star);
                // Star size scales from a 1080-pixel-wide design: 50 px at 1080 wide, 720 * 50 /
                // 1080 = 33 px at 720 wide.
                star.setLayoutParams(new RelativeLayout.LayoutParams((screenWidth * 50) / 1080, (screenWidth * 50) / 1080));
                star.setX(new Random().nextFloat() * starLayout.getWidth());
                star.setY(new Random().nextFloat() * starLayout.getHeight());
                star.startAnimation(AnimationUtils.loadAnimation(EditPreviewActivity.this, R.anim.theme7));
                // Each removal goes through its own Handler, so clearing starHandler stops new
                // stars while stars already shown still get removed on time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starLayout.removeView(star);
                    }
                }, 400);
                starHandler.postDelayed(this, 50);
            }
        }, 0);
    }

    /**
     * Leaf version of the particle loop: a leaf every 200 ms, each removed after 1500 ms, so up to
     * eight at once. Only x is randomized; the leaf starts at the layout's top edge and
     * R.anim.theme9_save animates it.
     */
    public void startLeafAnimation() {
        starLayout.removeAllViews();
        starHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView leaf = new ImageView(EditPreviewActivity.this);
                leaf.setImageResource(R.drawable.leaf);
                starLayout.addView(leaf);
                // Leaves are 100 by 60 in design units, 67 by 40 px on a 720-wide screen.
                leaf.setLayoutParams(new RelativeLayout.LayoutParams((screenWidth * 100) / 1080, (screenWidth * 60) / 1080));
                leaf.setX(new Random().nextFloat() * starLayout.getWidth());
                leaf.startAnimation(AnimationUtils.loadAnimation(EditPreviewActivity.this, R.anim.theme9_save));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starLayout.removeView(leaf);
                    }
                }, 1500);
                starHandler.postDelayed(this, 200);
            }
        }, 0);
    }

    /**
     * Same loop as startStarAnimation with white stars, used by Theme 10 for the captured scene.
     */
    public void startWhiteStarAnimation() {
        starLayout.removeAllViews();
        starHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView star = new ImageView(EditPreviewActivity.this);
                star.setImageResource(R.drawable.star);
                star.setColorFilter(Color.WHITE);
                starLayout.addView(star);
                star.setLayoutParams(new RelativeLayout.LayoutParams((screenWidth * 50) / 1080, (screenWidth * 50) / 1080));
                star.setX(new Random().nextFloat() * starLayout.getWidth());
                star.setY(new Random().nextFloat() * starLayout.getHeight());
                star.startAnimation(AnimationUtils.loadAnimation(EditPreviewActivity.this, R.anim.theme7));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starLayout.removeView(star);
                    }
                }, 400);
                starHandler.postDelayed(this, 50);
            }
        }, 0);
    }

    /**
     * Renders a view into a 1280x720 bitmap and may be called off the UI thread: the draw is
     * posted to the UI thread and this thread waits 150 ms for it. The view must already be laid
     * out, since createBitmap throws for a zero width or height. It returns null only after an
     * OutOfMemoryError, once it has asked the UI thread to discard the partial capture and restart
     * the theme animation.
     */
    public Bitmap captureView(final View view) {
        try {
            // Sized from the view's current layout size, which is why onResume defers capture with
            // a post.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // The view is drawn on the UI thread; the sleep below gives it time to finish
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (view != null) {
                            // Draws the view's current state, including any running animator, onto
                            // the canvas this method returns.
                            view.draw(canvas);
                        }
                    } catch (Exception ie) {
                        Log.e("Preview1", ie.toString());
                    }
                }
            });
            try {
                // Ten captures per batch make a batch take at least 1.5 s, and the animators
                // advance during that time.
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("ERRORRRR", e.getMessage());
            }
            try {
                // The capture is stretched to 1280x720 whatever its shape. A 1080-wide screen
                // gives a 1080x607 saveLayout2, scaled by about 1.185 on both axes because it is
                // already close to 16:9.
                bitmap = Bitmap.createScaledBitmap(bitmap, 1280, 720, true);
            }catch (Exception e){
                // If scaling throws, the unscaled capture is returned.
                e.toString();
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            Log.e("Memory", e.toString());
            System.gc();
            // The restart touches views and animators, so it runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetPreview();
                    startThemeAnimation();
                }
            });
            return null;
        }
    }

    /**
     * Opens the color dialog in one of two modes. With forPreview set it edits the shadow dialog's
     * pickedColor, its swatch and its preview text, and which is ignored. Otherwise which picks
     * title (1) or description, the color is applied to both copies of that text, and
     * refreshPreview recaptures the frames.
     */
    public void showColorPicker(final int which, final boolean forPreview) {
        final Dialog dialog = new Dialog(EditPreviewActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_popup);
        LinearLayout mainLayout = dialog.findViewById(R.id.mainLay);
        // The dialog is 900 by 1089 design units, 600 by 726 px on a 720-wide screen.
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 900 / 1080, screenWidth * 1089 / 1080));
        ImageView cancel = dialog.findViewById(R.id.cancel);
        ImageView ok = dialog.findViewById(R.id.ok);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 310 / 1080, screenWidth * 100 / 1080);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cancel.setLayoutParams(params);
        ok.setLayoutParams(params);
        // Starts from the current text color, read from the preview copy, or from the working
        // shadow color in preview mode.
        int color;
        if (forPreview) {
            color = pickedColor;
        } else {
            if (which == 1) {
                color = titleText1.getCurrentTextColor();
            } else {
                color = descText1.getCurrentTextColor();
            }
        }
        final ColorPicker picker = dialog.findViewById(R.id.picker);
        SVBar svBar = dialog.findViewById(R.id.svbar);
        OpacityBar opacityBar = dialog.findViewById(R.id.opacitybar);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth * 500 / 1080, screenWidth * 500 / 1080);
        params1.gravity = Gravity.CENTER;
        picker.setLayoutParams(params1);

        // The bars are attached before any color is set so that the picker and both bars start on
        // the same color.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.setOldCenterColor(color);
        picker.setColor(color);
        svBar.setColor(color);
        opacityBar.setColor(color);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int chosen = picker.getColor();
                if (forPreview) {
                    pickedColor = chosen;
                    colorPreview.setColorFilter(pickedColor);
                    previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, pickedColor);
                } else {
                    if (which == 1) {
                        titleText1.setTextColor(chosen);
                        titleText2.setTextColor(chosen);
                    } else {
                        descText1.setTextColor(chosen);
                        descText2.setTextColor(chosen);
                    }
                    // A changed text color makes any captured frames stale, so capture restarts.
                    refreshPreview();
                }
                dialog.cancel();
            }
        });
        ImageView mCloseButton = dialog.findViewById(R.id.close);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((screenWidth * 80) / 1080, (screenWidth * 80) / 1080);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.setMargins(0, 0, ((screenWidth * 40) / 1080), 0);
        mCloseButton.setLayoutParams(params2);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Waits 1 s, then dismisses the save progress dialog, opens Video_Player with the given path
     * and finishes this editor. It is public so the save tasks elsewhere in the program can end a
     * save this way.
     */
    public void openVideoPlayer(final String path) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                Intent pv = new Intent(getApplicationContext(), Video_Player.class);
                pv.putExtra("path", path);
                startActivity(pv);
                finish();
            }
        }, 1000);
    }

    /**
     * Ends a save whose step failed: the dialog closes and the editor stays, with its frames
     * and music kept, so Done can try again.
     */
    public void saveFailed() {
        progressDialog.dismiss();
        Toast.makeText(this, "Unable To Create Video", Toast.LENGTH_SHORT).show();
    }

    /**
     * Lists the font files in the font_style asset folder through FontAdapter. The chosen row's
     * typeface goes to both copies of the selected text, and the frames are recaptured.
     */
    public void showFontPicker(final int which) {
        final Dialog dialog = new Dialog(EditPreviewActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.font_popup);
        LinearLayout mainLayout = dialog.findViewById(R.id.mainlay);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 900 / 1080, screenWidth * 1310 / 1080));
        ImageView mCloseButton = dialog.findViewById(R.id.close);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((screenWidth * 80) / 1080, (screenWidth * 80) / 1080);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.setMargins(0, 0, ((screenWidth * 40) / 1080), 0);
        mCloseButton.setLayoutParams(params2);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ListView fList = dialog.findViewById(R.id.list);
        try {
            // fontFiles is kept in the field because the item click reads the file name by
            // position. If listing fails, no adapter is set and the list stays empty.
            fontFiles = getAssets().list("font_style");
            fList.setAdapter(new FontAdapter(this, fontFiles));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds the typeface from the same folder the list was filled from, using the
                // tapped row index.
                final Typeface typeface = Typeface.createFromAsset(getAssets(), "font_style/" + fontFiles[i]);
                if (which == 1) {
                    titleText1.setTypeface(typeface);
                    titleText2.setTypeface(typeface);
                } else {
                    descText1.setTypeface(typeface);
                    descText2.setTypeface(typeface);
                }
                refreshPreview();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Chooses the save step for the given path: with no logo picked it goes straight to saveVideo,
     * otherwise AddLogoTask runs with the logo file that prepareSave arranged.
     */
    public void applyLogo(String path) {
        if (logoBitmap == null) {
            saveVideo(path);
        } else {
            new AddLogoTask(EditPreviewActivity.this, path, logoPath).execute();
        }
    }

    /**
     * Edits the shadow of the selected text on working copies. The dialog's preview text shows
     * each change, and only OK writes the values to the title or description fields and both text
     * copies before refreshPreview. Cancel or close leaves the stored shadow as it was.
     */
    public void showShadowPicker(final int which) {
        final Dialog dialog = new Dialog(EditPreviewActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.shadow_popup);

        LinearLayout mainLayout = dialog.findViewById(R.id.mainlay);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 900 / 1080, screenWidth * 1166 / 1080));
        // An empty listener makes the panel take its own taps.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        TextView setStroke = dialog.findViewById(R.id.txt_stroke);
        TextView setX = dialog.findViewById(R.id.txt_x);
        TextView setY = dialog.findViewById(R.id.txt_y);
        // Stored in a field because the color dialog in preview mode writes the new shadow color
        // to it.
        previewText = dialog.findViewById(R.id.preview_text);

        // Uses the interface typeface that loadTypeface sets at the end of onCreate, before any
        // button can open this dialog.
        setStroke.setTypeface(typeface);
        setX.setTypeface(typeface);
        setY.setTypeface(typeface);
        previewText.setTypeface(typeface);

        colorPreview = dialog.findViewById(R.id.current_color);
        ImageView cancel = dialog.findViewById(R.id.cancel);
        ImageView ok = dialog.findViewById(R.id.ok);
        SeekBar strokeSeek = dialog.findViewById(R.id.stroke_seek);
        SeekBar xSeek = dialog.findViewById(R.id.x_seek);
        SeekBar ySeek = dialog.findViewById(R.id.y_seek);
        // Radius ranges 0 to 10. Offsets use 0 to 20 on the slider and are stored minus 10, giving
        // -10 to 10.
        strokeSeek.setMax(10);
        xSeek.setMax(20);
        ySeek.setMax(20);
        if (which == 1) {
            pickedColor = shadowColor1;
            shadowRadius = shadowRadius1;
            shadowDx = shadowDx1;
            shadowDy = shadowDy1;
        } else {
            pickedColor = shadowColor2;
            shadowRadius = shadowRadius2;
            shadowDx = shadowDx2;
            shadowDy = shadowDy2;
        }
        colorPreview.setColorFilter(pickedColor);
        strokeSeek.setProgress(shadowRadius);
        // Offset slider example: a stored dx of 5 (Themes 6 to 9) shows as progress 15, and
        // dragging to 3 stores -7.
        xSeek.setProgress(shadowDx + 10);
        ySeek.setProgress(shadowDy + 10);
        previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, pickedColor);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 310 / 1080, screenWidth * 100 / 1080);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        cancel.setLayoutParams(params);
        ok.setLayoutParams(params);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (which == 1) {
                    shadowColor1 = pickedColor;
                    shadowRadius1 = shadowRadius;
                    shadowDx1 = shadowDx;
                    shadowDy1 = shadowDy;
                    titleText1.setShadowLayer(shadowRadius1, shadowDx1, shadowDy1, shadowColor1);
                    titleText2.setShadowLayer(shadowRadius1, shadowDx1, shadowDy1, shadowColor1);
                } else {
                    shadowColor2 = pickedColor;
                    shadowRadius2 = shadowRadius;
                    shadowDx2 = shadowDx;
                    shadowDy2 = shadowDy;
                    descText1.setShadowLayer(shadowRadius2, shadowDx2, shadowDy2, shadowColor2);
                    descText2.setShadowLayer(shadowRadius2, shadowDx2, shadowDy2, shadowColor2);
                }
                refreshPreview();
                dialog.cancel();
            }
        });
        colorPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The color dialog edits only the working shadow color here; the 1 is not used in
                // preview mode.
                showColorPicker(1, true);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        strokeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The radius updates only when the slider is released, while the offsets below
                // update on every change.
                shadowRadius = seekBar.getProgress();
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, pickedColor);
            }
        });
        xSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowDx = i - 10;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, pickedColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowDy = i - 10;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, pickedColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ImageView mCloseButton = dialog.findViewById(R.id.close);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((screenWidth * 80) / 1080, (screenWidth * 80) / 1080);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.setMargins(0, 0, ((screenWidth * 40) / 1080), 0);
        mCloseButton.setLayoutParams(params2);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        LinearLayout setScene = dialog.findViewById(R.id.preview_lay);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(767 * screenWidth / 1080, screenWidth * 209 / 1080);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        params1.setMargins(0, 50 * screenWidth / 1080, 0, 0);
        setScene.setLayoutParams(params1);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(screenWidth * 128 / 1080, screenWidth * 128 / 1080);
        params3.setMargins(0, 0, 50 * screenWidth / 1080, 0);
        colorPreview.setLayoutParams(params3);
        // All three sliders get the same resized thumb bitmap.
        Bitmap bi = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        Bitmap bm = radiant_FirstSplashActivity.getResizedBitmap(bi);
        strokeSeek.setThumb(new BitmapDrawable(getResources(), bm));
        xSeek.setThumb(new BitmapDrawable(getResources(), bm));
        ySeek.setThumb(new BitmapDrawable(getResources(), bm));
        dialog.show();
    }

    /**
     * Muxes the music into the given video. It creates <external storage>/<app_name>, names the
     * output video_ followed by the current time in milliseconds, reads the input's duration, and
     * passes everything to AddAudioTask. If opening or preparing the input throws, the player is
     * released and saveFailed ends the save.
     */
    public void saveVideo(final String path) {
        File mFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        final File f = new File(mFolder.getAbsolutePath(), "video_" + System.currentTimeMillis() + ".mp4");
        String outputPath = f.getAbsolutePath();
        Log.e("VideoMaker", "----absoulated path----" + outputPath);
        // This player is used only to measure the input's duration.
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp2) {
                    // Whole seconds with integer division: a 15500 ms input gives 15, passed to
                    // AddAudioTask as the string "15".
                    int len = mp.getDuration() / 1000;
                    mp.release();
                    // musicPath is the copied music file, the one writeFile last stored with save
                    // set. "0" is passed as given.
                    new AddAudioTask(EditPreviewActivity.this, path, "0", musicPath, len + "", outputPath).execute();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
            saveFailed();
        }
    }

    /**
     * Finds the views and resets state for this editor. The two static flags are cleared here so a
     * previous editor's values don't carry over. Default sizes and shadows are set, then
     * applyTheme, then the shadows are applied to all four text views. The theme extra must be
     * present, since every theme check calls equals on it.
     */
    public void initViews() {
        theme = getIntent().getStringExtra("theme");
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        playButton = findViewById(R.id.play_pause);
        saveLayout1 = findViewById(R.id.save_lay1);
        bgImage1 = findViewById(R.id.bg_img1);
        titleText1 = findViewById(R.id.txt_title1);
        descText1 = findViewById(R.id.txt_dsc1);
        saveLayout2 = findViewById(R.id.save_lay2);
        bgImage2 = findViewById(R.id.bg_img2);
        titleText2 = findViewById(R.id.txt_title2);
        descText2 = findViewById(R.id.txt_dsc2);

        titleTab = findViewById(R.id.for_title);
        descTab = findViewById(R.id.for_dsc);
        colorButton = findViewById(R.id.text_color);
        shadowButton = findViewById(R.id.text_shadow);
        fontButton = findViewById(R.id.text_font);
        sizeText = findViewById(R.id.size_text);
        textInput = findViewById(R.id.current_text);
        sizeSeek = findViewById(R.id.size_seek);
        doneTextButton = findViewById(R.id.done_text);
        backgroundButton = findViewById(R.id.background);
        textButton = findViewById(R.id.text);
        musicButton = findViewById(R.id.music);
        logosButton = findViewById(R.id.logos);
        editLayout = findViewById(R.id.edit_lay);
        sizeLayout = findViewById(R.id.size_lay);
        logoImage = findViewById(R.id.logo);
        logoLayout = findViewById(R.id.logo_lay);
        titleStarLayout = findViewById(R.id.star_lay1);
        starLayout = findViewById(R.id.star_lay2);
        saveRequested = false;
        framesSaved = false;
        selectedText = 1;
        // setTextSize with a bare number uses sp. At a scaled density of 3, 25 sp becomes 75 px,
        // and the title tab's 75 / 3 shows it as Size 25.
        titleText1.setTextSize(25);
        titleText2.setTextSize(25);
        descText1.setTextSize(20);
        descText2.setTextSize(20);
        try {
            // applyTheme indexes this array, so it must be listed first.
            fontNames = getAssets().list("Font Style");
        } catch (Exception e) {
            e.toString();
        }
        // Defaults go in before applyTheme, which overrides only some of them. Theme 8, for
        // example, sets radius 3 and dx 5 and keeps dy at 0.
        shadowRadius1 = 10;
        shadowRadius2 = 10;
        shadowDx1 = 0;
        shadowDx2 = 0;
        shadowDy1 = 0;
        shadowDy2 = 0;
        applyTheme();
        titleText1.setShadowLayer(shadowRadius1, shadowDx1, shadowDy1, shadowColor1);
        titleText2.setShadowLayer(shadowRadius1, shadowDx1, shadowDy1, shadowColor1);
        descText1.setShadowLayer(shadowRadius2, shadowDx2, shadowDy2, shadowColor2);
        descText2.setShadowLayer(shadowRadius2, shadowDx2, shadowDy2, shadowColor2);
        // playMusic uses this player; stopPreview resets it between plays and onDestroy releases
        // it.
        mediaPlayer = new MediaPlayer();
        // The preview waits for this copy, because playMusic needs musicPath.
        new MusicCopyTask().execute();
    }

    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Save is requested here but starts only once all 60 frames are saved. If they already
        // are, it starts after 100 ms; otherwise FrameSaveTask starts it when the last batch
        // completes. The progress dialog cannot be cancelled and stays up until openVideoPlayer
        // or saveFailed dismisses it.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPreview();
                progressDialog.show();
                saveRequested = true;
                if (framesSaved) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareSave();
                        }
                    }, 100);
                }
            }
        });
        // Toggles the preview. The pause icon is set here, and stopPreview puts the play icon
        // back, also when the 4 s auto-stop fires.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPlaying) {
                    stopPreview();
                } else {
                    startPreview();
                    playButton.setImageResource(R.drawable.sc4_pause_click);
                }
            }
        });

        // Title tab: a 20-character limit and a size slider up to 50, applied only from 10. The
        // size shown is the text's size in sp, the pixel size over the scaled density.
        titleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleTab.setTextColor(Color.parseColor("#554f4f"));
                descTab.setTextColor(Color.parseColor("#b6b4b4"));
                int size;
                selectedText = 1;
                textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                textInput.setText(BackgroundLoader.titleText);
                textInput.setSelection(textInput.length());
                size = (int) (titleText1.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                sizeText.setText("Size " + size);
                sizeSeek.setMax(50);
                // setProgress can fire onProgressChanged, which writes the size back. The sp value
                // is truncated, so a 20.7 sp text would be set to 20 sp.
                sizeSeek.setProgress(size);
            }
        });
        // Description tab: 50-character limit and a slider up to 40, applied from 5.
        descTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                descTab.setTextColor(Color.parseColor("#554f4f"));
                titleTab.setTextColor(Color.parseColor("#b6b4b4"));
                int size;
                selectedText = 2;
                textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                textInput.setText(BackgroundLoader.descText);
                textInput.setSelection(textInput.length());
                size = (int) (descText1.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                sizeText.setText("Size " + size);
                sizeSeek.setMax(40);
                sizeSeek.setProgress(size);
            }
        });
        // Changes resize both copies of the selected text while dragging. Frames are recaptured
        // only on release, so one drag triggers one restart.
        sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (selectedText == 1) {
                    // Smaller values still move the slider but change neither the label nor the
                    // text.
                    if (i >= 10) {
                        sizeText.setText("Size " + i);
                        titleText1.setTextSize(i);
                        titleText2.setTextSize(i);
                    }
                } else {
                    if (i >= 5) {
                        sizeText.setText("Size " + i);
                        descText1.setTextSize(i);
                        descText2.setTextSize(i);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                refreshPreview();
            }
        });
        // Stores non-empty text as the title or description in BackgroundLoader, updates the
        // preview copies, hides the keyboard and recaptures. The captured copies get the new text
        // in startThemeAnimation, which reads the same fields. Empty text only shows an error.
        doneTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textInput.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    if (selectedText == 1) {
                        BackgroundLoader.titleText = text;
                    } else {
                        BackgroundLoader.descText = text;
                    }
                    titleText1.setText(BackgroundLoader.titleText);
                    descText1.setText(BackgroundLoader.descText);
                    refreshPreview();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                } else {
                    textInput.setError("Invalid Value");
                }
            }
        });
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFontPicker(selectedText);
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(selectedText, false);
            }
        });
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShadowPicker(selectedText);
            }
        });
        // Background, music and logos share one pattern: record pickType, then open the screen
        // directly when no ad is loaded, or show the ad and let its dismissal open it.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickType = 1;
                if (interstitialAd == null) {
                    startActivityForResult(new Intent(getApplicationContext(), radiant_SelBackground.class), requestBackground);
                } else {
                    interstitialAd.show(EditPreviewActivity.this);
                }
            }
        });
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickType = 2;
                if (interstitialAd == null) {
                    startActivityForResult(new Intent(getApplicationContext(), radiant_MusicListActivity.class), requestMusic);
                } else {
                    interstitialAd.show(EditPreviewActivity.this);
                }

            }
        });
        logosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickType = 3;
                if (interstitialAd == null) {
                    startActivityForResult(new Intent(getApplicationContext(), radiant_LogosActivity.class), requestLogos);
                } else {
                    interstitialAd.show(EditPreviewActivity.this);
                }
            }
        });
        // Selecting the title tab after layout fills the text box and slider with the title's text
        // and size, so the editor starts on the title.
        titleTab.post(new Runnable() {
            @Override
            public void run() {
                titleTab.performClick();
            }
        });
    }

    /**
     * Sizes the views from a 1080 by 1920 design. Widths scale with screenWidth / 1080 and
     * vertical margins with screenHeight / 1920. Both scene containers are 9/16 as tall as the
     * screen is wide, for example 1080 by 607 px.
     */
    public void layoutViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 405 / 720);
        int margin = screenWidth * 15 / 1080;
        params.setMargins(margin, 0, margin, 0);
        saveLayout1.setLayoutParams(params);
        saveLayout2.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth * 405 / 720));
        // Only the visible background gets rounded corners: 20 design units, 13 px at 720 wide.
        // The captured one stays square.
        bgImage1.setCornerRadius(20 * screenWidth / 1080);
        bgImage2.setCornerRadius(0);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams((screenWidth * 60) / 1080, (screenWidth * 60) / 1080);
        topParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(topParams);
        doneButton.setLayoutParams(topParams);
        RelativeLayout.LayoutParams toolParams = new RelativeLayout.LayoutParams(screenWidth * 178 / 1080, screenWidth * 178 / 1080);
        toolParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // One params object is shared by all five tool buttons, so they all get the same size and
        // top margin.
        toolParams.setMargins(0, 100 * screenHeight / 1920, 0, 0);
        backgroundButton.setLayoutParams(toolParams);
        textButton.setLayoutParams(toolParams);

        musicButton.setLayoutParams(toolParams);
        playButton.setLayoutParams(toolParams);
        logosButton.setLayoutParams(toolParams);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth * 300 / 1080, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 70 * screenHeight / 1920, 0, 50 * screenHeight / 1920);
        titleTab.setLayoutParams(params1);
        descTab.setLayoutParams(params1);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(screenWidth * 839 / 1080, screenWidth * 106 / 1080);
        editParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        editLayout.setLayoutParams(editParams);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(screenWidth * 70 / 1080, screenWidth * 70 / 1080);
        params3.setMargins(0, 0, screenWidth * 20 / 1080, 0);
        doneTextButton.setLayoutParams(params3);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.BELOW, R.id.edit_lay);
        params2.setMargins(0, 70 * screenHeight / 1920, 0, 0);
        sizeLayout.setLayoutParams(params2);
        params3 = new LinearLayout.LayoutParams(screenWidth * 100 / 1080, screenWidth * 75 / 1080);
        params3.setMargins(screenWidth * 50 / 1080, 0, screenWidth * 50 / 1080, 70 * screenHeight / 1920);
        colorButton.setLayoutParams(params3);
        fontButton.setLayoutParams(params3);
        shadowButton.setLayoutParams(params3);
        Bitmap bi = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        Bitmap bm = radiant_FirstSplashActivity.getResizedBitmap(bi);
        sizeSeek.setThumb(new BitmapDrawable(getResources(), bm));
    }

    /**
     * Plays the preview on the first copy: music, background, current texts and the theme's
     * animations, then stops itself after 4 s. Theme 9 loads no text animation, so its preview has
     * only the falling leaves. Any theme outside Theme 1 to 10 starts music and the auto-stop
     * only.
     */
    public void startPreview() {
        playMusic();
        isPlaying = true;
        loadImage(imagePath, bgImage1);
        titleText1.setText(BackgroundLoader.titleText);
        descText1.setText(BackgroundLoader.descText);
        if (theme.equals("Theme 1")) {
            titleAnimation = AnimationUtils.loadAnimation(this, R.anim.theme1_title);
            descAnimation = AnimationUtils.loadAnimation(this, R.anim.theme1_dsc);
        } else if (theme.equals("Theme 2")) {
            titleAnimation = AnimationUtils.loadAnimation(this, R.anim.theme2_title);
            descAnimation = AnimationUtils.loadAnimation(this, R.anim.theme2_dsc);
        } else if (theme.equals("Theme 3")) {
            titleAnimation = AnimationUtils.loadAnimation(this, R.anim.theme3_title);
            descAnimation = AnimationUtils.loadAnimation(this, R.anim.theme3_dsc);
        } else if (theme.equals("Theme 4")) {
            titleAnimation = AnimationUtils.loadAnimation(this, R.anim.theme4_title);
            descAnimation = AnimationUtils.loadAnimation(this, R.anim.theme4_dsc);
        } else if (theme.equals("Theme 5")) {
            titleAnimation = AnimationUtils.loadAnimation(this, R.anim.theme5_title);
            descAnimation = AnimationUtils.loadAnimation(this, R.anim.theme5_dsc);
        } else if (theme.equals("Theme 6")) {
            titleAnimation = AnimationUtils.loadAnimation(this, R.anim.theme6_title);
            descAnimation = AnimationUtils.loadAnimation(this, R.anim.theme6_dsc);
        } else if (theme.equals("Theme 7")) {
            titleAnimation = AnimationUtils.loadAnimation(this, R.anim.theme7_title);
            descAnimation = AnimationUtils.loadAnimation(this, R.anim.theme7_dsc);
            // Theme 7 adds the preview star particles, which stopPreview ends through
            // titleHandler.
            startTitleStarAnimation();
        } else if (theme.equals("Theme 8")) {
            titleAnimation = AnimationUtils.loadAnimation(this, R.anim.theme8_title);
            descAnimation = AnimationUtils.loadAnimation(this, R.anim.theme8_dsc);
        } else if (theme.equals("Theme 9")) {
            startTitleLeafAnimation();
        } else if (theme.equals("Theme 10")) {
            titleAnimation = AnimationUtils.loadAnimation(this, R.anim.theme10);
            descAnimation = AnimationUtils.loadAnimation(this, R.anim.theme10);
            startTitleWhiteStarAnimation();
        }
        // Both animations are null for Theme 9 because this method never assigns them for it.
        if (titleAnimation != null && descAnimation != null) {
            titleText1.startAnimation(titleAnimation);
            descText1.startAnimation(descAnimation);
        }
        // Four seconds bounds the preview. stopPreview clears this callback first, so a manual
        // stop or restart leaves no stale timer.
        stopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopPreview();
            }
        }, 4000);
    }

    /**
     * Ends the preview only. It clears the auto-stop and the preview particles and the text
     * animations, but leaves starHandler, the animators and the capture tasks running so frame
     * capture goes on.
     */
    public void stopPreview() {
        stopHandler.removeCallbacksAndMessages(null);
        titleHandler.removeCallbacksAndMessages(null);
        isPlaying = false;
        titleStarLayout.removeAllViews();
        titleText1.clearAnimation();
        descText1.clearAnimation();
        playButton.setImageResource(R.drawable.sc4_play_click);
        if (mediaPlayer != null) {
            // reset returns the player to its idle state, where the next playMusic may set a data
            // source again.
            mediaPlayer.reset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Background and music requests get no handling here.
        if (requestCode == requestLogos) {
            if (resultCode == RESULT_OK) {
                int width = screenWidth * 200 / 1080;
                // Scales the logo to a square 200/1080 of the screen width, 200 px at 1080 and 133
                // px at 720. A RESULT_OK for logos therefore needs logoBitmap set beforehand.
                logoBitmap = Bitmap.createScaledBitmap(logoBitmap, width, width, true);
                logoImage.setImageBitmap(logoBitmap);
                logoImage.setOnTouchListener(new LogoTouchListener());
            }
        }
    }

    @Override
    public void onBackPressed() {
        System.gc();
        // The frame list is static, so it is emptied before the activity goes.
        frames.clear();
        stopPreview();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiant_activity_edit_preview);
        bannerContainer = findViewById(R.id.banner_container);
        // Ads initialize asynchronously; the interstitial and the banner are requested only once
        // initialization completes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    // Logs each mediation adapter's description and latency.
                    Log.e("MyApp", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
                }
                loadInterstitialAd();
                addBannerAd(EditPreviewActivity.this, bannerContainer);
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created before the listeners so the Done button and the save callbacks can show and
        // dismiss it.
        progressDialog = new ProgressDialog(EditPreviewActivity.this);
        progressDialog.setMessage("Creating Video...");
        progressDialog.setCancelable(false);
        // Screen size must be known before initViews, layoutViews and the particle code scale
        // anything.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The order matters: the image loader before any loadImage, initViews before setListeners
        // touches the views, and loadTypeface last because it styles views found in initViews.
        initImageLoader();
        initViews();
        setListeners();
        layoutViews();
        loadTypeface();
    }

    /**
     * The preview player goes with the screen; stopPreview skips a missing one, and playMusic
     * swallows the failure.
     */
    @Override
    public void onDestroy() {
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
        // Partial frames can't be continued after a pause, so they are dropped and onResume starts
        // over from frame 0. A complete set stays on disk.
        if (!EditPreviewActivity.framesSaved) {
            resetPreview();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.gc();
        // Posting to saveLayout2 runs after layout, so captureView sees a non-zero size even on
        // first launch.
        saveLayout2.post(new Runnable() {
            @Override
            public void run() {
                if (!EditPreviewActivity.framesSaved) {
                    startThemeAnimation();
                }
            }
        });
    }

    /**
     * Starts one capture pass. It copies the current texts to the captured views, resets
     * frameIndex, cancels old animators, loads the background, starts FrameCaptureTask, then loads
     * and starts the theme's animators on the captured views. Theme 9 has no animators and
     * captures only the leaf particles.
     */
    public void startThemeAnimation() {
        titleText2.setText(BackgroundLoader.titleText);
        descText2.setText(BackgroundLoader.descText);
        frameIndex = 0;
        if (titleAnimator != null) {
            titleAnimator.cancel();
        }
        if (descAnimator != null) {
            descAnimator.cancel();
        }
        loadImage(imagePath, bgImage2);
        frameCaptureTask = new FrameCaptureTask();
        // Starting capture before the animators is harmless: the task's first draw is posted to
        // the UI thread and runs after this method returns.
        frameCaptureTask.execute();
        if (theme.equals("Theme 1")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t1_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t1_dsc);
        } else if (theme.equals("Theme 2")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t2_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t2_dsc);
        } else if (theme.equals("Theme 3")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t3_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t3_dsc);
        } else if (theme.equals("Theme 4")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t4_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t4_dsc);
        } else if (theme.equals("Theme 5")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t5_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t5_dsc);
        } else if (theme.equals("Theme 6")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t6_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t6_dsc);
        } else if (theme.equals("Theme 7")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t7_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t7_dsc);
            startStarAnimation();
        } else if (theme.equals("Theme 8")) {
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t8_title);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t8_dsc);
        } else if (theme.equals("Theme 9")) {
            startLeafAnimation();
        } else if (theme.equals("Theme 10")) {
            startWhiteStarAnimation();
            // Theme 10 loads the same animator resource twice, giving title and description
            // separate instances.
            titleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t10);
            descAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.t10);
        }
        if (titleAnimator != null && descAnimator != null) {
            titleAnimator.setTarget(titleText2);
            descAnimator.setTarget(descText2);
            titleAnimator.start();
            descAnimator.start();
        }
    }

    /**
     * Restarts capture 1 s after a change. resetPreview clears any pending restart first, so two
     * edits 300 ms apart give one restart 1 s after the second. framesSaved is cleared only after
     * the reset, so a complete set is not deleted here and the new pass overwrites anim0.jpg
     * onward.
     */
    public void refreshPreview() {
        resetPreview();
        framesSaved = false;
        restartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startThemeAnimation();
            }
        }, 1000);
    }

    /**
     * Stops the capture particles. While frames are incomplete it also drops the batch in memory,
     * cancels both tasks and deletes the temp frame folder. A cancelled task does not run
     * onPostExecute, so a cancelled batch starts no further batch.
     */
    public void resetPreview() {
        System.gc();
        restartHandler.removeCallbacksAndMessages(null);
        starLayout.removeAllViews();
        starHandler.removeCallbacksAndMessages(null);
        if (!framesSaved) {
            frames.clear();
            if (frameCaptureTask != null) {
                frameCaptureTask.cancel(true);
            }
            if (frameSaveTask != null) {
                frameSaveTask.cancel(true);
            }
            // Same folder FrameSaveTask writes to: <external
            // storage>/<app_name>/<temp_folder>/temp.
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    + "/" + getResources().getString(R.string.app_name);
            String tempFolderName = getString(R.string.temp_folder);
            File dir = new File(extStorageDirectory + "/" + tempFolderName + "/temp");
            radiant_FirstSplashActivity.deleteFolder(dir);
            Log.e("SavedImage", "Reset...!");
        }
    }

    /**
     * Plays musicPath on the shared player. It works only from the idle state that a new or reset
     * player is in, which stopPreview provides before each restart. Any failure, such as musicPath
     * not yet set, is swallowed and the preview runs silent.
     */
    public void playMusic() {
        try {
            mediaPlayer.setDataSource(musicPath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Sets default display options: memory and disk caching, and EXIF orientation for photos.
     */
    public void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration imgConfig = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build())
                .build();
        imageLoader.init(imgConfig);
    }

    /**
     * First save step, run once frames are complete. It finishes the two earlier screens through
     * their static instances, replaces anim0.jpg with a copy of anim59.jpg so the video's first
     * and last frames match, then captures the logo layer and hands it to LogoSaveTask.
     */
    public void prepareSave() {
        radiant_SetTextActivity.instance.finish();
        radiant_SetThemeActivity.instance.finish();
        String firstFramePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.temp_folder) + "/temp/anim0.jpg";
        File firstFrame = new File(firstFramePath);
        firstFrame.delete();
        String lastFramePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.temp_folder) + "/temp/anim59.jpg";
        try {
            InputStream in = new FileInputStream(lastFramePath);
            OutputStream out = new FileOutputStream(firstFramePath);

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.toString();
        }
        logoPath = Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.app_name)
                + "/" + getString(R.string.temp_folder) + "/logo.png";
        // This runs on the UI thread, so captureView draws at once and its 150 ms wait blocks the
        // UI thread.
        Bitmap bitmap = captureView(logoLayout);
        new LogoSaveTask(logoPath, bitmap).execute();
    }

    /**
     * Writes the captured logo layer as a PNG, then starts video creation.
     */
    class LogoSaveTask extends AsyncTask<String, Void, String> {
        String path;
        Bitmap logo;

        LogoSaveTask(String path, Bitmap logo) {
            this.logo = logo;
            this.path = path;
        }

        @Override
        public String doInBackground(String... strings) {
            try {

                File logoFile = new File(path);
                // Any old logo is deleted before writing.
                if (logoFile.exists()) {
                    logoFile.delete();
                }
                try (FileOutputStream out = new FileOutputStream(logoFile)) {
                    // PNG is lossless, so the quality argument of 70 has no effect.
                    logo.compress(Bitmap.CompressFormat.PNG, 70, out);
                    out.flush();
                }
                // The bitmap is no longer needed once written.
                logo.recycle();
            } catch (Exception e) {
                // Also catches a null logo from a failed capture; video creation still starts
                // below.
                Log.e("Error", e.toString());
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            Log.e("Save_Logo", "Start");
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String s) {
            Log.e("Save_Logo", "End");
            // Starts CreateVideoTask with "15", passed as given, once the logo file is written or
            // its write has failed.
            new CreateVideoTask(EditPreviewActivity.this, "15").execute();
            super.onPostExecute(s);
        }
    }

    /**
     * Copies the bundled music asset to my_music.mp3 in the temp folder, which also sets
     * musicPath. The preview starts only in onPostExecute because playMusic reads musicPath.
     */
    class MusicCopyTask extends AsyncTask<String, String, String> {

        public MusicCopyTask() {
        }

        @Override
        public String doInBackground(String... strings) {
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String appName = getResources().getString(R.string.app_name);
            String tempFolder = getResources().getString(R.string.temp_folder);
            File mFolder = new File(extStorageDirectory + "/" + appName + "/" + tempFolder);
            // The temp folder is created here first; FrameSaveTask and prepareSave later write
            // beneath it.
            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }
            String tempPath = mFolder.getAbsoluteFile().toString();
            File music = new File(tempPath + "/my_music.mp3");
            try {
                // Creates the file only if missing; the write in writeFile replaces any earlier
                // contents.
                music.createNewFile();
                // Passing true makes writeFile store this file's path in musicPath.
                writeFile(music, getAssets().open("tempmusic/KGFBGMGUN.mp3"),
                        true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String s) {
            // Runs on the UI thread after the copy, the first point where playMusic has a path.
            startPreview();
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the interface font from the asset root for the title bar, tabs, text box and size
     * label; the shadow dialog reuses it.
     */
    public void loadTypeface() {
        typeface = Typeface.createFromAsset(getAssets(), "abc.OTF");
        titleView.setTypeface(typeface);
        titleTab.setTypeface(typeface);
        descTab.setTypeface(typeface);
        textInput.setTypeface(typeface);
        sizeText.setTypeface(typeface);
    }

    /**
     * Applies each theme's text colors, shadow colors, some shadow geometry and fonts by index
     * into fontNames. Most themes N use fontNames[N - 1] (Theme 7 uses index 6), and Themes 4 and
     * 5 both use index 3 for the title and 4 for the description. Theme 10 needs at least 10
     * entries. An unknown theme changes nothing.
     */
    public void applyTheme() {
        if (theme.equals("Theme 1")) {
            shadowColor1 = Color.BLACK;
            shadowColor2 = Color.BLACK;
            titleText1.setTextColor(Color.WHITE);
            titleText2.setTextColor(Color.WHITE);
            descText1.setTextColor(Color.WHITE);
            descText2.setTextColor(Color.WHITE);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[0]);
            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);
            descText1.setTypeface(typeface);
            descText2.setTypeface(typeface);
        } else if (theme.equals("Theme 2")) {
            shadowColor1 = Color.parseColor("#3CA4F0");
            shadowColor2 = Color.parseColor("#3CA4F0");
            titleText1.setTextColor(Color.WHITE);
            titleText2.setTextColor(Color.WHITE);
            descText1.setTextColor(Color.WHITE);
            descText2.setTextColor(Color.WHITE);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[1]);
            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);
            descText1.setTypeface(typeface);
            descText2.setTypeface(typeface);
        } else if (theme.equals("Theme 3")) {
            shadowColor1 = Color.parseColor("#ff0000");
            shadowColor2 = Color.parseColor("#ff0000");
            titleText1.setTextColor(Color.parseColor("#ECD344"));
            titleText2.setTextColor(Color.parseColor("#ECD344"));
            descText1.setTextColor(Color.parseColor("#ECD344"));
            descText2.setTextColor(Color.parseColor("#ECD344"));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[2]);
            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);
            descText1.setTypeface(typeface);
            descText2.setTypeface(typeface);
        } else if (theme.equals("Theme 4")) {
            // A radius of 0 removes the shadow layer, so Themes 4 and 5 start with no shadow until
            // the user sets one.
            shadowRadius1 = 0;
            shadowRadius2 = 0;
            shadowColor1 = Color.BLACK;
            shadowColor2 = Color.BLACK;
            titleText1.setTextColor(Color.parseColor("#FCDC1B"));
            titleText2.setTextColor(Color.parseColor("#FCDC1B"));
            descText1.setTextColor(Color.WHITE);
            descText2.setTextColor(Color.WHITE);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[3]);
            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);
            typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[4]);
            descText1.setTypeface(typeface);
            descText2.setTypeface(typeface);
        } else if (theme.equals("Theme 5")) {
            shadowRadius1 = 0;
            shadowRadius2 = 0;
            shadowColor1 = Color.BLACK;
            shadowColor2 = Color.BLACK;
            titleText1.setTextColor(Color.WHITE);
            titleText2.setTextColor(Color.WHITE);
            descText1.setTextColor(Color.parseColor("#4BF017"));
            descText2.setTextColor(Color.parseColor("#4BF017"));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[3]);
            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);
            typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[4]);
            descText1.setTypeface(typeface);
            descText2.setTypeface(typeface);
        } else if (theme.equals("Theme 6")) {
            shadowRadius1 = 3;
            shadowRadius2 = 3;
            shadowDx1 = 5;
            shadowDx2 = 5;
            shadowDy1 = 5;
            shadowDy2 = 5;
            shadowColor1 = Color.parseColor("#4C78E5");
            shadowColor2 = Color.parseColor("#4C78E5");
            titleText1.setTextColor(Color.WHITE);
            titleText2.setTextColor(Color.WHITE);
            descText1.setTextColor(Color.parseColor("#1A00FC"));
            descText2.setTextColor(Color.parseColor("#1A00FC"));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[5]);
            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);
            typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[5]);
            descText1.setTypeface(typeface);
            descText2.setTypeface(typeface);
        } else if (theme.equals("Theme 7")) {
            shadowRadius1 = 3;
            shadowRadius2 = 3;
            shadowDx1 = 5;
            shadowDx2 = 5;
            shadowDy1 = 5;
            shadowDy2 = 5;
            shadowColor1 = Color.BLACK;
            shadowColor2 = Color.BLACK;
            titleText1.setTextColor(Color.WHITE);
            titleText2.setTextColor(Color.WHITE);
            descText1.setTextColor(Color.WHITE);
            descText2.setTextColor(Color.WHITE);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[6]);
            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);
            typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[6]);
            descText1.setTypeface(typeface);
            descText2.setTypeface(typeface);
        } else if (theme.equals("Theme 8")) {
            // Theme 8 is the only theme with different title and description shadow colors; dy
            // keeps the default 0.
            shadowRadius1 = 3;
            shadowRadius2 = 3;
            shadowDx1 = 5;
            shadowDx2 = 5;
            shadowColor1 = Color.parseColor("#224886");
            shadowColor2 = Color.parseColor("#828487");
            titleText1.setTextColor(Color.parseColor("#0A0E12"));
            titleText2.setTextColor(Color.parseColor("#0A0E12"));
            descText1.setTextColor(Color.parseColor("#F3AA1C"));
            descText2.setTextColor(Color.parseColor("#F3AA1C"));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[7]);
            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);
            typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[7]);
            descText1.setTypeface(typeface);
            descText2.setTypeface(typeface);
        } else if (theme.equals("Theme 9")) {
            shadowRadius1 = 3;
            shadowRadius2 = 3;
            shadowDx1 = 5;
            shadowDx2 = 5;
            shadowColor1 = Color.BLACK;
            shadowColor2 = Color.BLACK;
            titleText1.setTextColor(Color.WHITE);
            titleText2.setTextColor(Color.WHITE);
            descText1.setTextColor(Color.WHITE);
            descText2.setTextColor(Color.WHITE);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[8]);
            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);
            typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[8]);
            descText1.setTypeface(typeface);
            descText2.setTypeface(typeface);
        } else if (theme.equals("Theme 10")) {
            shadowColor1 = Color.BLACK;
            shadowColor2 = Color.BLACK;
            titleText1.setTextColor(Color.WHITE);
            titleText2.setTextColor(Color.WHITE);
            descText1.setTextColor(Color.WHITE);
            descText2.setTextColor(Color.WHITE);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[9]);
            titleText1.setTypeface(typeface);
            titleText2.setTypeface(typeface);
            typeface = Typeface.createFromAsset(getAssets(), "Font Style/" + fontNames[9]);
            descText1.setTypeface(typeface);
            descText2.setTypeface(typeface);
        }
    }

    /**
     * Star particles for the preview, driven by titleHandler so stopPreview can end them on its
     * own.
     */
    public void startTitleStarAnimation() {
        titleStarLayout.removeAllViews();
        titleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView star = new ImageView(EditPreviewActivity.this);
                star.setImageResource(R.drawable.star);
                star.setColorFilter(Color.YELLOW);
                titleStarLayout.addView(star);
                star.setLayoutParams(new RelativeLayout.LayoutParams((screenWidth * 50) / 1080, (screenWidth * 50) / 1080));
                int margin = screenWidth * 30 / 1080;
                // x keeps a 30-unit margin on each side: on a 1080-wide screen with a 1000 px
                // layout, x lies in [30, 970).
                star.setX(margin + new Random().nextFloat() * (titleStarLayout.getWidth() - margin - margin));
                margin = screenWidth * 50 / 1080;
                // y spans 50 to 50 + layout height: with a 200 px layout on a 1080-wide screen, 50
                // to 250.
                star.setY(margin + new Random().nextFloat() * titleStarLayout.getHeight());
                star.startAnimation(AnimationUtils.loadAnimation(EditPreviewActivity.this, R.anim.theme7));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleStarLayout.removeView(star);
                    }
                }, 400);
                titleHandler.postDelayed(this, 50);
            }
        }, 0);
    }

    /**
     * Leaf particles for the Theme 9 preview: one every 100 ms, each removed after 800 ms, so
     * about eight at once. Only x is randomized, and R.anim.theme9 moves them.
     */
    public void startTitleLeafAnimation() {
        titleStarLayout.removeAllViews();
        titleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView star = new ImageView(EditPreviewActivity.this);
                star.setImageResource(R.drawable.leaf);
                titleStarLayout.addView(star);
                star.setLayoutParams(new RelativeLayout.LayoutParams((screenWidth * 100) / 1080, (screenWidth * 60) / 1080));
                int margin = screenWidth * 30 / 1080;
                star.setX(margin + new Random().nextFloat() * (titleStarLayout.getWidth() - margin - margin));
                star.startAnimation(AnimationUtils.loadAnimation(EditPreviewActivity.this, R.anim.theme9));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleStarLayout.removeView(star);
                    }
                }, 800);
                titleHandler.postDelayed(this, 100);
            }
        }, 0);
    }

    /**
     * Same loop as startTitleStarAnimation with white stars, for the Theme 10 preview.
     */
    public void startTitleWhiteStarAnimation() {
        titleStarLayout.removeAllViews();
        titleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView star = new ImageView(EditPreviewActivity.this);
                star.setImageResource(R.drawable.star);
                star.setColorFilter(Color.WHITE);
                titleStarLayout.addView(star);
                star.setLayoutParams(new RelativeLayout.LayoutParams((screenWidth * 50) / 1080, (screenWidth * 50) / 1080));
                int margin = screenWidth * 30 / 1080;
                star.setX(margin + new Random().nextFloat() * (titleStarLayout.getWidth() - margin - margin));
                margin = screenWidth * 50 / 1080;
                star.setY(margin + new Random().nextFloat() * titleStarLayout.getHeight());
                star.startAnimation(AnimationUtils.loadAnimation(EditPreviewActivity.this, R.anim.theme7));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleStarLayout.removeView(star);
                    }
                }, 400);
                titleHandler.postDelayed(this, 50);
            }
        }, 0);
    }

    /**
     * Captures one batch of 10 frames off the UI thread, skipping any capture that returned null.
     * It then pauses the animators and starts FrameSaveTask, so the scene only moves while frames
     * are being taken.
     */
    class FrameCaptureTask extends AsyncTask<String, String, String> {

        public FrameCaptureTask() {

        }

        @Override
        public String doInBackground(String... params) {
            // Starts each batch from an empty list, because FrameSaveTask writes whatever the list
            // holds.
            frames.clear();
            for (int i = 0; i < 10; i++) {
                try {
                    Bitmap frameBitmap = captureView(saveLayout2);
                    if (frameBitmap != null) {
                        frames.add(frameBitmap);
                    }
                } catch (Exception e) {
                    Log.e("Bitmap :", "Fail " + e.toString());
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String s) {
            // The animators are paused while the batch is written; FrameSaveTask resumes them
            // before the next capture.
            if (descAnimator != null)
                descAnimator.pause();
            if (titleAnimator != null)
                titleAnimator.pause();
            frameSaveTask = new FrameSaveTask();
            frameSaveTask.execute();
            super.onPostExecute(s);
        }
    }

    /**
     * Writes each bitmap in the current batch to temp/anim<frameIndex>.jpg as JPEG at quality 90,
     * recycles it and advances frameIndex. It stops writing once cancelled. A frame whose write
     * throws leaves frameIndex unchanged, so the next frame takes its number.
     */
    class FrameSaveTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            if (frames.size() != 0) {
                for (int i = 0; i < frames.size(); i++) {
                    try {
                        if (!isCancelled()) {
                            Bitmap bitmap = frames.get(i);
                            String extStorageDirectory = Environment.getExternalStorageDirectory().toString()
                                    + "/" + getResources().getString(R.string.app_name);
                            // Example: starting at frameIndex 20 with 10 frames writes anim20.jpg
                            // to anim29.jpg and leaves frameIndex at 30.
                            String fileName = "anim" + frameIndex + ".jpg";
                            String folderName = File.separator + getString(R.string.temp_folder) + "/temp";
                            File mFolder2 = new File(extStorageDirectory + folderName);
                            if (!mFolder2.exists()) {
                                mFolder2.mkdirs();
                            }
                            File myFile = new File(mFolder2, fileName);
                            // A file may remain from an earlier pass, since refreshPreview keeps a
                            // complete set and recapture reuses the same names.
                            if (myFile.exists()) {
                                myFile.delete();
                            }
                            FileOutputStream out = new FileOutputStream(myFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                            out.close();
                            bitmap.recycle();
                            frameIndex++;
                        }
                    } catch (Exception e) {
                        Log.e("Save : ", "Failed" + e.toString());
                    }
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            Log.e("SaveAsyc", "Start " + frameIndex);
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread after each batch. A batch adds at most 10 files, so reaching 60
         * takes six full batches and leaves anim0.jpg to anim59.jpg in the temp folder. When a
         * capture or a write fails, that batch adds fewer files and the loop simply runs more
         * batches; a batch that captured nothing restarts capture from frame 0.
         */
        @Override
        public void onPostExecute(String s) {
            // Capturing continues in batches until 60 frames are on disk
            if (frameIndex >= 60) {
                Log.e("SavedImage", "complete");
                // With all frames done, the capture particles stop, and the save starts at once if
                // Done was pressed while frames were still being written.
                framesSaved = true;
                starLayout.removeAllViews();
                starHandler.removeCallbacksAndMessages(null);
                if (saveRequested) {
                    prepareSave();
                }
            } else if (frames.size() == 0) {
                // Restarted here, on the UI thread that the views and animators need.
                startThemeAnimation();
            } else {
                // Resumes the scene, drops the recycled bitmaps and captures the next batch.
                if (titleAnimator != null)
                    titleAnimator.resume();
                if (descAnimator != null)
                    descAnimator.resume();
                frames.clear();
                frameCaptureTask = new FrameCaptureTask();
                frameCaptureTask.execute();
            }
            super.onPostExecute(s);
        }
    }
}
