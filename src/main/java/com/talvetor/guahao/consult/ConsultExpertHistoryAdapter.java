/*
 * Renders ConsultInfo records as expert history rows, inflating the layout once per row view and
 * caching its five text views in an ExpertHistoryViewHolder. Fields are shown under other roles:
 * userId is shown masked as the patient name, status as the age followed by "岁", count as the sex,
 * imagePath as the reason and audioPath as the date.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class ConsultExpertHistoryAdapter extends BaseListAdapter<ConsultInfo> {

    public ConsultExpertHistoryAdapter(Activity activity, List<ConsultInfo> dataList) {
        super(activity, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpertHistoryViewHolder holder;
        // A recycled view already carries its holder in its tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            holder = new ExpertHistoryViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.consult_expert_history_item, null);
            holder.patientNameView = (TextView) convertView.findViewById(R.id.tv_patient_name);
            holder.patientAgeView = (TextView) convertView.findViewById(R.id.tv_patient_age);
            holder.patientSexView = (TextView) convertView.findViewById(R.id.tv_patient_sex);
            holder.consultReasonView = (TextView) convertView.findViewById(R.id.tv_consult_reason);
            holder.consultDateView = (TextView) convertView.findViewById(R.id.tv_consult_date);
            convertView.setTag(holder);
        } else {
            holder = (ExpertHistoryViewHolder) convertView.getTag();
        }

        ConsultInfo consultInfo = items.get(position);
        holder.patientNameView.setText(maskName(consultInfo.getUserId()));
        holder.patientAgeView.setText(consultInfo.getStatus() + "岁");
        // Only a count of exactly 1 shows "男"; any other value, including 0, shows "女".
        if (consultInfo.getCount() == 1) {
            holder.patientSexView.setText("男");
        } else {
            holder.patientSexView.setText("女");
        }
        holder.consultReasonView.setText(consultInfo.getImagePath());
        holder.consultDateView.setText(consultInfo.getAudioPath());

        return convertView;
    }

    // Keeps only the first character of the name and hides the rest.
    private CharSequence maskName(String name) {
        // Example: "abc" becomes "a*", whatever its length. A null or empty name is returned
        // unchanged.
        if (!StringUtils.isEmpty(name) && name.length() > 0) {
            return name.substring(0, 1) + "*";
        } else {
            return name;
        }
    }
}
