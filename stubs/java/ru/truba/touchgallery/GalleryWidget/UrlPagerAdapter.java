// Stands in for AndroidTouchGallery's UrlPagerAdapter (Roman Truba's library, which no registry
// serves): pages over network images. Each page shows the URL at its position in largeUrls, the
// full-size counterpart of the same position in urls.
package ru.truba.touchgallery.GalleryWidget;

import java.util.List;

import android.content.Context;
import android.widget.ImageView;

import com.image.loader.ImageLoader;

public class UrlPagerAdapter extends BasePagerAdapter {
    private final List<String> largeUrls;

    public UrlPagerAdapter(Context context, List<String> urls, List<String> largeUrls) {
        super(context, urls);
        this.largeUrls = largeUrls;
    }

    @Override
    protected void loadImage(int position, ImageView view) {
        ImageLoader.getInstance(mContext).displayImage(largeUrls.get(position), view);
    }
}
