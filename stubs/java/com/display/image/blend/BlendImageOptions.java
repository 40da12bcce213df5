// Stands in for the image library's blend options (used under the obfuscated name com.d.a.a.a):
// draws the blend drawable over the loaded bitmap, e.g. a frame around a head picture. With
// fitBitmap the drawable is stretched over the whole bitmap, otherwise it keeps its own size.
package com.display.image.blend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.image.loader.ImageOptions;

public class BlendImageOptions extends ImageOptions {
    private final Drawable blend;
    private final boolean fitBitmap;

    public BlendImageOptions(Context context, int blendResId, boolean fitBitmap) {
        blend = context.getResources().getDrawable(blendResId);
        this.fitBitmap = fitBitmap;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        if (fitBitmap) {
            blend.setBounds(0, 0, result.getWidth(), result.getHeight());
        } else {
            blend.setBounds(0, 0, blend.getIntrinsicWidth(), blend.getIntrinsicHeight());
        }
        blend.draw(canvas);
        return result;
    }
}
