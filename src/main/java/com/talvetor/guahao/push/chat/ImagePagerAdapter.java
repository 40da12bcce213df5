/*
 * Pages through a list of image paths. It asks the ImagePreview to build each page's view, and
 * adds or removes that view on the pager as pages come and go.
 */
package com.talvetor.guahao.push.chat;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

  private List<String> paths;
  private ImagePreview preview;

  public ImagePagerAdapter(ImagePreview preview, List<String> paths) {
    this.paths = paths;
    this.preview = preview;
  }

  @Override
  public int getCount() {
    return paths.size();
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged runs, so edits to
    // the paths list take effect.
    return POSITION_NONE;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page is keyed by its own view, because instantiateItem returns the view it added.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int index) {
    View view = createPageView(paths.get(index));
    ((ViewPager)container).addView(view);

    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int index, Object object) {
    ((ViewPager)container).removeView((View)object);

  }

  private View createPageView(String  path) {

    return preview.createPageView(path);
  }
}
