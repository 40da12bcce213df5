/*
 * Keeps the preview activity's current image in step with the gallery, writing each new page
 * position into it.
 */
package com.talvetor.guahao.push.chat;

class ActivityPageListener implements ru.truba.touchgallery.GalleryWidget.BasePagerAdapter.OnItemChangeListener {
  final ImagePreviewActivity activity;

  ActivityPageListener(ImagePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemChange(int position) {
    activity.currentImage = position;
  }
}
