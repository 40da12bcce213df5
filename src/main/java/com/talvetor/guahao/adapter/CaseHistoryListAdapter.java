/*
 * Binds prescription-list entities into list rows, showing each entry's fee date and hospital
 * name. getView inflates a row only when none is offered for reuse, stores its two text views in a
 * CaseHistoryViewHolder through the view tag, and later reads that holder back for recycled rows.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.prescription.PrescriptionListEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class CaseHistoryListAdapter extends BaseListAdapter<PrescriptionListEntity> {

    public CaseHistoryListAdapter(Activity activity, List<PrescriptionListEntity> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CaseHistoryViewHolder vh = null;

        // A null convertView means no row can be reused, so one is inflated and its views are
        // looked up once; without setTag below, getTag on a recycled row would return null.
        if (convertView == null) {
            vh = new CaseHistoryViewHolder(this);

            convertView = inflater.inflate(R.layout.gh_fragment_casehistory_item, null);

            vh.dateView = (TextView) convertView.findViewById(R.id.casehistory_date);
            vh.patientNameView = (TextView) convertView.findViewById(R.id.casehistory_patientNname);

            convertView.setTag(vh);
        } else {
            vh = (CaseHistoryViewHolder) convertView.getTag();
        }

        vh.dateView.setText(items.get(position).getFeeDate());
        vh.patientNameView.setText(items.get(position).getHospitalName());

        return convertView;
    }
}
