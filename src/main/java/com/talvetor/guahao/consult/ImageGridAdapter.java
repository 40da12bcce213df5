/*
 * Shows a list of image paths as grid cells, loading local files or remote URLs through the shared
 * image loader. When the last path is the literal "add" at construction time, that last cell is
 * drawn as an add button instead of an image. The check is not repeated if the list changes later.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvetor.guahao.util.ScreenUtils;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter
{
    private List<String> paths;
    private boolean hasAddButton = false;
    private Activity activity;
    private Bitmap addIcon;
    private com.image.loader.ImageLoader imageLoader;
    private boolean showRemote;
    private int gridWidth = 0;
    private int defaultWidth = 0;


    public ImageGridAdapter(Activity activity, List<String> paths, boolean showRemote)
    {
        super();
        this.activity = activity;
        this.paths = paths;
        if (paths.size() > 0 && "add".equals(paths.get(paths.size() - 1)))
        {
            hasAddButton = true;
        }
        this.showRemote = showRemote;
        addIcon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon_addpic_unfocused);
        imageLoader = com.image.loader.ImageLoader.getInstance(activity);
        this.defaultWidth = ScreenUtils.getScreenWidth(activity);
    }

    @Override
    public int getCount()
    {
        return paths.size();
    }

    @Override
    public Object getItem(int position)
    {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //获取父容器宽度，为0时使用默认宽度
        this.gridWidth = parent.getWidth();
        int realWidth = 0;
        if (this.gridWidth != 0)
        {
            // Four cells per row, less 15 each, e.g. a parent 1080 wide gives 1080 / 4 - 15 = 255.
            // The screen width is the fallback while the parent has not been measured.
            realWidth = this.gridWidth / 4 - 15;
        } else
        {
            realWidth = this.defaultWidth / 4 - 15;
        }
        String path = paths.get(position);
        // A new view is inflated for every call; convertView is never reused.
        ImageView imageView = (ImageView) this.activity.getLayoutInflater().inflate(R.layout.consult_chat_image, null);
        // Position 9, the tenth cell, gets neither the default background nor, below, the
        // add-button treatment.
        if (position != 9)
        {
            imageView.setBackgroundResource(R.drawable.avatar_bg);
        }
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(realWidth, realWidth);
        imageView.setLayoutParams(lp);
        //最后一个是添加图片的按键
        if (hasAddButton)
        {
            if (position == paths.size() - 1 && position != 9)
            {
                imageView.setBackgroundResource(R.drawable.avatar_bg2);
                imageView.setImageBitmap(addIcon);
            } else
            {
                // Local files are loaded with the cell width passed along; showRemote is not
                // consulted in add-button mode.
                imageLoader.displayImage(new File(path), imageView, null, realWidth);
            }
        } else
        {
            //显示远程图片
            if (this.showRemote)
            {
                // Remote mode passes the path as a URL string instead of a File.
                imageLoader.displayImage(path, imageView);
            } else
            {
                imageLoader.displayImage(new File(path), imageView, null, realWidth);
            }
        }

        return imageView;
    }
}
