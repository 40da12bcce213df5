/*
 * Image-loading listener that toggles one row's progress bar. It shows the bar at zero when
 * loading starts and hides it on completion or failure. Cancellation is not overridden, so the
 * base listener's empty handler runs and the bar stays in whatever state it had.
 */
package com.dorraria.conf.ui.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ConfDataPageViewerActivity$ImageAdapter$1 extends SimpleImageLoadingListener {
   final ConfDataPageViewerActivity$ImageAdapter imageAdapter;
   /**
    * Holder of the row this listener was created for; all three callbacks work through it.
    */
   private final ConfDataPageViewerActivity$ImageAdapter$ViewHolder holder;

   ConfDataPageViewerActivity$ImageAdapter$1(ConfDataPageViewerActivity$ImageAdapter adapter, ConfDataPageViewerActivity$ImageAdapter$ViewHolder viewHolder) {
      this.imageAdapter = adapter;
      this.holder = viewHolder;
   }

   public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
      this.holder.progressBarLoadingImg.setVisibility(View.GONE);
   }

   public void onLoadingFailed(String imageUri, View view, FailReason reason) {
      this.holder.progressBarLoadingImg.setVisibility(View.GONE);
   }

   public void onLoadingStarted(String imageUri, View view) {
      this.holder.progressBarLoadingImg.setProgress(0);
      this.holder.progressBarLoadingImg.setVisibility(View.VISIBLE);
   }
}
