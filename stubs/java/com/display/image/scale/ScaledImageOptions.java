// Stands in for the image library's scaling options (com.display.image.scale.ScaledImageOptions,
// used elsewhere under the obfuscated name com.d.a.a.d): scales a loaded bitmap to the given size.
// A side given as 0 follows the other side, keeping the bitmap's aspect ratio.
package com.display.image.scale;

import android.graphics.Bitmap;

import com.image.loader.ImageOptions;

public class ScaledImageOptions extends ImageOptions {
    private final int width;
    private final int height;

    public ScaledImageOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int w = width;
        int h = height;
        if (w <= 0 && h <= 0) {
            return bitmap;
        }
        if (w <= 0) {
            w = Math.max(1, bitmap.getWidth() * h / bitmap.getHeight());
        } else if (h <= 0) {
            h = Math.max(1, bitmap.getHeight() * w / bitmap.getWidth());
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
