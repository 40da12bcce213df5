/*
 * Holds the image view found once per inflated page, so ImagePagerAdapter can skip findViewById on
 * reuse.
 */
package com.talvetor.guahao;

import android.widget.ImageView;

class ImageViewHolder {
    ImageView imageView;
}
