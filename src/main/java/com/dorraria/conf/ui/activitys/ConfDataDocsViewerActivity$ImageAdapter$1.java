/*
 * Image-loading listener that drives one list row's progress bar. A load start resets the bar to
 * zero and shows it, and a completed or failed load hides it. A cancelled load only logs the URI
 * and leaves the bar as it was. Each instance is bound to the view holder passed in at
 * construction.
 */
package com.dorraria.conf.ui.activitys;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ConfDataDocsViewerActivity$ImageAdapter$1 extends SimpleImageLoadingListener {
   final ConfDataDocsViewerActivity$ImageAdapter imageAdapter;
   /**
    * Captured row holder; every callback acts on its progress bar, so a listener made for one row
    * never touches another row's bar.
    */
   private final ConfDataDocsViewerActivity$ImageAdapter$ViewHolder holder;

   ConfDataDocsViewerActivity$ImageAdapter$1(ConfDataDocsViewerActivity$ImageAdapter adapter, ConfDataDocsViewerActivity$ImageAdapter$ViewHolder viewHolder) {
      this.imageAdapter = adapter;
      this.holder = viewHolder;
   }

   public void onLoadingCancelled(String imageUri, View view) {
      // Calling toString on imageUri throws NullPointerException if the loader reports a null URI.
      Log.d("onLoadingCancelled", "onLoadingCancelled,11" + imageUri.toString());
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
