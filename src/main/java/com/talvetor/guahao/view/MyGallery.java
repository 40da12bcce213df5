package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery of ZoomImageView pages: two fingers zoom the shown page (GalleryTouchListener), a
 * double tap toggles its zoom and a single tap goes to itemClickListener (GalleryGestureListener).
 */
public class MyGallery extends Gallery {
    private final GestureDetector gestureDetector;
    ZoomImageView zoomView;
    ItemClickListener itemClickListener;

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GalleryGestureListener(this));
        setOnTouchListener(new GalleryTouchListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
