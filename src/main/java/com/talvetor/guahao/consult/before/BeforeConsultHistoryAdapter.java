/*
 * Builds the rows of the pre-consultation history list, one per BeforeConsultHistoryEntity. Each
 * row shows the consult text, its time and an unread marker. It also shows a status label worked
 * out from the entity's status and payment codes, plus either the named doctor with a department
 * or a general-practitioner header. Views are inflated once per recycled row and cached in a
 * HistoryViewHolder kept in the view's tag.
 */
package com.talvetor.guahao.consult.before;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class BeforeConsultHistoryAdapter extends BaseListAdapter<BeforeConsultHistoryEntity> {
    public BeforeConsultHistoryAdapter(Activity context,
                                       List<BeforeConsultHistoryEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        BeforeConsultHistoryEntity entity = items.get(position);

        // A fresh row is inflated and its child views are looked up once. A recycled row reuses
        // the holder stored in its tag, so the tag must always be a HistoryViewHolder for this
        // layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.before_consult_history_item, null);
            holder = new HistoryViewHolder(this);
            holder.contentView = (TextView) convertView.findViewById(R.id.consult_item_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.consult_item_date);
            holder.statusView = (TextView) convertView.findViewById(R.id.consult_item_status);
            holder.unreadFlag = (ImageView) convertView.findViewById(R.id.unread_flag);
            holder.doctorHeadView = (ImageView) convertView.findViewById(R.id.doctor_head_img);
            holder.doctorNameView = (TextView) convertView.findViewById(R.id.doctorName);
            holder.departmentView = (TextView) convertView.findViewById(R.id.department);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        holder.contentView.setText(entity.getContent());
        holder.dateView.setText(entity.getConsultDateTime());

        // Only a patientRead of exactly 0 shows the unread marker. Any other value, including
        // unexpected ones, hides it.
        if (entity.getPatientRead() == 0) {
            holder.unreadFlag.setVisibility(View.VISIBLE);
        } else {
            holder.unreadFlag.setVisibility(View.GONE);
        }

        // The label starts empty and stays empty for any status not listed and for branches whose
        // payment condition fails. For example, status 0 with isPay 3 shows nothing, while status
        // 0 with isPay 1 shows "待回复".
        String status = "";
        int isPay = entity.getIsPay();
        switch (entity.getStatus()) {
            case 0:
                status = (isPay == 1 || isPay == 2) ? "待回复" : "";
                break;
            case 1:
                status = "已回复";
                break;
            case 2:
                // For status 2 the payment code picks the label: isPay 4 gives "已退款", isPay 2
                // gives "已结束", and every other value gives "关闭".
                status = isPay == 4 ? "已退款" : (isPay == 2) ? "已结束" : "关闭";
                break;
            case 3:
                status = "待评价 ";
                break;
            case 4:
                status = "已评价";
                break;
            case 5:
                status = (isPay == 1 || isPay == 2) ? "待回复" : "";
                break;
            case 21:
                // Status 21 shows a label only when isPay is 4. Otherwise the label stays empty.
                status = isPay == 4 ? "已退款" : "";
                break;
            case 31:
                status = "待评价";
                break;
            case 41:
                status = "已评价";
                break;
            default:
                break;
        }
        holder.statusView.setText(status);
        // consultObject 1 means a named doctor with a visible department line, and 0 means the
        // general-practitioner header with the department hidden. Any other value leaves the name,
        // head image and department exactly as the recycled row last had them.
        switch (entity.getConsultObject()) {
            case 1:
                holder.doctorNameView.setText(entity.getDoctorName());
                holder.doctorHeadView.setImageResource(R.drawable.doctor_photo);
                holder.departmentView.setVisibility(View.VISIBLE);
                holder.departmentView.setText(entity.getDepartmentName());
                break;
            case 0:
                holder.doctorNameView.setText("全科医生");
                holder.doctorHeadView.setImageResource(R.drawable.icon_general_practitioner);
                holder.departmentView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // This runs for every row after the switch, so the doctor photo URL is requested even for
        // general-practitioner rows. It targets the same ImageView whose drawable was just set.
        ImageLoader.getInstance(activity).displayImage(ElargeUrlUtils.elargeUrlCopy(entity.getDoctorPhoto()), holder.doctorHeadView);

        return convertView;
    }
}
