/*
 * Opens the image preview for a tapped thumbnail in an ImageRowLayout, passing all of the row
 * layout's paths and the thumbnail's index.
 */
package com.talvetor.guahao.consult;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talvetor.guahao.push.chat.ImagePreview;

class ImagePreviewClickListener implements View.OnClickListener
{
    final ImageView imageView;
    final ImageRowLayout rowLayout;

    ImagePreviewClickListener(ImageRowLayout rowLayout, ImageView imageView)
    {
        this.rowLayout = rowLayout;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view)
    {
        //启动预览界面
        Intent intent = ImagePreview.newIntent(rowLayout.activity, rowLayout.imagePaths, (Integer) imageView.getTag(), true);
        rowLayout.activity.startActivity(intent);
    }
}
