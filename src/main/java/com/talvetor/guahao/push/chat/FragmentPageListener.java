/*
 * Records every gallery page change in the preview fragment's imageIndex, so saved state reopens
 * the page shown.
 */
package com.talvetor.guahao.push.chat;

class FragmentPageListener implements ru.truba.touchgallery.GalleryWidget.BasePagerAdapter.OnItemChangeListener {
  final ImagePreviewFragment fragment;

  FragmentPageListener(ImagePreviewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemChange(int position) {
    fragment.imageIndex = position;
  }
}
