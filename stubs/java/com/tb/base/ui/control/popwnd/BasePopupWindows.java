/*
 * Stand-in for the TB video-conference SDK's com.tb.base.ui.control.popwnd.BasePopupWindows
 * (vendor library, served by no registry): a PopupWindow holder. Subclasses set the content, bind its views in
 * onViewCreate and place the window in onShow.
 */
package com.tb.base.ui.control.popwnd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindows {
    protected final Context mContext;
    protected final PopupWindow mwndPop;
    private View contentView;

    public BasePopupWindows(Context context) {
        mContext = context;
        mwndPop = new PopupWindow(context);
        mwndPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BasePopupWindows.this.onDismiss();
            }
        });
    }

    public abstract void onViewCreate(View contentView);

    public abstract void onShow(View anchor);

    public abstract void onDismiss();

    public void setContentView(int layoutId) {
        setContentView(View.inflate(mContext, layoutId, null));
    }

    public void setContentView(View view) {
        contentView = view;
        mwndPop.setContentView(view);
        onViewCreate(view);
    }

    public View getContentView() {
        return contentView;
    }

    /** Sizes the window (ViewGroup.LayoutParams values allowed) and lets the subclass place it. */
    public void showWnd(View anchor, int width, int height) {
        mwndPop.setWidth(width);
        mwndPop.setHeight(height);
        onShow(anchor);
    }

    public boolean isShow() {
        return mwndPop.isShowing();
    }

    public void dismiss() {
        if (mwndPop.isShowing()) {
            mwndPop.dismiss();
        }
    }

    public void setViewTouchable(boolean touchable) {
        mwndPop.setTouchable(touchable);
    }

    /** The content's measured height, measuring it first when it has not been laid out. */
    public int getPopHeight() {
        if (contentView == null) {
            return 0;
        }
        if (contentView.getMeasuredHeight() == 0) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        return contentView.getMeasuredHeight();
    }
}
