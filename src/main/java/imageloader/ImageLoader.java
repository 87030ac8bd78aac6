package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows an asset ("file:///android_asset/...") or a file path in an ImageView, through Universal
 * Image Loader, which gives a frame for a video file.
 */
public class ImageLoader {
    static final String ASSET_PREFIX = "file:///android_asset/";
    String uri;

    ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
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
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, view);
    }
}
