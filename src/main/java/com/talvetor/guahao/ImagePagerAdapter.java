/*
 * Supplies the pages of ShowBigImgActivity's image gallery. Each position maps to a file path in
 * the activity's imgUrls list. That file is decoded into a bitmap each time a page view is bound,
 * with no caching. Page views are reused through an ImageViewHolder kept in the view's tag.
 */
package com.talvetor.guahao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvetor.plat.changzhou.R;

class ImagePagerAdapter extends BaseAdapter {
    final ShowBigImgActivity activity;

    private LayoutInflater inflater;

    public ImagePagerAdapter(ShowBigImgActivity activity, Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the activity's list live, so changes to imgUrls show up in the count right away.
        return activity.imgUrls.size();
    }

    @Override
    public Object getItem(int arg0) {
        return activity.imgUrls.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return arg0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        ImageViewHolder holder = null;

        // A fresh view is inflated and tagged with its holder. A recycled view must come from this
        // adapter, or the cast to ImageViewHolder fails.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_page, null);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }

        // decodeFile reads a local path and returns null if the file cannot be decoded, which
        // leaves the page blank. Decoding happens on the thread that calls getView.
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(activity.imgUrls.get(pos),
                new BitmapFactory.Options() {
                    {
                        // RGB_565 uses 2 bytes per pixel, and a sample size of 1 keeps full
                        // resolution. For example, a 3000x2000 image takes 12,000,000 bytes.
                        inPreferredConfig = Bitmap.Config.RGB_565;
                        inSampleSize = 1;
                    }
                }));
        return view;
    }
}
