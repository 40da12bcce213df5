// Stands in for the image library's mask options (used under the obfuscated name com.d.a.a.b):
// keeps the loaded bitmap only where the mask drawable is opaque, e.g. a round head picture.
package com.display.image.mask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.image.loader.ImageOptions;

public class MaskImageOptions extends ImageOptions {
    private final Drawable mask;

    public MaskImageOptions(Context context, int maskResId) {
        mask = context.getResources().getDrawable(maskResId);
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        mask.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
