/*
 * Builds the rows of the card-type popup from a string array, styling the last entry as a cancel
 * button and the others as plain choices.
 */
package com.talvetor.guahao.waittingDiagnose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

class PopupItemAdapter extends BaseAdapter {
    final AddMedicalCardActivity activity;
    final String[] items;

    PopupItemAdapter(AddMedicalCardActivity addMedicalCardActivity, String[] items) {
        this.activity = addMedicalCardActivity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call.
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindows_listitem, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(items[position]);
        // The last position gets white text on the cancel background, matching
        // PopupItemClickListener, which ignores that position.
        if (items.length - 1 == position) {
            textView.setTextColor(activity.getResources().getColor(R.color.white));
            textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cancle_btn_seletor));
        } else {
            textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pop_item_bg_white_selector));
            textView.setTextColor(activity.getResources().getColor(R.color.text_color_gray_light));
        }
        return view;
    }

    @Override
    public long getItemId(int positon) {
        // Positions double as ids.
        return positon;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public int getCount() {
        return items.length;
    }
}
