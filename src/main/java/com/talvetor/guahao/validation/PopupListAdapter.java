/*
 * Base for popup list adapters: subclasses supply the data count and row text and may override
 * text colour and background type, while getView inflates the shared row layout and maps each
 * background type to a drawable. With hasCancelItem set, one extra row after the data becomes a
 * cancel button, so positions run from 0 to getDataCount() inclusive. Rows are recycled through a
 * ViewHolder in each view's tag.
 */
package com.talvetor.guahao.validation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

public abstract class PopupListAdapter extends BaseAdapter {

	private boolean hasCancelItem = false;

	private Context context;

	public PopupListAdapter(Context context, boolean hasCancelItem) {
		this.hasCancelItem = hasCancelItem;
		this.context = context;

	}

	@Override
	public int getCount() {
		// Example: three data items plus cancel give a count of 4, with position 3 as the cancel
		// row.
		return hasCancelItem ? getDataCount() + 1 : getDataCount();
	}

	protected abstract int getDataCount();

	protected abstract String getItemText(int position);

	protected int getItemTextColor(int position) {
		return context.getResources().getColor(R.color.text_color_gray_deep);
	}

	/**
	 * Type 1 selects the white selector in getView.
	 */
	protected int getItemBackgroundType(int position) {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.popwindows_listitem, null);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.textView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// with a cancel item, the last item is the cancel button
		int itemCount = this.hasCancelItem ? getDataCount() + 1 : getDataCount();
		// The same as position == getDataCount(); the cancel row sets its own background and white
		// text over whatever a recycled view carried.
		if (this.hasCancelItem && position == itemCount - 1) {
			viewHolder.textView.setText(R.string.contact_alert_btn_cancle);
			viewHolder.textView
					.setBackgroundResource(R.drawable.pop_item_bg_black_selector);
			viewHolder.textView.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			viewHolder.textView.setText(this.getItemText(position));
			// Types 0 to 3 pick a selector drawable and 4 sets a flat green colour; any other
			// value leaves the recycled view's previous background.
			switch (this.getItemBackgroundType(position)) {
			case 0:
				viewHolder.textView.setBackgroundResource(R.drawable.pop_item_bg_black_selector);
				break;
			case 1:
				viewHolder.textView.setBackgroundResource(R.drawable.pop_item_bg_white_selector);
				break;
			case 2:
				viewHolder.textView.setBackgroundResource(R.drawable.pop_item_bg_red_selector);
				break;
			case 3:
				viewHolder.textView.setBackgroundResource(R.drawable.pop_item_bg_blue_selector);
				break;
			case 4:
				viewHolder.textView.setBackgroundColor(context.getResources().getColor(
						R.color.common_text_green));
				break;
			default:
				break;
			}

			// Reset on every data row because a recycled view may have been a white-text cancel
			// row.
			viewHolder.textView
					.setTextColor(this.getItemTextColor(position));

		}

		return convertView;
	}

}
