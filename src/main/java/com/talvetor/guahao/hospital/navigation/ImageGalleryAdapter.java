/*
 * Supplies a Gallery with full-size ZoomImageView pages, one per Image in a list, and loads each
 * page by URL through the ImageLoader singleton. setImageSize and setHeightOffset fix the size
 * given to views created afterwards; views already built keep their size. clear drops the list, so
 * getCount becomes zero, and recycles the BitmapCache.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.talvetor.guahao.view.BitmapCache;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {

    protected List<Image> images = null;
    /**
     * Receives the context in the constructor and the size in setImageSize.
     */
    protected BitmapCache imageLoader = new BitmapCache();

    protected Context context = null;
    protected int screenHeight = 0;
    protected int screenWidth = 0;
    protected int heightOffset = 0;

    public Object getItem(int i) {
        return getImage(i);
    }

    public ImageGalleryAdapter(Context context1, List<Image> images1) {
        images = images1;
        context = context1;
        imageLoader.attachContext(context1);
    }

    public void setImageSize(int i, int j) {
        screenWidth = i;
        screenHeight = j;
        imageLoader.setSize(i, j);
    }

    public void setHeightOffset(int i) {
        heightOffset = i;
    }

    public int getCount() {
        if (images != null) {
            return images.size();
        } else {
            return 0;
        }
    }

    public Image getImage(int i) {
        // A null list or a position at or past the end returns null instead of throwing.
        if (images != null && getCount() > i) {
            return images.get(i);
        } else {
            return null;
        }
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        View obj;
        ImageViewHolder holder;
        // The holder travels as the view tag, so a recycled view skips creation.
        if (view == null) {
            holder = new ImageViewHolder();
            holder.imageView = new ZoomImageView(context, screenWidth, screenHeight - heightOffset);
            // -1 is MATCH_PARENT, so each page fills the gallery.
            holder.imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
            obj = holder.imageView;
            obj.setTag(holder);
        } else {
            ImageViewHolder viewholder = (ImageViewHolder) view.getTag();
            obj = view;
            holder = viewholder;
        }
        // Unlike getImage, this indexes the list directly, so it needs a non-null list and a valid
        // position.
        Image image = images.get(i);
        view = obj;
        if (image != null) {
            // A null Image leaves a recycled view showing whatever it displayed last.
            com.image.loader.ImageLoader.getInstance(context).displayImage(image.getUrl(), holder.imageView);
            view = obj;
        }
        return view;
    }

    public void clear() {
        images = null;
        if (imageLoader != null) {
            imageLoader.recycle();
        }
    }

    public int getViewTypeCount() {
        return 2;
    }
}
