/*
 * Holds a gallery item's image view, stored as the view's tag for reuse.
 */
package com.talvetor.guahao.view;

import android.widget.ImageView;

class ImageViewHolder {
	public ImageView imageView;
}
