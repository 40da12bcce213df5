/*
 * Keeps the preview's currentImage in step with the pager. On each page selection it reads the
 * pager's current item; the scroll callbacks do nothing.
 */
package com.talvetor.guahao.push.chat;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
  final ImagePreview preview;

  ImagePageChangeListener(ImagePreview preview) {
    this.preview = preview;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    preview.currentImage = preview.viewPager.getCurrentItem();
  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }
}
