/*
 * Renders hospital search results in one of two row styles chosen by searchType. For "doctor" it
 * shows a compact container with the hospital name and a selection highlight driven by
 * selectedPosition. For any other non-null type it shows the full hospital layout with level,
 * thumbnail and a count line. setSearchType must run before rows are bound, since getView calls
 * equals on searchType.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class SearchHospitalAdapter extends BaseListAdapter<SearchDoctHospResEntity> {

    private String searchType;// 查询类型，如 doctor
    /**
     * Set by setSearchType to record whether its latest call changed the type.
     */
    private boolean typeChanged = false;// 查询的类型是否发生变化，切换查询时

    private Resources resources;
    private com.image.loader.ImageLoader imageLoader; // 医院缩略图加载者

    /**
     * Starts at 0; setSelectedPosition updates it and redraws the list, and it affects rows only
     * in doctor mode.
     */
    private int selectedPosition = 0;

    public SearchHospitalAdapter(Activity activity, List<SearchDoctHospResEntity> items) {
        super(activity, items);

        resources = activity.getResources();
        imageLoader = com.image.loader.ImageLoader.getInstance(activity);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchDoctHospResEntity item = items.get(position);

        SearchHospitalViewHolder vh = null;
        if (convertView == null) {
            vh = new SearchHospitalViewHolder(this);

            convertView = inflater.inflate(R.layout.gh_search_hosp_item, null);
            vh.doctorNameView = (TextView) convertView.findViewById(R.id.search_hosp_name2);
            vh.hospitalNameView = (TextView) convertView.findViewById(R.id.hosp_list_hosp_name);
            vh.levelView = (TextView) convertView.findViewById(R.id.hosp_list_hosp_level);
            vh.photoView = (ImageView) convertView.findViewById(R.id.hosp_list_hosp_photo);
            vh.patientNumberView = (TextView) convertView
                    .findViewById(R.id.hosp_list_patient_number);
            vh.itemLayout = convertView.findViewById(R.id.hosp_item_layout);
            vh.doctorContainer = (LinearLayout) convertView.findViewById(R.id.hosp_item_doct);
            vh.selectIcon = (ImageView) convertView.findViewById(R.id.hosp_item_select_icon);

            convertView.setTag(vh);
        } else {
            vh = (SearchHospitalViewHolder) convertView.getTag();
        }

        // Each branch shows one container and hides the other, so a recycled row switches cleanly
        // when the type changes.
        if (searchType.equals("doctor")) {
            vh.doctorNameView.setText(item.getHospitalName());

            vh.doctorContainer.setVisibility(View.VISIBLE);
            vh.itemLayout.setVisibility(View.GONE);

            // The highlight is recomputed on every bind; e.g. with selectedPosition 1, row 1 gets
            // the icon and a white background while a recycled row 0 is reset to transparent.
            if (selectedPosition == position) {
                vh.selectIcon.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.color.white);
            } else {
                vh.selectIcon.setVisibility(View.GONE);
                convertView.setBackgroundResource(R.color.transparent);
            }
        } else {
            vh.doctorContainer.setVisibility(View.GONE);
            vh.itemLayout.setVisibility(View.VISIBLE);

            vh.hospitalNameView.setText(item.getHospitalName());

            if (item.getHospitalLevel() != null && !item.getHospitalLevel().trim().equals("")) {
                vh.levelView.setText(item.getHospitalLevel());
            } else {
                vh.levelView.setText("无等级信息");
            }

            // The address field serves as the image source; a null or blank one shows the default
            // hospital drawable.
            if (item.getAddress() != null && !item.getAddress().trim().equals("")) {
                imageLoader.displayImage(item.getAddress(), vh.photoView);

            } else {
                vh.photoView.setImageResource(R.drawable.hosp_pic);
            }

            // The distance value fills the string resource that forms the count line.
            vh.patientNumberView.setText(resources.getString(
                    R.string.item_attention_doctor_paitient_search, item.getDistance()));
        }
        return convertView;
    }

    public void setSearchType(String searchType) {
        // typeChanged is false only when the new type is non-null and equal to the current one.
        // E.g. from "doctor": "doctor" gives false, while "hospital" or null gives true.
        if (searchType != null && searchType.equals(this.searchType)) {
            typeChanged = false;
        } else {
            typeChanged = true;
        }
        this.searchType = searchType;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns "" for an empty list; otherwise selectedPosition must be a valid index.
     */
    public String getSelectedHospitalName() {
        if (items.size() > 0)
            return items.get(selectedPosition).getHospitalName();
        else
            return "";
    }
}
