/*
 * Gallery adapter that works like ImageGalleryAdapter but paints each page with a fixed RGB
 * background before handing the image URL to the ImageLoader singleton.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.util.List;

public class ColoredImageGalleryAdapter extends ImageGalleryAdapter {
    public ColoredImageGalleryAdapter(Context context, List<Image> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        ImageViewHolder imageviewholder;
        // A new ZoomImageView is sized screenWidth by screenHeight minus heightOffset: 1080 by
        // 1920 with offset 200 gives 1080 by 1720. Sizes must therefore be set before the first
        // views are made.
        if (view == null) {
            imageviewholder = new ImageViewHolder();
            imageviewholder.imageView = new ZoomImageView(context, screenWidth, screenHeight - heightOffset);
            imageviewholder.imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
            view1 = imageviewholder.imageView;
            view1.setTag(imageviewholder);
        } else {
            // A recycled view carries the holder set as its tag when it was created.
            ImageViewHolder imageviewholder1 = (ImageViewHolder) view.getTag();
            view1 = view;
            imageviewholder = imageviewholder1;
        }
        Image image = images.get(i);
        view = view1;
        if (image != null) {
            imageviewholder.imageView.setBackgroundColor(Color.rgb(237, 241, 227));
            com.image.loader.ImageLoader.getInstance(context).displayImage(image.getUrl(), imageviewholder.imageView);
            view = view1;
        }
        return view;
    }
}
