/*
 * Popup toolbar that forwards clicks on its menu items to a registered OnActionItemListener. It
 * schedules message 0 on its handler 3000 ms after showing and after each click or check change,
 * and cancels it on dismissal. Showing and dismissing also post an EBGHWDsPicDotContainer event
 * with true or false on the default EventBus, so subscribers can follow its visibility.
 */
package com.dorraria.conf.ghw;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import com.tb.base.enumeration.eventbus.ghw.EBGHWDsPicDotContainer;
import com.tb.base.ui.control.popwnd.BasePopupWindows;

import de.greenrobot.event.EventBus;

import tb.a.e;
import tb.a.f;

public class GHWConfToolbar extends BasePopupWindows implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	
	private OnActionItemListener mlistenerItem;
	// auto-hides the toolbar 3 seconds after the last interaction
	private Handler mhandler = new Handler(new HandlerControlVideoWnd(this));

	public GHWConfToolbar(Context ctx) {
		super(ctx);
		setContentView(f.ghw_popwnd_conf_toobar);
	}
	@Override
	public void onViewCreate(View contextview) {
		contextview.findViewById(e.menuExit).setOnClickListener(this);

		contextview.findViewById(e.menuSoundOn).setOnClickListener(this);

		contextview.findViewById(e.menuVideoOn).setOnClickListener(this);

		contextview.findViewById(e.menuCamera).setOnClickListener(this);

		contextview.findViewById(e.menuScan).setOnClickListener(this);
	}
	@Override
	public void onDismiss() {
		mhandler.removeMessages(0);
		EventBus.getDefault().post(new EBGHWDsPicDotContainer(false));
	}
	@Override
	public void onShow(View focusview) {
		// The negative offset of the popup's own height lifts it up from the usual below-anchor
		// position.
		mwndPop.showAsDropDown(focusview, 0, -getPopHeight());
		mhandler.sendEmptyMessageDelayed(0, 3000);
		EventBus.getDefault().post(new EBGHWDsPicDotContainer(true));
	}
	@Override
	public void onClick(View v) {
		if (mlistenerItem != null)
			mlistenerItem.onItemClick(this, v);
		// Removing before re-sending keeps at most one pending message, so each interaction
		// restarts the 3000 ms countdown instead of stacking timers.
		mhandler.removeMessages(0);
		mhandler.sendEmptyMessageDelayed(0, 3000);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mlistenerItem != null)
			mlistenerItem.onItemCheckChanged(this, buttonView, isChecked);
		mhandler.removeMessages(0);
		mhandler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * Passing null turns off forwarding; the timer reset still happens.
	 */
	public void setOnActionItemClickListener(OnActionItemListener listener) {
		mlistenerItem = listener;
	}

	public static interface OnActionItemListener {
		public void onItemClick(BasePopupWindows dialog, View v);

		public void onItemCheckChanged(BasePopupWindows dialog,
				CompoundButton buttonView, boolean isChecked);
	}
}
