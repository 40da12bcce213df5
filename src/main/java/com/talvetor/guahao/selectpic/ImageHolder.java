/*
 * Keeps one item view's thumbnail and selection-mark ImageViews together with the ImageAdapter
 * passed to its constructor.
 */
package com.talvetor.guahao.selectpic;

import android.widget.ImageView;

class ImageHolder {

     final ImageAdapter adapter;        //（外部类）

    public ImageView thumbnail;//（缩略图）
    public ImageView checkBox;//（选中控件）

    ImageHolder(ImageAdapter adapter) {
        this.adapter = adapter;
    }

}
