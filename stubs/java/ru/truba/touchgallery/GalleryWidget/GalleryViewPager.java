// Stands in for AndroidTouchGallery's GalleryViewPager (Roman Truba's library, which no registry
// serves): a ViewPager whose pages are the images of a BasePagerAdapter.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {
    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
