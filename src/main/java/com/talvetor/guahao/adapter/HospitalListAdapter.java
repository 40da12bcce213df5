/*
 * Renders hospital summaries as list rows with name, level, thumbnail and a formatted patient
 * count. getView binds every field, putting a fixed placeholder text in place of a missing level
 * and a default drawable in place of a missing photo address. The count goes through
 * formatPatientCount before it is inserted into a string resource.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class HospitalListAdapter extends BaseListAdapter<HospitalBriefEntity> {

    private com.image.loader.ImageLoader imageLoader = null; // 医院缩略图加载者

    public HospitalListAdapter(Activity activity, List<HospitalBriefEntity> items) {
        super(activity, items);

        imageLoader = com.image.loader.ImageLoader.getInstance(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalBriefEntity item = items.get(position);

        HospitalViewHolder vh = null;
        if (convertView == null) {
            vh = new HospitalViewHolder(this);

            convertView = inflater.inflate(R.layout.hospital_list_item, null);
            vh.hospitalNameView = (TextView) convertView.findViewById(R.id.hosp_list_hosp_name);
            vh.levelView = (TextView) convertView.findViewById(R.id.hosp_list_hosp_level);
            vh.photoView = (ImageView) convertView.findViewById(R.id.hosp_list_hosp_photo);
            vh.patientNumberView = (TextView) convertView
                    .findViewById(R.id.hosp_list_patient_number);
            convertView.setTag(vh);
        } else {
            vh = (HospitalViewHolder) convertView.getTag();
        }

        vh.hospitalNameView.setText(item.getHospName());
        if (item.getHospLevel() != null && !item.getHospLevel().trim().equals("")) {
            vh.levelView.setText(item.getHospLevel());
        } else {
            vh.levelView.setText("无等级信息");
        }

        if (item.getHospPhotoAddr() != null && !item.getHospPhotoAddr().trim().equals("")) {
            // The default picture is set first on each bind, so a recycled row does not keep
            // another hospital's image before the address is handed to the image loader.
            vh.photoView.setImageResource(R.drawable.hosp_pic);
            imageLoader.displayImage(item.getHospPhotoAddr(), vh.photoView);
        } else {
            vh.photoView.setImageResource(R.drawable.hosp_pic);
        }
        
        // The rank is turned into a string by concatenation before formatting, so 12345 becomes
        // "12345".
        vh.patientNumberView.setText(activity.getResources().getString(R.string.hospital_brief_patientNum, formatPatientCount(item.getHospRank()+"")));

        return convertView;
    }

    /**
     * Returns values below 10000 unchanged; larger values become a count of 万 with one truncated
     * decimal taken from the thousands digit, and that decimal is dropped when it is zero. E.g.
     * 12345: 12345/1000=12 and 12%10=2, giving "1.2万"; 30500: 30%10=0, giving "3万". Text that does
     * not parse as an int is returned as is.
     */
    private String formatPatientCount(String val) {
        String newCount;
        try {
            int num = Integer.parseInt(val);
            if (num < 10000) {
                newCount = val;
            } else {
                if ((num / 1000) % 10 == 0) {
                    newCount = (num / 10000) + "万";
                } else {
                    newCount = (num / 10000) + "." + ((num / 1000) % 10) + "万";
                }
            }
        } catch (Exception e) {
            newCount = val;
        }

        return newCount;
    }
}
