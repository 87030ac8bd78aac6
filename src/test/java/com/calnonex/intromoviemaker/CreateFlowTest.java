/*
 * Robolectric tests for creating an intro. They cover the full path from the launcher through the
 * text and theme screens into the editor, the text screen's checks and length limits, and the way
 * on when the interstitial ad can't be shown. The editor's choices are checked through its fields
 * and BackgroundLoader's shared texts.
 */
package com.calnonex.intromoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import data.BackgroundLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateFlowTest {

    @Test
    public void newIntroGoesFromTextThroughThemeToEditor() throws Exception {
        ListView themes = AppFlow.openThemes("Hello", "World").get().findViewById(R.id.theme_list);
        assertEquals(10, themes.getAdapter().getCount());
        // getView builds row 2 directly so the test can wait for its thumbnail to load.
        ImageView thumb = themes.getAdapter().getView(2, null, themes).findViewById(R.id.img);
        AppFlow.waitFor(() -> thumb.getDrawable() != null && themes.getChildCount() > 0, 10);

        // Row 2, the third theme, must open the editor with the name "Theme 3" and the third
        // background, bg03.jpg.
        themes.performItemClick(null, 2, 2);
        AppFlow.waitFor(() -> AppFlow.app().peekNextStartedActivity() != null, 10);
        EditPreviewActivity editor = AppFlow.next(EditPreviewActivity.class).get();

        assertEquals("Theme 3", editor.theme);
        assertEquals("Hello", BackgroundLoader.titleText);
        assertEquals("World", BackgroundLoader.descText);
        // This theme colours both text copies #ECD344 and gives them one shared, non-default font.
        assertEquals(Color.parseColor("#ECD344"), editor.titleText1.getCurrentTextColor());
        assertEquals(Color.parseColor("#ECD344"), editor.descText2.getCurrentTextColor());
        assertNotEquals(Typeface.DEFAULT, editor.titleText1.getTypeface());
        assertSame(editor.titleText1.getTypeface(), editor.descText2.getTypeface());
        assertTrue(new File(EditPreviewActivity.imagePath).getName().equals("bg03.jpg"));
        // The preview starts playing once the editor is ready; the texts typed on the text screen
        // must then show.
        AppFlow.waitFor(() -> editor.isPlaying, 10);
        assertEquals("Hello", editor.titleText1.getText().toString());
        assertEquals("World", editor.descText1.getText().toString());
        AppFlow.waitFor(() -> editor.bgImage1.getDrawable() != null, 10);
    }

    @Test
    public void emptyTitleOrDescriptionShowsItsErrorAndStaysAndLongTextIsCut() {
        radiant_SetTextActivity text = Robolectric.buildActivity(radiant_SetTextActivity.class).setup().get();
        EditText title = text.findViewById(R.id.edit_title);
        EditText description = text.findViewById(R.id.edit_description);
        // With both fields empty, only the title gets the error, so the check stops at the first
        // empty field.
        text.findViewById(R.id.next).performClick();
        assertEquals("Please Enter Text", title.getError().toString());
        assertNull(description.getError());

        title.setText("Title");
        text.findViewById(R.id.next).performClick();
        assertEquals("Please Enter Text", description.getError().toString());
        // Neither rejected tap started a screen.
        assertNull(AppFlow.app().getNextStartedActivity());

        // 26 letters and 61 digits are cut to 20 and 50 characters by the fields' length limits.
        title.setText("abcdefghijklmnopqrstuvwxyz");
        description.setText("0123456789012345678901234567890123456789012345678901234567890");
        assertEquals(20, title.length());
        assertEquals(50, description.length());
    }

    @Test
    public void nextOpensTheThemesWhenTheAdCantBeShown() {
        radiant_SetTextActivity text = Robolectric.buildActivity(radiant_SetTextActivity.class).setup().get();
        // Swaps in an ad that reports a failure to show, so Next must start the theme screen from
        // the failure callback.
        text.interstitialAd = AppFlow.failingToShow(text.interstitialAd);
        ((EditText) text.findViewById(R.id.edit_title)).setText("Title");
        ((EditText) text.findViewById(R.id.edit_description)).setText("Description");
        text.findViewById(R.id.next).performClick();
        AppFlow.next(radiant_SetThemeActivity.class);
    }
}
