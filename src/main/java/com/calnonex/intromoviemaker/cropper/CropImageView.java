/*
 * Extends the cropper library's image view so a picked image can be decoded from a content Uri off
 * the UI thread. setImageUriAsync hides the view and starts an AsyncTask. The task opens and
 * decodes the stream on a worker thread. onPostExecute, back on the UI thread, sets the bitmap and
 * makes the view visible again.
 */
package com.calnonex.intromoviemaker.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;

import java.io.InputStream;

/**
 * The cropper's view with one addition: an image read from a Uri off the UI thread.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes the image behind the Uri in the background and shows it once read. An image that
     * can't be read leaves the view empty. Until then the view takes no room: measured without an
     * image, the cropper's overlay would set its fixed aspect ratio to 0.
     */
    public void setImageUriAsync(final Uri uri) {
        setVisibility(GONE);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // The try-with-resources closes the stream after decoding, also when decoding
                // throws; any failure is logged and becomes a null result.
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.e("CropImageView", e.toString());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // decodeStream returns null for data that isn't an image, so both failure paths
                // end here and the view stays GONE.
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                    setVisibility(VISIBLE);
                }
            }
        }.execute();
    }
}
