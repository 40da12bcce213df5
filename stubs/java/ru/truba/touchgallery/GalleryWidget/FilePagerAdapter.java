// Stands in for AndroidTouchGallery's FilePagerAdapter (Roman Truba's library, which no registry
// serves): pages over images stored as local files, given by their paths.
package ru.truba.touchgallery.GalleryWidget;

import java.io.File;
import java.util.List;

import android.content.Context;
import android.widget.ImageView;

import com.image.loader.ImageLoader;

public class FilePagerAdapter extends BasePagerAdapter {
    public FilePagerAdapter(Context context, List<String> paths) {
        super(context, paths);
    }

    @Override
    protected void loadImage(int position, ImageView view) {
        ImageLoader.getInstance(mContext).displayImage(new File(mResources.get(position)), view,
                new com.image.loader.ImageOptions());
    }
}
