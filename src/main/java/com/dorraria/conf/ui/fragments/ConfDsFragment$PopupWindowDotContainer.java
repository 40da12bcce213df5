package com.dorraria.conf.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tb.base.ui.control.popwnd.BasePopupWindows;
import com.tb.base.utils.DisplayUtil;

import tb.a.c;
import tb.a.d;
import tb.a.e;
import tb.a.f;

/**
 * A popup holding up to five page dots plus a fit toggle. Its layout is inflated once and reused.
 */
class ConfDsFragment$PopupWindowDotContainer extends BasePopupWindows {
   private LinearLayout mllPicDotContainer;
   final ConfDsFragment fragment;
   private View mviewPicDotContainerFit;

   public ConfDsFragment$PopupWindowDotContainer(ConfDsFragment dsFragment, Context context) {
      super(context);
      this.fragment = dsFragment;
      View view = View.inflate(dsFragment.getActivity(), f.ghw_ds_pic_dot_container, null);
      this.mllPicDotContainer = (LinearLayout)view.findViewById(e.ghw_conf_ds_pic_dot_container);
      this.mviewPicDotContainerFit = view.findViewById(e.ghw_conf_ds_pic_dot_big_or_small);
      this.setContentView(view);
   }

   public void onShow(View anchor) {
      // The negative y offset lifts the popup 100dp above the anchor's bottom edge.
      this.mwndPop.showAsDropDown(anchor, 0, -DisplayUtil.dip2px(this.fragment.getActivity(), 100.0F));
   }

   public void onDismiss() {
   }

   public void onViewCreate(View view) {
   }

   public void removeAllView() {
      this.mllPicDotContainer.removeAllViews();
   }

   public void setViewPicDotFitShow(boolean show) {
      if(show) {
         this.mviewPicDotContainerFit.setVisibility(0);
      } else {
         this.mviewPicDotContainerFit.setVisibility(8);
      }

   }

   /**
    * Rebuilds the dots from scratch. With no manager or no documents, the existing dots are left
    * untouched.
    */
   public void showDocsCount() {
      if(this.fragment.mConfMgr == null) {
         this.fragment.LOG.debug("_showDocsCount,null == mConfMgr");
      } else {
         int docCount = this.fragment.mConfMgr.AntGetDocCount();
         if(docCount > 0) {
            if(this.fragment.mivGhwNoPic.getVisibility() == 0) {
               this.fragment.mivGhwNoPic.setVisibility(8);
            }

            int padding = (int)this.fragment.getResources().getDimension(c.padding3);
            this.mllPicDotContainer.removeAllViews();
            this.mllPicDotContainer.setGravity(17);
            // one dot stands for two pages
            int currentDot = this.fragment.mnCurrentIndex / 2;
            int totalDots = docCount / 2 + docCount % 2;
            this.fragment.LOG.debug("_showDocsCount(),nCurrentIndex," + currentDot + ",nTotal," + totalDots + ",mnCurrentIndex," + this.fragment.mnCurrentIndex);

            // Five dots are always created, and those past totalDots are GONE. A current index of
            // 10 or more selects no dot.
            for(int i = 0; i < 5; ++i) {
               ImageView dotView = new ImageView(this.fragment.getActivity());
               dotView.setImageResource(d.ghw_conf_toolbar_pic_dot_bg);
               if(i == currentDot) {
                  dotView.setSelected(true);
               } else {
                  dotView.setSelected(false);
               }

               dotView.setPadding(padding, padding, padding, padding);
               if(i < totalDots) {
                  dotView.setVisibility(0);
               } else {
                  dotView.setVisibility(8);
               }

               this.mllPicDotContainer.addView(dotView);
            }
         }
      }

   }
}
