/*
 * Supplies rows for the order detail screen's pop-up menu, one row per string in a fixed array.
 * Each row shows its string; the last one gets a dark selector with white text and every other row
 * gets a light selector.
 */
package com.talvetor.guahao.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

class DetailPopMenuAdapter extends BaseAdapter {

        final MyOrderDetailActivity activity;
        final String[] items;

        DetailPopMenuAdapter(MyOrderDetailActivity activity, String[] items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // convertView is never reused, so every call inflates a new row and getView builds
            // each visible row from scratch.
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.popwindows_listitem, null);

            TextView textView = (TextView) view.findViewById(R.id.textView);
            // With three items, position 2 takes the dark background and white text, while
            // positions 0 and 1 keep the light background.
            if (position == items.length - 1) {
                textView.setBackgroundResource(R.drawable.pop_item_bg_black_selector);
                textView.setTextColor(activity.getResources().getColor(
                        R.color.white));
                textView.setText(items[position]);
            } else {
                textView.setText(items[position]);
                textView.setBackgroundResource(R.drawable.pop_item_bg_white_selector);
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position itself, matching the index into items.
            return position;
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
