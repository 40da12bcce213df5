/*
 * Renders each practice point for DoctorPracticePointFragment as a row with two text lines.
 * Recycled rows are reused through a PracticePointViewHolder kept in the row's tag.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.server.entity.DoctPracticePointEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

class PracticePointAdapter extends BaseListAdapter<DoctPracticePointEntity> {

    final DoctorPracticePointFragment fragment;

    public PracticePointAdapter(DoctorPracticePointFragment fragment, Activity context, List<DoctPracticePointEntity> data) {
        super(context, data);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctPracticePointEntity item = (DoctPracticePointEntity) getItem(position);
        PracticePointViewHolder holder;
        // A recycled row already carries its holder as its tag, so no inflate or findViewById is
        // repeated.
        if (convertView != null) {
            holder = (PracticePointViewHolder) convertView.getTag();
        }
        else {
            holder = new PracticePointViewHolder(this);

            // Inflated with the fragment's activity and a null parent, so the row's root layout
            // attributes are not applied by the list.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.gh_doctor_practice_point, null);
            holder.captionView = (TextView) convertView.findViewById(R.id.textCaption);
            holder.addressView = (TextView) convertView.findViewById(R.id.textAddress);
            
            convertView.setTag(holder);
        }
        // captionView shows the clinic address and addressView the clinic description, as the
        // getters are called here.
        holder.captionView.setText(item.getClinicAddress());
        holder.addressView.setText(item.getClinicDesc());

        return convertView;
    }
}
