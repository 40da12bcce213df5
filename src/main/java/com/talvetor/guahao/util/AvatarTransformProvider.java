/*
 * Builds a chain of image options for head pictures in the order scale, mask, blend. The scale
 * target is the mask drawable's intrinsic size. The chain is built on the first call and kept in a
 * static field, so the context passed then supplies the resources for every later caller.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.talvetor.plat.changzhou.R;

public class AvatarTransformProvider {
    private static com.image.loader.ImageOptions headPicTransform;

    public static com.image.loader.ImageOptions getHeadPicTransform(Context context) {
        if (headPicTransform == null) {
            Drawable d = context.getResources().getDrawable(R.drawable.head_pic_mask);
            int maskWidth = d.getIntrinsicWidth();
            int maskHeight = d.getIntrinsicHeight();
            headPicTransform = new com.display.image.ChainedImageOptions(
                    new com.display.image.scale.ScaledImageOptions(maskWidth, maskHeight),
                    new com.display.image.mask.MaskImageOptions(context, R.drawable.head_pic_mask),
                    new com.display.image.blend.BlendImageOptions(context, R.drawable.head_pic_blend, true));
        }
        return headPicTransform;
    }
}
