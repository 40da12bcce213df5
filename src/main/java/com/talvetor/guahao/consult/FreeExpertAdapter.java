/*
 * Builds doctor rows for the free-expert list with the view-holder pattern, reusing a recycled
 * row's holder from its tag. Each row gets a default photo, then the avatar, the text fields and a
 * state label chosen from the doctor's consult count.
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

public class FreeExpertAdapter extends BaseListAdapter<RecommendDoctor>
{

    public FreeExpertAdapter(Activity activity, List<RecommendDoctor> items)
    {
        super(activity, items);

    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ExpertViewHolder holder;

        if (convertView == null)
        {
            // Only fresh rows build a holder; reused rows must carry one in their tag.
            holder = new ExpertViewHolder(this);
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
            holder = (ExpertViewHolder) convertView.getTag();
        }
        RecommendDoctor recDoc = items.get(position);
        // Reset to the default photo before requesting the avatar, so a reused row never starts
        // with another doctor's picture.
        Drawable d = activity.getResources().getDrawable(R.drawable.doctor_photo);
        holder.headImage.setImageDrawable(d);
        com.image.loader.ImageLoader.getInstance(activity).displayImage(ElargeUrlUtils
                .elargeUrlCopy(recDoc.getAvatar()), holder.headImage);

        holder.nameText.setText(recDoc.getTitle());
        holder.techText.setText(recDoc.getHospital());
        // Phone and price are joined with a hyphen, so phone A and price 30 read "A-30".
        holder.hospitalText.setText(recDoc.getPhone() + "-" + recDoc.getPrice());
        holder.goodAtText.setText("擅长：" + recDoc.getGoodAt());
        // Both branches set text and background because rows are reused. A count of 3 shows "咨询"
        // on the green badge, while 0 or a negative count shows "已满" on the gray one.
        if (recDoc.getConsultCount() > 0)
        {
            holder.stateText.setText("咨询");
            holder.stateText
                    .setBackgroundResource(R.drawable.icon_yizhen_green);
        }
        else
        {
            holder.stateText.setText("已满");
            holder.stateText.setBackgroundResource(R.drawable.icon_yizhen_gray);
        }
        return convertView;
    }

}
