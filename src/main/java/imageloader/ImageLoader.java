package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows an asset ("file:///android_asset/...") or a file path in an ImageView, through Universal
 * Image Loader, which gives a frame for a video file. It keeps a loader of its own, so the one
 * that EditPreviewActivity configures stays as the editor sets it.
 */
public class ImageLoader {
    static final String ASSET_PREFIX = "file:///android_asset/";
    static final com.nostra13.universalimageloader.core.ImageLoader LOADER = new com.nostra13.universalimageloader.core.ImageLoader() {
    };
    String uri;

    public static ImageLoader with(Context context) {
        if (!LOADER.isInited()) {
            LOADER.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return new ImageLoader();
    }

    public ImageLoader load(String path) {
        if (path.startsWith(ASSET_PREFIX)) {
            uri = "assets://" + path.substring(ASSET_PREFIX.length());
        } else if (path.startsWith("/")) {
            uri = "file://" + path;
        } else {
            uri = path;
        }
        return this;
    }

    public void into(ImageView view) {
        LOADER.displayImage(uri, view);
    }
}
