package com.talvetor.guahao.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a picked or photographed image ready to send: shrunk to the screen size and compressed to
 * a JPEG under StoragePaths.imageDir. The callback gets the path to send, which the send tasks
 * upload with the message.
 */
public class ImageUploader {

    /** Largest prepared image, in KB. */
    private static final int MAX_SIZE_KB = 300;

    private final ImageCallback callback;

    public ImageUploader(ImageCallback callback) {
        this.callback = callback;
    }

    /**
     * With compress, the callback gets the prepared copy; without it, or when the image cannot be
     * prepared, it gets the original path.
     */
    public void upload(Activity activity, String path, boolean compress) {
        String prepared = compress ? compress(activity, path) : null;
        callback.onResult(prepared != null ? prepared : path);
    }

    private String compress(Activity activity, String path) {
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Decodes at a power-of-two fraction that stays at least as large as the screen.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= Math.min(width, height)
                && options.outHeight / (sample * 2) >= Math.min(width, height)) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        bitmap = BitmapUtils.scaleBitmap(bitmap, width, height);
        ByteArrayOutputStream jpeg = BitmapUtils.compressToJpeg(bitmap, MAX_SIZE_KB, 5);
        bitmap.recycle();

        File file = new File(StoragePaths.imageDir, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                jpeg.writeTo(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
