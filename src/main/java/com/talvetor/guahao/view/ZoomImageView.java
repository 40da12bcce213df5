/*
 * Shows a bitmap that can be zoomed and scrolled by a matrix. Setting a bitmap computes the scale
 * that fits it inside the given screen size, uses that as the minimum zoom and three times it as
 * the maximum, then centres the image. Double taps go through ZoomGestureListener to
 * animatedZoomTo, and ZoomAnimation and ScrollAnimation then drive zoomTo and translateBy frame by
 * frame on the shared handler. All changes are applied to suppMatrix, combined after baseMatrix,
 * and pushed to the ImageView with setImageMatrix.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    private GestureDetector gestureDetector;
    /**
     * The displayed transform is baseMatrix followed by suppMatrix; zoom and scroll only change
     * suppMatrix.
     */
    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer reused by getValue, so each call overwrites the previous values.
     */
    private final float[] matrixValues = new float[9];
    protected Bitmap bitmap = null;
    protected Handler handler = new Handler();
    /**
     * Offset already applied by the running ScrollAnimation; startScrollAnimation resets it to 0.
     */
    float lastScrollOffset = 0;
    /**
     * Set in setImageBitmap; zoomTo clamps every requested scale into this range.
     */
    float minZoom;
    float maxZoom;

    private int imageWidth;
    private int imageHeight;
    private int screenWidth;
    private int screenHeight;

    private float scaleRate;

    /**
     * Fit scale is the smaller of the two screen-to-image ratios, so the whole image fits; e.g.
     * screen 1080x1920 and image 540x1200 give 2.0 and 1.6, so 1.6. The image size must be
     * non-zero.
     */
    private void computeScaleRate() {
        float scaleWidth = screenWidth / (float) imageWidth;
        float scaleHeight = screenHeight / (float) imageHeight;
        scaleRate = Math.min(scaleWidth, scaleHeight);

        Log.d("MyImageView", "arithScaleRate:" + scaleRate);
        Log.d("MyImageView", "scaleWidth:" + scaleWidth + "scaleHeight: "
                + scaleHeight);
        Log.e("MyImageView", "screenWidth:" + screenWidth + "screenHeight: "
                + screenHeight);
        Log.e("MyImageView", "screenWidth:" + imageWidth + "screenHeight: "
                + imageHeight);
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

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;

    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Constructor
     * 
     * @param context
     */
    public ZoomImageView(Context context, int screenWidth, int screenHeight) {
        super(context);
        // Screen sizes must be known before setImageBitmap, because computeScaleRate and
        // centerImage use them.
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        initialize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // A first back press is only tracked here; whether it zooms out is decided in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            event.startTracking();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back zooms out to minZoom when the image is enlarged; at minimum scale the key falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                && !event.isCanceled() && getScale() > minZoom) {
            zoomToCenter(minZoom);
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures are checked first so double taps work; the switch below only handles the finger
        // lifting.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                float scaledWidth = getScale() * (float) getImageWidth();
                float scaledHeight = getScale() * (float) getImageHeight();
                // Edges are snapped only when the scaled image is larger than the screen both
                // ways; smaller images are left where they are.
                if (((int) scaledWidth > getScreenWidth())
                        && ((int) scaledHeight > getScreenHeight())) {
                    float[] m = new float[9];
                    getImageMatrix().getValues(m);
                    float top = m[Matrix.MTRANS_Y];
                    float bottom = scaledHeight + top;
                    // A gap above the image is scrolled away over 200 ms; e.g. top 40 scrolls by
                    // -40.
                    if (top > 0) {
                        startScrollAnimation(-top, 200.0f);
                    }
                    Log.i("MyImageView", "bottom:" + bottom);
                    // A gap below the image is closed by scrolling down by its height.
                    if (bottom < getScreenHeight()) {
                        startScrollAnimation((getScreenHeight() - bottom), 200.0f);
                    }
                }
                break;
            }
        }

        // Every touch event is consumed, so parents never receive it.
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        // Image size has to be stored before computeScaleRate, which divides by it.
        setImageWidth(this.bitmap.getWidth());
        setImageHeight(this.bitmap.getHeight());
        computeScaleRate();
        minZoom = scaleRate;
        // e.g. a fit scale of 1.6 allows zooming up to 4.8.
        maxZoom = 3 * minZoom;

        float targetScale = scaleRate;
        if (targetScale > maxZoom) {
            targetScale = maxZoom;
        } else if (targetScale < minZoom) {
            targetScale = minZoom;
        }
        float currentScale = getScale();
        // postScale multiplies, so dividing by the current scale gives the factor that reaches the
        // target, scaling about the screen centre.
        float deltaScale = targetScale / currentScale;
        suppMatrix.postScale(deltaScale, deltaScale, screenWidth / 2f,
                screenHeight / 2f);
        setImageMatrix(getImageViewMatrix());
        // After the scale change the image is moved to the top-left and then centred in any
        // leftover space.
        centerImage(true, true);
    }

    /**
     * Shifts the image so that, on each requested axis, a dimension smaller than the view is
     * centred and a larger one leaves no gap at either edge. Uses the view's own size, not the
     * stored screen size.
     */
    protected void fitToBounds(boolean fitHorizontal, boolean fitVertical) {
        float deltaX = 0;
        float deltaY = 0;

        if (bitmap != null) {
            Matrix bitmapToView = getImageViewMatrix();

            // Get the source bitmap dimensions and apply to current matrix to
            // get destination rect
            RectF bitmapRect = new RectF(0, 0, imageWidth, imageHeight);
            bitmapToView.mapRect(bitmapRect);
            float bitmapHeight = bitmapRect.height();
            float bitmapWidth = bitmapRect.width();

            if (fitVertical) {
                int viewHeight = getHeight();

                Log.d("MyImageView", "viewHeight:" + viewHeight
                        + ", height:" + bitmapHeight);
                Log.d("MyImageView", "rect:" + bitmapRect);

                if (bitmapHeight < viewHeight) {
                    // e.g. view height 1000, image height 600, top 50: deltaY = 200 - 50 = 150,
                    // placing the top at 200.
                    deltaY = (viewHeight - bitmapHeight) / 2 - bitmapRect.top;
                }

                else if (bitmapRect.top > 0) {
                    // Image is taller than the view but starts below its top, so it is pulled up.
                    deltaY = -bitmapRect.top;
                }

                else if (bitmapRect.bottom < viewHeight) {
                    // Otherwise the image ends above the view's bottom, so it is pushed down.
                    deltaY = viewHeight - bitmapRect.bottom;
                }
            }

            if (fitHorizontal) {
                int viewWidth = getWidth();

                if (bitmapWidth < viewWidth) {
                    deltaX = (viewWidth - bitmapWidth) / 2 - bitmapRect.left;
                }

                else if (bitmapRect.left > 0) {
                    deltaX = -bitmapRect.left;
                }

                else if (bitmapRect.right < viewWidth) {
                    deltaX = viewWidth - bitmapRect.right;
                }
            }

            translateBy(deltaX, deltaY);
        }
    }

    private void initialize() {
        // MATRIX scale type makes the ImageView draw with the matrix given to setImageMatrix.
        this.gestureDetector = new GestureDetector(new ZoomGestureListener(this));
        this.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Moves the image's top-left corner to the origin, then shifts it by half of any spare screen
     * space, using screenWidth and screenHeight.
     */
    public void centerImage(boolean horizontal, boolean vertical) {
        float deltaX = 0, deltaY = 0;

        if (this.bitmap != null) {
            Matrix m = getImageViewMatrix();
            RectF rect = new RectF(0, 0, imageWidth, imageHeight);
            m.mapRect(rect);

            if (vertical) {
                deltaY = -rect.top;
            }

            if (horizontal) {
                deltaX = -rect.left;
            }

            translateBy(deltaX, deltaY);

            float width = imageWidth * getScale();
            float height = imageHeight * getScale();

            // e.g. screen width 1080 and scaled width 864 leave 216, so the image moves right by
            // 108; an image wider than the screen moves by 0.
            float tran_width = screenWidth - width;
            float tran_height = screenHeight - height;

            if (tran_width > 0)
                tran_width = tran_width / 2;
            else
                tran_width = 0;
            if (tran_height > 0)
                tran_height = tran_height / 2;
            else
                tran_height = 0;

            Log.d("MyImageView", "tran_width:" + tran_width + ", tran_height:"
                    + tran_height);
            translateBy(tran_width, tran_height);

        }
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(this.matrixValues);
        Log.d("MyImageView",
                "getValue return:" + matrixValues[whichValue]);
        return this.matrixValues[whichValue];
    }

    protected float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    public float getScale() {
        // The scale comes from suppMatrix's X scale alone.
        return getScale(this.suppMatrix);
    }

    protected Matrix getImageViewMatrix() {
        // displayMatrix is one shared instance, rebuilt on each call, so callers must not keep it.
        displayMatrix.set(this.baseMatrix);
        displayMatrix.postConcat(this.suppMatrix);
        return displayMatrix;
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        } else if (scale < minZoom) {
            scale = minZoom;
        }

        // Converts the absolute target to a relative factor, e.g. current 1.6 and target 3.2 give
        // postScale(2); then fitToBounds repairs edge gaps the zoom created.
        float tempScale = scale / getScale();
        this.suppMatrix.postScale(tempScale, tempScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        fitToBounds(true, true);
    }

    protected void animatedZoomTo(float targetScale, float centerX,
            float centerY, float animationTime) {
        // Per-millisecond change used by ZoomAnimation.
        float deltaScale = (targetScale - getScale()) / animationTime;
        float startScale = getScale();
        long startTime = System.currentTimeMillis();

        this.handler.post(new ZoomAnimation(this, animationTime, startTime,
                startScale, deltaScale, centerX, centerY));
    }

    protected void zoomToCenter(float scale) {
        // Centre is taken from the view's own size, unlike the screen centre used for double taps.
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        zoomTo(scale, centerX, centerY);
    }

    public void translateBy(float deltaX, float deltaY) {
        Log.d("MyImageView", "postTranslate:" + deltaX + ", " + deltaY);
        this.suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected void startScrollAnimation(float totalOffset, float animationTime) {
        // Per-millisecond rate for ScrollAnimation; e.g. 100 over 200 ms is 0.5.
        float fixedOffsetPerTime = totalOffset / animationTime;
        lastScrollOffset = 0;
        long startTime = System.currentTimeMillis();
        this.handler.post(new ScrollAnimation(this, animationTime, startTime,
                fixedOffsetPerTime));
    }
}
