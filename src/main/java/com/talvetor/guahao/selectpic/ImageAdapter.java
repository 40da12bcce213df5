/*
 * Shows the shared ImageItem list as fixed square cells, each a FrameLayout that holds a
 * center-cropped thumbnail with an overlay image on top. Whoever owns the list changes it and
 * calls notifyDataSetChanged, and getView redraws each cell from the item's path and selected
 * flag.
 */
package com.talvetor.guahao.selectpic;

import java.io.File;
import java.util.List;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.image.loader.ImageLoader;
import com.image.loader.ImageOptions;

/**
 * Grid of square image thumbnails; a selected image shows a check mark in its corner.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageItem> items;
    /**
     * Cell width and height in pixels, also handed to the image loader for each thumbnail.
     */
    private final int cellSize;

    public ImageAdapter(Context context, List<ImageItem> items, int cellSize) {
        this.context = context;
        this.items = items;
        this.cellSize = cellSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        // A new cell is built only when none is recycled. Its holder is stored as the tag, so a
        // reused cell finds its two image views without a lookup.
        if (convertView == null) {
            holder = new ImageHolder(this);
            FrameLayout cell = new FrameLayout(context);
            // AbsListView.LayoutParams is the type a GridView child needs.
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            holder.thumbnail = new ImageView(context);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.thumbnail, new FrameLayout.LayoutParams(cellSize, cellSize));
            holder.checkBox = new ImageView(context);
            holder.checkBox.setImageResource(android.R.drawable.checkbox_on_background);
            cell.addView(holder.checkBox, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.RIGHT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        ImageItem item = items.get(position);
        ImageLoader.getInstance(context).displayImage(new File(item.getPath()), holder.thumbnail,
                new ImageOptions(), cellSize);
        // Visibility is set both ways on every bind, because a recycled cell still shows the
        // previous item's state.
        holder.checkBox.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
