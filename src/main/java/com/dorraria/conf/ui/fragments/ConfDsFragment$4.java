package com.dorraria.conf.ui.fragments;

import android.view.ViewTreeObserver;

/**
 * On every global layout pass, hides the dot popup's fit toggle when the parent view is at least
 * 8/9 of the display width and shows it otherwise, doing nothing when the popup is null; for
 * example, a 1080-pixel display gives a 960-pixel threshold.
 */
class ConfDsFragment$4 implements ViewTreeObserver.OnGlobalLayoutListener {
   final ConfDsFragment fragment;

   ConfDsFragment$4(ConfDsFragment dsFragment) {
      this.fragment = dsFragment;
   }

   public void onGlobalLayout() {
      if(this.fragment.mviewParent.getMeasuredWidth() >= this.fragment.mnDisplayWidth * 8 / 9) {
         if(this.fragment.mPopupWindowDotContainer != null) {
            this.fragment.mPopupWindowDotContainer.setViewPicDotFitShow(false);
         }
      } else if(this.fragment.mPopupWindowDotContainer != null) {
         this.fragment.mPopupWindowDotContainer.setViewPicDotFitShow(true);
      }

   }
}
