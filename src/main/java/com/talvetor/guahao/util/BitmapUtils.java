/*
 * Prepares images by size and weight. scaleBitmap shrinks a bitmap to fit a target box while
 * keeping its aspect ratio. compressToJpeg re-encodes a bitmap as JPEG, lowering quality step by
 * step until it fits a kilobyte limit. The two are independent. scaleBitmap may recycle its input,
 * so callers must use only the returned bitmap afterwards.
 */
package com.talvetor.guahao.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * 按目标尺寸缩放Bitmap，缩放成功时回收原图
     *
     * @param bitmap    需要缩放的Bitmap
     * @param width     竖图时的目标宽度，横图时的目标高度
     * @param height    竖图时的目标高度，横图时的目标宽度
     * @return    缩放后的Bitmap，缩放失败时返回原Bitmap
     * */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height)
    {
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Square images count as landscape, since w < h is false. Example: a 2000x1000 bitmap with
        // width 480 and height 800 gets the box x=800, y=480.
        int x = w < h ? width : height;
        int y = w < h ? height : width;
        if (w > x || h > y)
        {
            // 缩放当前图片
            float scaleX = (float) w / x; // 缩放x
            float scaleY = (float) h / y; // 缩放y
            // The larger ratio decides, so both sides fit. Continuing the example: scaleX=2.5 and
            // scaleY≈2.08, so y=1000/2.5=400 and the result is 800x400.
            if (scaleX > scaleY)
            {
                y = (int) (h / scaleX);
            }
            else
            {
                x = (int) (w / scaleY);
            }
        }
        else
        {
            // 图片未超出目标尺寸时保持原尺寸
            x = w;
            y = h;
        }

        Bitmap rtbmp = bitmap;
        try
        {
            // On an exception or out-of-memory error, rtbmp stays the original bitmap, which is
            // then returned unrecycled.
            rtbmp = Bitmap.createScaledBitmap(bitmap, x, y, true);
            // 回收原来图片
            if (rtbmp != bitmap)
            {
                bitmap.recycle();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        return rtbmp;
    }

    /**
     * 将Bitmap对象压缩成JPEG格式，并写入到ByteArrayOutputStream中
     *
     * @param bitmap  需要压缩的Bitmap对象
     * @param maxSize 压缩后的最大千字节数，不大于0时不限制
     * @param delta   每次降低的压缩质量
     * @return 压缩后的Bitmap数据
     * */
    public static ByteArrayOutputStream compressToJpeg(Bitmap bitmap,
                                                       int maxSize, int delta)
    {
        if (bitmap == null) return null;
        // Steps outside 1..99 fall back to 5.
        if (delta <= 0 || delta >= 100)
        {
            delta = 5;
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (maxSize > 0)
        {
            int quality = 100;
            // Size is compared in whole kilobytes rounded down, so up to 1023 extra bytes pass.
            // With delta 5 the last try is quality 5, and the stream keeps that result even if it
            // is still over the limit.
            do
            {
                os.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                quality -= delta;
            }
            while ((os.size() / 1024 > maxSize) && (quality > 0));
        }
        else
        {
            // With no limit, a single pass at full quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        }
        return os;
    }

}
