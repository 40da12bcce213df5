/*
 * Builds rows of a doctor list from RecommendDoctor items with the view-holder pattern: a row is
 * inflated and its child views looked up once, the holder is stored as the row's tag, and recycled
 * rows reuse it. Unlike FreeExpertAdapter, it hides the consult-state label.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class ExpertSimpleAdapter extends BaseListAdapter<RecommendDoctor>
{

    public ExpertSimpleAdapter(Activity activity, List<RecommendDoctor> items)
    {
        super(activity, items);

    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ExpertSimpleViewHolder holder;

        if (convertView == null)
        {
            // Only new rows build a holder; after that the tag is the only source of the holder,
            // so every row shown here must come from this branch.
            holder = new ExpertSimpleViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.free_expert_item, null);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.iv_expert_head);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_expert_name);
            holder.techText = (TextView) convertView
                    .findViewById(R.id.tv_expert_tech);
            holder.hospitalText = (TextView) convertView
                    .findViewById(R.id.tv_expert_hospital);
            holder.goodAtText = (TextView) convertView
                    .findViewById(R.id.tv_expert_goodat);
            holder.stateText = (TextView) convertView
                    .findViewById(R.id.tv_consult_state);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ExpertSimpleViewHolder) convertView.getTag();
        }
        RecommendDoctor recDoc = items.get(position);
        // The default photo is set before the loader is asked for the avatar, so a recycled row
        // starts from the default photo rather than the previous doctor's picture.
        Drawable d = activity.getResources().getDrawable(R.drawable.doctor_photo);
        holder.headImage.setImageDrawable(d);
        com.image.loader.ImageLoader.getInstance(activity).displayImage(ElargeUrlUtils
                .elargeUrlCopy(recDoc.getAvatar()), holder.headImage);

        holder.nameText.setText(recDoc.getTitle());
        holder.techText.setText(recDoc.getHospital());
        // Joins phone and price with a hyphen, e.g. phone A and price 30 show as "A-30"; a null
        // value prints as "null".
        holder.hospitalText.setText(recDoc.getPhone() + "-" + recDoc.getPrice());
        holder.goodAtText.setText("擅长：" + recDoc.getGoodAt());
        holder.stateText.setVisibility(View.GONE);
        return convertView;
    }

}
