package com.talvetor.guahao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.talvetor.plat.changzhou.R;

public class AvatarTransformProvider {
    private static com.a.a.g headPicTransform;

    /**
     * Built once and cached statically, so later calls reuse it whatever context they pass. It is
     * sized from head_pic_mask's intrinsic width and height.
     */
    public static com.a.a.g getHeadPicTransform(Context context) {
        if (headPicTransform == null) {
            Drawable d = context.getResources().getDrawable(R.drawable.head_pic_mask);
            int maskWidth = d.getIntrinsicWidth();
            int maskHeight = d.getIntrinsicHeight();
            headPicTransform = new com.d.a.a.c(
                    new com.d.a.a.d(maskWidth, maskHeight),
                    new com.d.a.a.b(context, R.drawable.head_pic_mask),
                    new com.d.a.a.a(context, R.drawable.head_pic_blend, true));
        }
        return headPicTransform;
    }
}
