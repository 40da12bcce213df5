/*
 * A Gallery that lets a zoomed image be panned before the gallery itself scrolls. While the
 * selected image is larger than the screen, a drag pans it until its edge reaches the screen edge,
 * and only then passes to the gallery; flings are dropped. When the finger lifts, a zoomed image
 * is eased back so no gap shows above or below it. Touch input also goes to a GestureDetector and
 * a touch listener, both built around this gallery.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	private GestureDetector gestureDetector;

	ZoomImageView currentImageView;

	com.talvetor.guahao.hospital.navigation.OnItemClickListener clickListener;

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The detector and touch listener are built here, in the constructor LayoutInflater calls.
		gestureDetector = new GestureDetector(new ZoomGestureListener(this));
		this.setOnTouchListener(new ZoomTouchListener(this));

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

			View view = getSelectedView();
			if (view instanceof ZoomImageView) {

				currentImageView = (ZoomImageView) view;

				// Index 2 of the matrix values is the x translation, which is the image's left
				// edge on screen.
				float[] mMatrixValues = new float[9];
				currentImageView.getImageMatrix().getValues(mMatrixValues);

				float leftX = mMatrixValues[2];

				float viewWidth = currentImageView.getImageWidth()
						* currentImageView.getScale();
				float viewHeight = currentImageView.getImageHeight()
						* currentImageView.getScale();
				float rightX = leftX + viewWidth;

				// An image that fits on both axes never pans; the drag scrolls the gallery
				// instead.
				if (((int) viewWidth <= currentImageView.getScreenWidth())
						&& ((int) viewHeight <= currentImageView
								.getScreenHeight())) {
					super.onScroll(e1, e2, distanceX, distanceY);
				} else {
					Rect r = new Rect();
					currentImageView.getGlobalVisibleRect(r);

					// distanceX > 0 means the finger moves left. If the view is already partly off
					// its left edge, the gallery keeps scrolling. Otherwise the gallery takes over
					// once the image's right edge is inside the screen (leftX -300, width 1000 and
					// screen 720 give rightX 700, which is less than 720). In all other cases the
					// image pans.
					if (distanceX > 0) {
						// 向后滑动
						if (r.left > 0) {
							super.onScroll(e1, e2, distanceX, distanceY);
						} else {
							if (rightX < currentImageView.getScreenWidth()) {
								super.onScroll(e1, e2, distanceX, distanceY);
							} else {
								currentImageView.translateBy(-distanceX,
										-distanceY);
							}
						}
					} else if (distanceX < 0) {
						// 向前滑动
						if (r.right < currentImageView.getScreenWidth()) {
							super.onScroll(e1, e2, distanceX, distanceY);
						} else {
							// When the image's left edge is inside the screen, the gallery
							// scrolls; otherwise the image pans. A distanceX of 0 does neither.
							if (leftX > 0) {
								super.onScroll(e1, e2, distanceX, distanceY);
							} else {
								currentImageView.translateBy(-distanceX,
										-distanceY);
							}
						}
					}
				}
			} else {
				super.onScroll(e1, e2, distanceX, distanceY);
			}
	
		// Returns false whichever path ran.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
			// Skips Gallery's own fling, so a quick swipe does not carry on to another item by
			// momentum.
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event before the gallery's own handling below.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			View view = getSelectedView();
			if (view instanceof ZoomImageView) {
				currentImageView = (ZoomImageView) view;

				float viewWidth = currentImageView.getImageWidth()
						* currentImageView.getScale();
				float viewHeight = currentImageView.getImageHeight()
						* currentImageView.getScale();

				// The snap runs only when the image is larger than the screen on both axes.
				if (((int) viewWidth <= currentImageView.getScreenWidth())
						|| ((int) viewHeight <= currentImageView
								.getScreenHeight())) {
				} else {

					float[] mMatrixValues = new float[9];
					currentImageView.getImageMatrix().getValues(mMatrixValues);

					float topY = mMatrixValues[5];
					float bottomY = topY + viewHeight;

					// A topY of 30 scrolls by -30 to close a gap above. With screen height 800,
					// topY -100 and height 850, bottomY is 750, so the image scrolls by 50 to
					// close the gap below.
					if (topY > 0) {
						currentImageView.animateScroll(-topY, 200);
					}
					if (bottomY < currentImageView.getScreenHeight()) {
						currentImageView.animateScroll(
								currentImageView.getScreenHeight() - bottomY,
								200);
					}

				}

			}
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * An overload that takes this package's OnItemClickListener and only stores it in
	 * clickListener.
	 */
	public void setOnClickListener(com.talvetor.guahao.hospital.navigation.OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
