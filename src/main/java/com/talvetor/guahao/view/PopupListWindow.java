/*
 * Builds and at once shows a dialog holding a list bound to the given adapter, under a title and
 * an optional top text. Construction inflates the layout, sizes the list area to the screen width
 * and half the screen height, and applies the window attributes. Tapping the title or outside the
 * dialog closes it. Callers take the ListView to attach item handlers and call dismiss when done.
 */
package com.talvetor.guahao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

/**
 * 使用Dialog实现PopupWindow的功能
 */
public class PopupListWindow {
	Dialog dialog;
	private View popView;
	private ListView listView;
	private TextView titleTextView;
	private TextView topTextView;

	public TextView getTopText() {
		return topTextView;
	}

	public void setTopText(String value) {
		// Makes the top text visible as well as setting it.
		topTextView.setVisibility(View.VISIBLE);
		topTextView.setText(value);
	}
	
	public PopupListWindow(Context cxt, BaseAdapter adapter) {
		LayoutInflater inflater = LayoutInflater.from(cxt);
		popView = inflater.inflate(R.layout.pop_windows_layout, null);
		dialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
		dialog.setContentView(popView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		WindowManager windowManager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
		wl.y = windowManager.getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		topTextView = (TextView) popView.findViewById(R.id.topText);
		titleTextView = (TextView) popView.findViewById(R.id.pop_window_title);
		// Tapping the title dismisses the dialog.
		titleTextView.setOnClickListener(new DismissClickListener(this));
		listView = (ListView) popView.findViewById(R.id.listView);
		
		LinearLayout linearLayout = (LinearLayout) popView.findViewById(R.id.linearlayout);
		// For example, on a 1080x1920 display the list area becomes 1080 wide by 960 high.
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				windowManager.getDefaultDisplay().getWidth(),// 取屏幕宽度
				windowManager.getDefaultDisplay().getHeight()/2));
		listView.setAdapter(adapter);
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog shows from the constructor, so each new instance appears immediately.
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}


	public ListView getListView() {
		return this.listView;
	}
}
