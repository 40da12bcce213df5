/*
 * Lists report entities in the case-history row layout and reuses its two text views: the first
 * shows the report's type field and the second its name field. Recycled rows reuse the
 * ReportViewHolder kept in the view tag.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.reports.ReportEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class ReportListAdapter extends BaseListAdapter<ReportEntity> {

    public ReportListAdapter(Activity activity, List<ReportEntity> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportViewHolder vh = null;

        if (convertView == null) {
            vh = new ReportViewHolder(this);

            convertView = inflater.inflate(R.layout.gh_fragment_casehistory_item, null);

            vh.dateView = (TextView) convertView.findViewById(R.id.casehistory_date);
            vh.nameView = (TextView) convertView.findViewById(R.id.casehistory_patientNname);

            convertView.setTag(vh);
        } else {
            vh = (ReportViewHolder) convertView.getTag();
        }

        // Both texts are set on every call, so a recycled row never keeps another report's values.
        vh.dateView.setText(items.get(position).type);
        vh.nameView.setText(items.get(position).name);

        return convertView;
    }
}
