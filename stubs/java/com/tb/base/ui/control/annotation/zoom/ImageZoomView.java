/*
 * Stand-in for the TB video-conference SDK's com.tb.base.ui.control.annotation.zoom.ImageZoomView
 * (vendor library, served by no registry): the view that shows shared pages. Here it is a plain ImageView
 * that keeps the annotation callback it is given.
 */
package com.tb.base.ui.control.annotation.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageZoomView extends ImageView {
    /** Receives the annotations drawn on the shown page. */
    public interface AnnotateCallback {
    }

    private AnnotateCallback annotateCallback;

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnnoateCallback(AnnotateCallback callback) {
        this.annotateCallback = callback;
    }
}
