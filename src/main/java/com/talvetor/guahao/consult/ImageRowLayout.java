/*
 * Lays out a list of image paths as a vertical stack of horizontal rows of fixed-size thumbnails,
 * building every view in the constructor. Each thumbnail loads its path through the image loader
 * and carries its list index as a tag. Tapping a thumbnail opens a full preview of the whole list.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

public class ImageRowLayout extends LinearLayout
{
    Activity activity;
    ArrayList<String> imagePaths;
    private int imageSize = 0;
    private int margin = 15;
    private int perRow = 0;
    private com.image.loader.ImageLoader imageLoader;


    public ImageRowLayout(Activity context, ArrayList<String> imagePaths, int rowWidth, int imageSize, int margin)
    {
        super(context);
        this.activity = context;
        this.imagePaths = imagePaths;
        this.imageSize = imageSize;
        this.margin = margin;
        // Images per row come from the cell width including both side margins, e.g. rowWidth 720,
        // imageSize 200 and margin 10 give 720 / 220 = 3. A width under one cell gives 0.
        this.perRow = rowWidth / (this.margin * 2 + imageSize);
        imageLoader = com.image.loader.ImageLoader.getInstance(activity);
        getView();
    }


    private void getView()
    {
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setLayoutParams(new ImageRowLayout.LayoutParams(ImageRowLayout.LayoutParams.WRAP_CONTENT, ImageRowLayout.LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        //初始化行布局linearlayout
        LinearLayout horLayout = new LinearLayout(this.activity);
        ImageRowLayout.LayoutParams lp = new ImageRowLayout.LayoutParams(ImageRowLayout.LayoutParams.WRAP_CONTENT, ImageRowLayout.LayoutParams.WRAP_CONTENT);
        horLayout.setLayoutParams(lp);
        horLayout.setOrientation(HORIZONTAL);
        //当前行已添加的图片数
        int count = 0;
        for (int i = 0; i < this.imagePaths.size(); i++)
        {
            // A full row is attached only when the next image needs space. With perRow 0, the
            // first pass adds an empty row, and then each image gets its own row.
            if (count >= this.perRow)
            {
                this.addView(horLayout);
                horLayout = new LinearLayout(this.activity);
                horLayout.setLayoutParams(lp);
                horLayout.setOrientation(HORIZONTAL);
                count = 0;
            }
            String imagePath = this.imagePaths.get(i);
            horLayout.addView(createImageView(i, imagePath));
            count++;
        }
        // Attaches the last, possibly partial row; with no paths this adds one empty row.
        this.addView(horLayout);
    }

    private ImageView createImageView(int index, String path)
    {
        ImageView imageView = new ImageView(this.activity);
        LayoutParams layoutParams = new LayoutParams(this.imageSize, this.imageSize);
        layoutParams.setMargins(this.margin, this.margin, this.margin, this.margin);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.drawable.avatar_bg);
        imageView.setTag(index);
        imageLoader.displayImage(path, imageView);
        //点击进入大图预览
        imageView.setOnClickListener(new ImagePreviewClickListener(this, imageView));
        return imageView;
    }


}
