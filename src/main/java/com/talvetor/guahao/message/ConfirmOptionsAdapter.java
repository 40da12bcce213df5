/*
 * Supplies the rows of the attendance popup, with one TextView row for each string in options. The
 * final entry is drawn with a dark background and white text to set it apart from the others.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

class ConfirmOptionsAdapter extends BaseAdapter
{
    final AppointmentConfirmHelper owner;
    final Activity activity;
    final String[] options;
    
    ConfirmOptionsAdapter(AppointmentConfirmHelper owner,Activity activity,String[] options){
        this.owner=owner;
        this.activity=activity;
        this.options=options;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View layout = LayoutInflater.from(activity).inflate(
                R.layout.popwindows_listitem, null);
        TextView tv = (TextView) layout.findViewById(R.id.textView);
        // Only the last option gets the dark style; with the three options built by
        // AppointmentConfirmHelper, that is the cancel row at index 2.
        if(position==options.length-1){
            tv.setBackgroundResource(R.drawable.pop_item_bg_black_selector);
            tv.setTextColor(activity.getResources().getColor(R.color.white));
            tv.setText(options[position]);
        }else{
            tv.setText(options[position]);
            tv.setBackgroundResource(R.drawable.pop_item_bg_white_selector);
        }
        
        return layout;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    
    @Override
    public Object getItem(int position) {
        // Returns the label itself, so getItem(0) is the first option's text.
        return options[position];
    }
    
    @Override
    public int getCount() {
        return options.length;
    }
}
