/*
 * Shows one bitmap through an image matrix, with zoom between a fit-to-screen scale and three
 * times that, plus panning and animated zoom and scroll. The drawn matrix is supportMatrix
 * followed by displayMatrix; zoom and translate steps change only displayMatrix, then reapply the
 * product with setImageMatrix. setImageBitmap measures the bitmap against the screen size, sets
 * minZoom and maxZoom, and centers the image. zoomTo clamps to that range, and keepInBounds pulls
 * the image back against the view edges. Animations post Runnables to handler, which call back
 * into zoomTo or translateBy until their duration passes.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    /**
     * Not modified by this class; it is applied before displayMatrix in every drawn matrix.
     */
    protected Matrix supportMatrix = new Matrix();
    protected Matrix displayMatrix = new Matrix();

    /**
     * The scale that fits the whole bitmap inside the screen size; minZoom takes this value.
     */
    private float scaleRate;
    private final float[] matrixValues = new float[9];

    protected Bitmap bitmap = null;
    private int imageWidth;
    private int imageHeight;
    /**
     * Shared buffer returned by getImageViewMatrix, so callers must not keep it across calls.
     */
    private final Matrix tempMatrix;

    protected Handler handler;
    private int screenWidth;
    private int screenHeight;
    /**
     * Total vertical offset already applied by the running scroll animation;
     * ScrollAnimationRunnable reads and updates it.
     */
    float lastScrollY;
    float minZoom;
    float maxZoom;

    public ZoomImageView(Context context, int i, int j) {
        super(context);
        tempMatrix = new Matrix();
        handler = new Handler();
        lastScrollY = 0.0F;
        screenHeight = j;
        screenWidth = i;
        setupMatrix();
    }

    /**
     * Takes the smaller of the two axis ratios so the whole image fits. Screen 1080x1600 and image
     * 540x400 give 2.0 and 4.0, so the result is 2.0.
     */
    private void updateScaleRate() {
        float f = (float) screenWidth / (float) imageWidth;
        float f1 = (float) screenHeight / (float) imageHeight;
        scaleRate = Math.min(f, f1);
        Log.d("MyImageView", (new StringBuilder()).append("arithScaleRate:").append(scaleRate).toString());
        Log.d("MyImageView", (new StringBuilder()).append("scaleWidth:").append(f).append("scaleHeight: ").append(f1).toString());
        Log.e("MyImageView", (new StringBuilder()).append("screenWidth:").append(screenWidth).append("screenHeight: ").append(screenHeight).toString());
        Log.e("MyImageView", (new StringBuilder()).append("screenWidth:").append(imageWidth).append("screenHeight: ").append(imageHeight).toString());
    }

    public float getScaleRate() {
        return scaleRate;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int k) {
        imageWidth = k;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int k) {
        imageHeight = k;
    }

    public void setScreenWidth(int k) {
        screenWidth = k;
    }

    public void setScreenHeight(int k) {
        screenHeight = k;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        boolean result;
        // Code 4 is the back key. Tracking it on the first press makes the later key-up arrive
        // with isTracking set.
        if (paramInt == 4) {
            if (paramKeyEvent.getRepeatCount() == 0) {
                paramKeyEvent.startTracking();
                result = true;
            }
            else {
                result = super.onKeyDown(paramInt, paramKeyEvent);
            }
        }
        else {
            result = super.onKeyDown(paramInt, paramKeyEvent);
        }
        return result;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // Back first un-zooms to minZoom and consumes the key; only at minZoom does back reach the
        // default handling.
        if(keyCode == 4 && event.isTracking() && !event.isCanceled() && getScale() > minZoom) {
            zoomToCenter(minZoom);
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
    public void setImageBitmap(Bitmap bitmap1) {
        super.setImageBitmap(bitmap1);
        bitmap = bitmap1;
        // The bitmap must be non-null, because its size is read straight away.
        setImageWidth(bitmap.getWidth());
        setImageHeight(bitmap.getHeight());
        updateScaleRate();
        minZoom = scaleRate;
        // For example, a fit scale of 2.0 gives a zoom range of 2.0 to 6.0.
        maxZoom = 3F * minZoom;
        float f = scaleRate;
        if (f > maxZoom) {
            f = maxZoom;
        } else
        if (f < minZoom) {
            f = minZoom;
        }
        // Turns the target absolute scale into a relative factor: with a current scale of 4.0 and
        // a target of 2.0, postScale gets 0.5, leaving displayMatrix at 2.0.
        f /= getScale();
        displayMatrix.postScale(f, f, (float) screenWidth / 2.0F, (float) screenHeight / 2.0F);
        setImageMatrix(getImageViewMatrix());
        centerImage(true, true);
    }

    /**
     * Maps the image bounds through the drawn matrix and corrects each axis. An image smaller than
     * the view is centered; otherwise a gap at one edge is closed. With view height 1000 and image
     * height 600 at top 100, yLoc = (1000 - 600) / 2 - 100 = 100, which moves the top to 200. It
     * uses the view's measured width and height, not the screen fields.
     */
    protected void keepInBounds(boolean hori, boolean ver) {
        float xLoc = 0F, yLoc = 0F;
        if (bitmap != null) {
            Matrix matrix = this.getImageViewMatrix();
            android.graphics.RectF rectf = new android.graphics.RectF(0.0F, 0.0F, imageWidth, imageHeight);
            matrix.mapRect(rectf);
            float f = rectf.height();
            float f1 = rectf.width();
            if (ver) {
                int i1 = getHeight();
                Log.d("MyImageView", (new StringBuilder()).append("viewHeight:").append(i1).append(", height:").append(f).toString());
                Log.d("MyImageView", (new StringBuilder()).append("rect:").append(rectf).toString());
                if (f < (float) i1)
                    yLoc = ((float) i1 - f) / 2.0F - rectf.top;
                else
                if (rectf.top > 0.0F)
                    yLoc = -rectf.top;
                else
                if (rectf.bottom < (float) i1)
                    yLoc = (float) i1 - rectf.bottom;
            }
            if (hori) {
                int width = getWidth();
                if (f1 < (float) width)
                    xLoc = ((float) width - f1) / 2.0F - rectf.left;
                else
                if (rectf.left > 0.0F)
                    xLoc = -rectf.left;
                else
                if (rectf.right < (float) width)
                    xLoc = (float) width - rectf.right;
            }
            translateBy(xLoc, yLoc);
        }
    }

        private void setupMatrix() {
            setScaleType(ScaleType.MATRIX);
        }
        /**
         * Works in two passes. First the mapped image's top-left moves to the origin on the chosen
         * axes, then half the spare screen space is added. Screen 1080x1600 and image 540x400 at
         * scale 2.0 give 1080x800, so left is 0 and top is (1600 - 800) / 2 = 400. The second pass
         * applies to both axes whatever the flags.
         */
        public void centerImage(boolean hozi, boolean ver) {
            float left = 0.0F, top = 0.0F;
            if (bitmap != null) {
                Matrix matrix = this.getImageViewMatrix();
                RectF rect = new RectF(0.0F, 0.0F, imageWidth, imageHeight);
                matrix.mapRect(rect);
                if (ver)
                    top = -rect.top;
                if (hozi)
                    left = -rect.left;
                translateBy(left, top);
                float f5 = (float) imageWidth*getScale();
                float f6 = (float) imageHeight*getScale();
                float tran_width = (float) screenWidth - f5;
                float tran_height = (float) screenHeight - f6;
                if (tran_width > 0.0F) {
                    left = tran_width / 2.0F;
                } else {
                    left = 0.0F;
                }
                if (tran_height > 0.0F) {
                    top = tran_height / 2.0F;
                } else {
                    top = 0.0F;
                }
                Log.d("MyImageView", (new StringBuilder("tran_width:")).append(left).append(", tran_height:").append(top).toString());

                translateBy(left, top);
            }
        }

    protected float getMatrixValue(Matrix matrix, int i) {
        // Fills the shared matrixValues array; index 0 holds the x scale, which getMatrixScale
        // uses as the zoom level.
        matrix.getValues(matrixValues);
        Log.d("MyImageView", (new StringBuilder()).append("getValue return:").append(matrixValues[i]).toString());
        return matrixValues[i];
    }

    protected float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, 0);
    }

    protected float getScale()  {
        return getMatrixScale(displayMatrix);
    }

    /**
     * Copies supportMatrix into tempMatrix and post-concatenates displayMatrix, so displayMatrix's
     * steps apply after supportMatrix's.
     */
    protected Matrix getImageViewMatrix()  {
        tempMatrix.set(supportMatrix);
        tempMatrix.postConcat(displayMatrix);
        return tempMatrix;
    }

    /**
     * Clamps to minZoom..maxZoom, then divides by the current scale. With a range of 2 to 6, a
     * current scale of 3 and a request of 8, the target becomes 6 and postScale gets 2 about the
     * pivot.
     */
    protected void zoomTo(float f, float f1, float f2) {
        float f3;
        f3 = f;
        if (f > maxZoom)
            f3 = maxZoom;
        else if (f < minZoom)
            f3 = minZoom;
        f = f3 / getScale();
        displayMatrix.postScale(f, f, f1, f2);
        setImageMatrix(getImageViewMatrix());
        keepInBounds(true, true);
    }

    /**
     * The rate is the change per millisecond: going from 2.0 to 6.0 over 200 ms gives 0.02, so
     * ZoomAnimationRunnable asks for 4.0 at 100 ms.
     */
    protected void animateZoom(float f, float f1, float f2, float f3) {
        float f4 = (f - getScale()) / f3;
        float f5 = getScale();
        long l = System.currentTimeMillis();
        handler.post(new ZoomAnimationRunnable(this, f3, l, f5, f4, f1, f2));
    }

    protected void zoomToCenter(float f) {
        zoomTo(f, getWidth() / 2.0F, getHeight() / 2.0F);
    }

    public void translateBy(float f, float f1) {
        Log.d("MyImageView", (new StringBuilder()).append("postTranslate:").append(f).append(", ").append(f1).toString());
        displayMatrix.postTranslate(f, f1);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * f is the total distance and f1 the duration in ms: 300 over 150 gives 2 px per ms.
     * lastScrollY is reset so the runnable's deltas start from zero.
     */
    protected void animateScroll(float f, float f1) {
        lastScrollY = 0.0F;
        long l = System.currentTimeMillis();
        handler.post(new ScrollAnimationRunnable(this, f1, l, f / f1));
    }
}
