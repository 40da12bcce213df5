/*
 * Holds the ZoomImageView stored as a view tag, so the gallery adapters can reuse recycled pages.
 */
package com.talvetor.guahao.hospital.navigation;

import android.widget.ImageView;

class ImageViewHolder {

    public ImageView imageView;
}
