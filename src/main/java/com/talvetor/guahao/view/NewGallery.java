package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The advertisement gallery: a GalleryView, one advertisement per fling.
 */
public class NewGallery extends GalleryView {

	public NewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
