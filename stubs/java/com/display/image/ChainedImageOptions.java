// Stands in for the image library's chained options (used under the obfuscated name com.d.a.a.c):
// applies the given options one after the other to a loaded bitmap.
package com.display.image;

import android.graphics.Bitmap;

import com.image.loader.ImageOptions;

public class ChainedImageOptions extends ImageOptions {
    private final ImageOptions[] chain;

    public ChainedImageOptions(ImageOptions... chain) {
        this.chain = chain;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        for (ImageOptions options : chain) {
            bitmap = options.transform(bitmap);
        }
        return bitmap;
    }
}
