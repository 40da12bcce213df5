/*
 * Shows strings in a PopupListWindow and reports the clicked one to a SelectionCallback, together
 * with the tag and extra given to the constructor, so one callback can tell several selectors
 * apart. show() builds the window with a DataListAdapter, which reads items and the colour and
 * background hooks back from this object.
 */
package com.talvetor.guahao.validation;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.plat.changzhou.R;

import java.io.Serializable;
import java.util.List;

public class PopupSelector implements AdapterView.OnItemClickListener {

	Activity activity;
	List<String> items;
	private PopupListWindow dialog;
	private int selectionTag = -1;
	private SelectionCallback listener;
	private Serializable extra;

	public PopupSelector(Activity mainActivity, List<String> items,
			int selectionTag, Serializable extra, SelectionCallback listener) {
		this.activity = mainActivity;
		this.items = items;
		this.listener = listener;
		this.selectionTag = selectionTag;
		this.extra = extra;
	}

	protected boolean isDismissible() {
		return true;
	}

	public void show() {
		dialog = new PopupListWindow(activity, new DataListAdapter(this));
		dialog.getListView().setOnItemClickListener(this);

	}

	protected int getItemColor(int position) {
		return this.activity.getResources().getColor(R.color.text_color_deep);
	}

	protected int getItemBackgroundType(int position) {
		return 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the data belong to the cancel row: the window closes without a callback.
		if (position >= this.items.size()) {
			dialog.dismiss();
			return;
		}
		if (listener != null) {
			listener.onItemSelected(items.get(position), selectionTag, extra);
		}
		dialog.dismiss();
	}

	/**
	 * Has effect only after show(); before that dialog is null.
	 */
	public void showTitle(int res) {
		if (this.dialog != null) {
			TextView textView = this.dialog.getTopText();
			textView.setText(res);
			textView.setVisibility(View.VISIBLE);
		}
	}

}
