/*
 * Test helpers that drive the real activities under Robolectric the way the app itself would. Taps
 * start screens, and next() and the result helpers take the started Intents and build the target
 * activities from them. waitFor interleaves the paused main looper with real sleeps so AsyncTask
 * work on other threads can finish. Result screens need this order: createdForResult or
 * openForResult, then the tap that finishes the screen, then returnResult.
 */
package com.calnonex.intromoviemaker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.calnonex.intromoviemaker.gigantic_splash.radiant_FirstSplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Takes the app's own steps as a user would: the launcher, the text screen, the theme list.
 */
final class AppFlow {
    private AppFlow() {
    }

    /** Lets the main looper and its clock run alongside the background work until done holds. */
    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // Each round advances the looper's fake clock by 10 ms and sleeps 10 ms of real time, so
        // both posted delays and background threads move on. The deadline is wall-clock time, so a
        // 10-second limit allows at most 1000 rounds.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            // Fails the test instead of looping forever when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The activity the app started last, created and laid out as the system would. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // getNextStartedActivity removes the Intent from the queue, so each started screen is
        // taken exactly once.
        Intent intent = app().getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        // Building from the captured Intent gives the new activity the extras the app sent;
        // setup() runs it through create, start and resume.
        return drawn(Robolectric.buildActivity(type, intent).setup());
    }

    /** Lets the new screen draw its first frame, which comes before any tap on a device. */
    static <T extends Activity> ActivityController<T> drawn(ActivityController<T> controller) {
        // 50 ms of the fake clock spans a few frame intervals, so the paused Choreographer gets to
        // draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return controller;
    }

    /** Opens the screen the caller started for a result, the caller going under it. */
    static <T extends Activity> ActivityController<T> openForResult(ActivityController<?> caller, Class<T> type) {
        return show(createdForResult(caller, type));
    }

    /** The screen the caller started for a result, created but not shown yet; the caller goes under it. */
    static <T extends Activity> ActivityController<T> createdForResult(ActivityController<?> caller, Class<T> type) {
        // Taken from the caller's own for-result list. The matching entry in the application's
        // started list is discarded next, so a later next() won't return this Intent.
        Intent request = shadowOf(caller.get()).getNextStartedActivityForResult().intent;
        app().getNextStartedActivity();
        // Pausing the caller mirrors the new screen covering it; returnResult resumes it.
        caller.pause();
        assertTrue(request.getComponent().getClassName().equals(type.getName()));
        // Only create() runs, so a test can choose what happens between creation and the first
        // frame.
        return Robolectric.buildActivity(type, request).create();
    }

    /** Takes a created screen on as setup() would, to its first frame. */
    static <T extends Activity> ActivityController<T> show(ActivityController<T> created) {
        return drawn(created.start().postCreate(null).resume().visible().topActivityResumed(true));
    }

    /** Hands the finished screen's result back to its caller and brings the caller back. */
    static void returnResult(ActivityController<?> caller, Activity finished) {
        // Ensures the screen called finish before its result is delivered.
        assertTrue(finished.isFinishing());
        // Delivers to the caller's onActivityResult the code and data the finished screen passed
        // to setResult.
        shadowOf(caller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        caller.resume();
    }

    /** An ad with the callbacks the screen gave its loaded one, that fails to show. */
    static InterstitialAd failingToShow(InterstitialAd loaded) {
        // Reads the loaded ad's private field named callback by reflection; the returned ad's
        // show() calls straight into that callback's failure method.
        FullScreenContentCallback callback = ReflectionHelpers.getField(loaded, "callback");
        return new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
        };
    }

    /** From the launcher: new intro, the two texts, Next; returns the theme screen. */
    static ActivityController<radiant_SetThemeActivity> openThemes(String title, String description) {
        // Frames are drawn as the clock runs, as on a device, not all at once when the looper idles.
        ShadowChoreographer.setPaused(true);
        // A fresh launcher each time; its start tap queues the Intent that next() picks up.
        Robolectric.buildActivity(radiant_FirstSplashActivity.class).setup().get().findViewById(R.id.start).performClick();
        radiant_SetTextActivity text = next(radiant_SetTextActivity.class).get();
        ((EditText) text.findViewById(R.id.edit_title)).setText(title);
        ((EditText) text.findViewById(R.id.edit_description)).setText(description);
        text.findViewById(R.id.next).performClick();
        return next(radiant_SetThemeActivity.class);
    }

    /** The editor for theme row themeRow, opened through the whole flow. */
    static ActivityController<EditPreviewActivity> openEditor(int themeRow) throws InterruptedException {
        ListView themes = openThemes("My Title", "My Description").get().findViewById(R.id.theme_list);
        // The row is passed as both position and id. The editor starts only after the background
        // copy task, so the wait peeks without taking the Intent.
        themes.performItemClick(null, themeRow, themeRow);
        waitFor(() -> app().peekNextStartedActivity() != null, 20);
        return next(EditPreviewActivity.class);
    }
}
