/*
 * Binds each OrganEntity's name, read through getName, into a row of the organ list layout.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class OrganAdapter extends BaseListAdapter<OrganEntity> {
    public OrganAdapter(Activity activity,List<OrganEntity> items) {
        super(activity,items);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        TextView title = null;
        // A row is inflated only when none can be reused, and its TextView is kept as the tag so a
        // recycled row is rebound without another lookup.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.gh_intelligent_organ_list_item,null);
            title = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(title);
        }else{
            title = (TextView) convertView.getTag();
        }
        title.setText(items.get(position).getName());

        return convertView;
    }
}
