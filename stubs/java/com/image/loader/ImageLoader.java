// Stands in for the app's image-loading library (com.image.loader.ImageLoader, used elsewhere under
// the obfuscated names com.a.a.i and com.imageloader.core.ImageLoader), which no registry serves.
// It hands the work on to Universal-Image-Loader 1.9.5: memory and disk caching, network and file
// loading, with the caller's ImageOptions applied to every loaded bitmap.
package com.image.loader;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class ImageLoader {
    private static ImageLoader instance;

    private final com.nostra13.universalimageloader.core.ImageLoader loader;

    private ImageLoader(Context context) {
        loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /** The one loader of the process; the first call sets up the caches for the application. */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void displayImage(String url, ImageView view) {
        displayImage(url, view, (ImageOptions) null);
    }

    public void displayImage(String url, ImageView view, ImageOptions options) {
        loader.displayImage(url, view, buildOptions(options));
    }

    public void displayImage(String url, ImageView view, ImageLoadingListener listener) {
        loader.displayImage(url, view, buildOptions(null), listener);
    }

    public void displayImage(File file, ImageView view, ImageOptions options) {
        displayImage(file, view, options, 0);
    }

    public void displayImage(File file, ImageView view, ImageLoadingListener listener) {
        loader.displayImage(fileUri(file), view, buildOptions(null), listener);
    }

    /** A positive maxWidth decodes the file no wider (and no higher) than that many pixels. */
    public void displayImage(File file, ImageView view, ImageOptions options, int maxWidth) {
        ImageSize size = maxWidth > 0 ? new ImageSize(maxWidth, maxWidth) : null;
        loader.displayImage(fileUri(file), new ImageViewAware(view), buildOptions(options), size, null, null);
    }

    /** Drops the decoded bitmaps held in memory (the files cached on disk stay). */
    public void clearMemoryCache() {
        loader.clearMemoryCache();
    }

    private static String fileUri(File file) {
        return "file://" + file.getAbsolutePath();
    }

    private static DisplayImageOptions buildOptions(final ImageOptions options) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true);
        if (options != null) {
            builder.postProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    return options.transform(bitmap);
                }
            });
        }
        return builder.build();
    }
}
