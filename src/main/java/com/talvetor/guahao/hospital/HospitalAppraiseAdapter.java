/*
 * Lists hospital appraisals, inflating one row per entry and storing an AppraiseViewHolder as the
 * row's tag so recycled rows skip the view lookups. Each row shows the disease, a name line built
 * from the first character of the user name, the text, the dates and the score. When an entry has
 * a follow-up appraisal, a second block with that text and its dates is shown, and the name moves
 * to the follow-up name view.
 */
package com.talvetor.guahao.hospital;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.server.entity.HospitalAppraise;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class HospitalAppraiseAdapter extends BaseListAdapter<HospitalAppraise> {

    private Resources resources;

    public HospitalAppraiseAdapter(Activity activity, List<HospitalAppraise> items) {
        super(activity, items);
        resources = activity.getResources();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppraiseViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so one is inflated and every child is
        // looked up once. Otherwise the holder comes back from the tag set below.
        if (convertView == null) {
            viewHolder = new AppraiseViewHolder(this);
            convertView = inflater.inflate(R.layout.item_hospital_appraise, null);
            viewHolder.diseaseTv = (TextView) convertView.findViewById(R.id.item_hospital_appraise_disease);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_hospital_appraise_name);
            viewHolder.addNameTv = (TextView) convertView.findViewById(R.id.item_hospital_appraise_add_name);
            viewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.item_hospital_appraise_description);
            viewHolder.afterTimeTv = (TextView) convertView.findViewById(R.id.item_hospital_appraise_aftertime);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.item_hospital_appraise_time);
            viewHolder.addLayout = (LinearLayout) convertView.findViewById(R.id.item_hospital_appraise_add);
            viewHolder.addDescriptionTv = (TextView) convertView.findViewById(R.id.item_hospital_appraise_add_description);
            viewHolder.addAfterTimeTv = (TextView) convertView.findViewById(R.id.item_hospital_appraise_add_aftertime);
            viewHolder.addTimeTv = (TextView) convertView.findViewById(R.id.item_hospital_appraise_add_time);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_hospital_rb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppraiseViewHolder) convertView.getTag();
        }

        HospitalAppraise hosAp = items.get(position);
        bindItem(viewHolder, hosAp);
        return convertView;
    }

    /**
     * Because rows are recycled, both branches below set the visibility of the name, the follow-up
     * name and the follow-up block. This keeps a row from carrying over the layout of the entry it
     * showed before.
     */
    private void bindItem(AppraiseViewHolder viewHolder, HospitalAppraise hosAp) {
        viewHolder.diseaseTv.setText(hosAp.getDisease());
        String sex = "";
        // Takes the first character of the user name, or leaves `sex` empty for an empty name. The
        // same string fills both name views.
        if (hosAp.getUserName().length() > 0) {
            sex = hosAp.getUserName().substring(0, 1);
        }
        viewHolder.nameTv.setText(resources.getString(R.string.hospital_appraise_name, sex));
        viewHolder.addNameTv.setText(resources.getString(R.string.hospital_appraise_name, sex));
        viewHolder.descriptionTv.setText(hosAp.getDescription());
        viewHolder.afterTimeTv.setText(hosAp.getAppraiseDate());
        viewHolder.timeTv.setText(resources.getString(R.string.hospital_appraise_after_time, hosAp.getAfterTime()));
        // The score is used directly as the rating bar's progress value.
        viewHolder.ratingBar.setProgress(hosAp.getScore());
        if (hosAp.hasAdditional()) {
            viewHolder.addLayout.setVisibility(LinearLayout.VISIBLE);
            viewHolder.addNameTv.setVisibility(TextView.VISIBLE);
            viewHolder.nameTv.setVisibility(TextView.GONE);
            // The follow-up text is wrapped in a font color tag, inserted into the format string
            // and parsed with Html.fromHtml, so only that part is tinted.
            String content = "<font color=#666666>" + hosAp.getAddDescription() + "</font>";
            String add = resources.getString(R.string.hospital_appraise_add_description, content);
            viewHolder.addDescriptionTv.setText(Html.fromHtml(add));
            viewHolder.addAfterTimeTv.setText(hosAp.getAddDate());
            viewHolder.addTimeTv.setText(
                resources.getString(R.string.hospital_appraise_after_time,
                    hosAp.getAddAfterTime()));
        } else {
            // The follow-up views keep their old text here; hiding the block stops that stale text
            // from showing.
            viewHolder.addNameTv.setVisibility(TextView.GONE);
            viewHolder.nameTv.setVisibility(TextView.VISIBLE);
            viewHolder.addLayout.setVisibility(LinearLayout.GONE);
        }
    }
}
