/*
 * Fragment that shows shared conference data in a zoomable image view. In the GHW client it also
 * shows photo controls, a "no picture" image and a popup row of page dots. EventBus registration
 * spans the view's lifetime, so show and hide events for the popup only arrive while the view
 * exists. Sync-info changes refresh the current page index, the no-picture image and the dots.
 */
package com.dorraria.conf.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tb.base.enumeration.eventbus.ghw.EBGHWDsPicDotContainer;
import com.tb.base.ui.control.annotation.zoom.ImageZoomView;
import com.tb.base.ui.control.popwnd.BasePopupWindows;
import com.tb.base.utils.DisplayUtil;
import com.tb.conf.api.struct.TBSyncInfo;

import de.greenrobot.event.EventBus;

import tb.a.c;
import tb.a.d;
import tb.a.e;
import tb.a.f;

public class ConfDsFragment extends ConfBaseFragment {
   /**
    * Display width in pixels, read in onCreateView; the layout listener compares the parent width
    * against 8/9 of it.
    */
   int mnDisplayWidth;
   View mviewParent;
   /**
    * Created in onViewCreated only in the GHW client and cleared in onDestroyView; every use
    * checks it for null.
    */
   PopupWindowDotContainer mPopupWindowDotContainer;
   ImageView mivGhwNoPic;
   /**
    * Set only when the attached activity implements the interface; cleared in onDetach.
    */
   ConfDsFragment$ConfDSInterface mcallbackConfDS = null;

   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      super.onCreateView(inflater, container, bundle);
      View view = inflater.inflate(f.fragment_conf_ds, container, false);
      this.mizvShareData = (ImageZoomView)view.findViewById(e.izv_ds);
      this.mizvShareData.setAnnoateCallback(this);
      // The event handler (onEventMainThread) is registered here and unregistered in onDestroyView, so events
      // arrive only while the view exists.
      EventBus.getDefault().register(this);
      this.mnDisplayWidth = this.mconfApi.getConfConfigEvent().getDisplayMetrics().widthPixels;
      return view;
   }

   public void onAttach(Activity activity) {
      super.onAttach(activity);
      if(activity instanceof ConfDsFragment$ConfDSInterface) {
         // Casts getActivity() rather than the parameter; after super.onAttach they are the same
         // object.
         this.mcallbackConfDS = (ConfDsFragment$ConfDSInterface)this.getActivity();
      }

   }

   public void onDestroy() {
      super.onDestroy();
      this.mizvShareData.setAnnoateCallback(null);
      this.mizvShareData = null;
   }

   public void onDestroyView() {
      super.onDestroyView();
      if(this.mPopupWindowDotContainer != null) {
         // Dots are cleared and a showing popup is dismissed before the reference is dropped.
         this.mPopupWindowDotContainer.removeAllView();
         if(this.mPopupWindowDotContainer.isShow()) {
            this.mPopupWindowDotContainer.dismiss();
         }

         this.mPopupWindowDotContainer = null;
      }

      EventBus.getDefault().unregister(this);
   }

   public void onDetach() {
      super.onDetach();
      this.mcallbackConfDS = null;
   }

   public void onEventMainThread(EBGHWDsPicDotContainer event) {
      if(this.mPopupWindowDotContainer != null) {
         if(event.show) {
            // The popup is shown when there is no manager to ask or at least one document exists.
            // The -1 and -2 arguments equal the MATCH_PARENT and WRAP_CONTENT constants.
            if(this.mConfMgr == null || this.mConfMgr.AntGetDocCount() > 0) {
               this.mPopupWindowDotContainer.showWnd(this.getActivity().getWindow().getDecorView(), -1, -2);
            }
         } else {
            this.mPopupWindowDotContainer.dismiss();
         }
      }

   }

   /**
    * Returns true only when updates were applied, which happens when the client is GHW or mconfApi
    * is null, and a manager is present.
    */
   public boolean OnAntSyncInfoChanged(TBSyncInfo info) {
      boolean handled = false;
      super.OnAntSyncInfoChanged(info);
      if(this.mconfApi != null && !this.mconfApi.getConfConfigEvent().isGHWClient()) {
         // nothing to update outside the GHW client
      } else if(this.mConfMgr == null) {
         this.LOG.debug("OnAntSyncInfoChanged,null == mConfMgr");
      } else {
         this.mnCurrentIndex = this.mConfMgr.AntGetCurShowPageIndex();
         if(this.mivGhwNoPic != null) {
            // Doc id -1 marks "nothing shared", the value the toolbar sets when no documents
            // exist.
            if(this.msyncInfo.nDocId == -1) {
               this.mivGhwNoPic.setVisibility(View.VISIBLE);
            } else if(this.mivGhwNoPic.getVisibility() == View.VISIBLE) {
               this.mivGhwNoPic.setVisibility(View.GONE);
            }
         }

         if(this.mPopupWindowDotContainer != null) {
            this.mPopupWindowDotContainer.showDocsCount();
         }

         handled = true;
      }

      return handled;
   }

   public void onViewCreated(View parentView, Bundle bundle) {
      super.onViewCreated(parentView, bundle);
      if(this.mconfApi.getConfConfigEvent().isGHWClient()) {
         this.mviewParent = parentView;
         parentView.findViewById(e.ghw_conf_share_pic_container).setVisibility(View.VISIBLE);
         this.mivGhwNoPic = (ImageView)parentView.findViewById(e.ghw_conf_ds_no_pic);
         if(this.msyncInfo.nDocId == -1) {
            this.mivGhwNoPic.setVisibility(View.VISIBLE);
         } else {
            this.mivGhwNoPic.setVisibility(View.GONE);
         }

         parentView.findViewById(e.ghw_conf_pic_take_photo).setOnClickListener(new ConfDsFragment$1(this));
         parentView.findViewById(e.ghw_conf_pic_choose_photo).setOnClickListener(new ConfDsFragment$2(this));
         this.mivGhwNoPic.setOnClickListener(new ConfDsFragment$3(this));
         // Whether the toolbar starts shown decides the popup's first state. Going through
         // onEventMainThread applies the same document-count rule as a later show event.
         boolean toolbarShown = this.getArguments().getBoolean("bGhwToolBarShow");
         this.mPopupWindowDotContainer = new PopupWindowDotContainer(this, this.getActivity());
         this.mPopupWindowDotContainer.setViewTouchable(false);
         if(toolbarShown) {
            this.onEventMainThread(new EBGHWDsPicDotContainer(true));
         } else {
            this.mPopupWindowDotContainer.dismiss();
         }

         if(this.mviewParent != null) {
            // Re-evaluates the fit toggle on each layout of the parent.
            this.mviewParent.getViewTreeObserver().addOnGlobalLayoutListener(new ConfDsFragment$4(this));
         }

         if(this.mPopupWindowDotContainer != null) {
            this.mPopupWindowDotContainer.showDocsCount();
         }
      }

   }

   static class PopupWindowDotContainer extends BasePopupWindows {
      private LinearLayout mllPicDotContainer;
      final ConfDsFragment fragment;
      private View mviewPicDotContainerFit;

      public PopupWindowDotContainer(ConfDsFragment dsFragment, Context context) {
         super(context);
         this.fragment = dsFragment;
         View view = View.inflate(dsFragment.getActivity(), f.ghw_ds_pic_dot_container, null);
         this.mllPicDotContainer = (LinearLayout)view.findViewById(e.ghw_conf_ds_pic_dot_container);
         this.mviewPicDotContainerFit = view.findViewById(e.ghw_conf_ds_pic_dot_big_or_small);
         this.setContentView(view);
      }

      public void onShow(View anchor) {
         // Drops down from the anchor, shifted 100 dp upward.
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
            this.mviewPicDotContainerFit.setVisibility(View.VISIBLE);
         } else {
            this.mviewPicDotContainerFit.setVisibility(View.GONE);
         }

      }

      /**
       * Rebuilds the dot row from the document count and the current page index. Exactly five dots
       * are always created, and those past the total are hidden. Nothing changes when the manager
       * is null or no documents exist.
       */
      public void showDocsCount() {
         if(this.fragment.mConfMgr == null) {
            this.fragment.LOG.debug("_showDocsCount,null == mConfMgr");
         } else {
            int docCount = this.fragment.mConfMgr.AntGetDocCount();
            if(docCount > 0) {
               if(this.fragment.mivGhwNoPic.getVisibility() == View.VISIBLE) {
                  this.fragment.mivGhwNoPic.setVisibility(View.GONE);
               }

               int padding = (int)this.fragment.getResources().getDimension(c.padding3);
               this.mllPicDotContainer.removeAllViews();
               this.mllPicDotContainer.setGravity(Gravity.CENTER);
               // one dot stands for two pages
               int currentDot = this.fragment.mnCurrentIndex / 2;
               // Rounds up, so an odd count gets a dot for its last page.
               int totalDots = docCount / 2 + docCount % 2;
               this.fragment.LOG.debug("_showDocsCount(),nCurrentIndex," + currentDot + ",nTotal," + totalDots + ",mnCurrentIndex," + this.fragment.mnCurrentIndex);

               for(int i = 0; i < 5; ++i) {
                  ImageView dotView = new ImageView(this.fragment.getActivity());
                  dotView.setImageResource(d.ghw_conf_toolbar_pic_dot_bg);
                  if(i == currentDot) {
                     dotView.setSelected(true);
                  } else {
                     dotView.setSelected(false);
                  }

                  dotView.setPadding(padding, padding, padding, padding);
                  // With more than 10 documents the row still shows only five dots, and an index
                  // of 10 or more selects none of them.
                  if(i < totalDots) {
                     dotView.setVisibility(View.VISIBLE);
                  } else {
                     dotView.setVisibility(View.GONE);
                  }

                  this.mllPicDotContainer.addView(dotView);
               }
            }
         }

      }
   }
}
