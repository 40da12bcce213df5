/*
 * Binds a list of doctor trends entries: avatar, name, date, either an article card or a plain
 * description, and a grid of the entry's images. Clicks on the avatar or name open the expert's
 * DoctorHomeActivity, using the expert id stored in that view's tag. An article card opens its URL
 * in WebShareAcvtiity. Grid taps go through GridItemClickListener to the optional
 * OnPublishImageClickListener. One ImageLoader from getInstance is shared with every nested image
 * adapter.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.server.entity.DoctorTrendsEntity;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * 新鲜事listAdapter
 */
public class DoctorTrendsAdapter extends BaseListAdapter<DoctorTrendsEntity> implements
        View.OnClickListener {

    /**
     * Shared with DoctorPublishImageAdapter, so grid images load through the same loader.
     */
    final com.image.loader.ImageLoader imageLoader;
    /**
     * Optional. GridItemClickListener reads it at click time and skips the callback when it is
     * null.
     */
    OnPublishImageClickListener itemClickListener;

    public DoctorTrendsAdapter(Activity activity, List<DoctorTrendsEntity> entities) {
        super(activity, entities);
        imageLoader = com.image.loader.ImageLoader.getInstance(activity);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public DoctorTrendsAdapter setItemClickListener(OnPublishImageClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TrendsViewHolder holder;
        DoctorTrendsEntity item = items.get(position);
        if (convertView != null) {
            view = convertView;
            holder = (TrendsViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.gh_doctor_trends_item, null);
            holder = new TrendsViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.imgAvatar);
            holder.itemTime = view.findViewById(R.id.itemTime);
            holder.infoLayout = (LinearLayout) view.findViewById(R.id.textinfo);
            holder.titleText = (TextView) view.findViewById(R.id.textTitle);
            holder.nameText = (TextView) view.findViewById(R.id.textName);
            holder.dateText = (TextView) view.findViewById(R.id.textDate);
            holder.contentText = (TextView) view.findViewById(R.id.textContent);
            holder.descriptionText = (TextView) view.findViewById(R.id.textdescrpit);
            holder.imageGrid = (GridView) view.findViewById(R.id.gridImageList);
            // Attached once when the row is inflated. It reads the listener from this adapter on
            // each tap, so a later setItemClickListener still takes effect.
            holder.imageGrid.setOnItemClickListener(new GridItemClickListener(this));
            view.setTag(holder);
        }

        bindItem(item, holder);
        // The expert id tags are rewritten on every bind so a recycled row opens the right doctor.
        holder.nameText.setTag(items.get(position).getExpertId());
        holder.avatar.setTag(items.get(position).getExpertId());

        // Both views share this adapter as click handler; onClick tells them apart by view id.
        holder.nameText.setOnClickListener(this);
        holder.avatar.setOnClickListener(this);

        return view;
    }

    private void bindItem(DoctorTrendsEntity item, TrendsViewHolder holder) {
        holder.avatar.setImageResource(R.drawable.doctor_photo);
        String imgUrl = ElargeUrlUtils.elargeUrlCopy(item.getDoctorPhoto());
        imageLoader.displayImage(imgUrl, holder.avatar);
        // 姓名
        holder.nameText.setText(item.getDoctorName());
        // If the article URL passes StringUtils.isUrl, the title and content card is shown and the
        // description hidden. Otherwise the content goes into the description and the card is
        // hidden and made unclickable. Both branches set visibility and clickability because a
        // recycled row may come from the other branch.
        if (StringUtils.isUrl(item.getExpertArticleUrl())) {
            holder.infoLayout.setClickable(true);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.descriptionText.setVisibility(View.GONE);// 隐藏描述
            // 标题
            holder.titleText.setText(item.getExpertArticleTitle());
            // 内容
            holder.contentText.setText(item.getContent());
            // A new listener is made on each bind so the card opens this entry's URL, not a
            // recycled row's.
            holder.infoLayout.setOnClickListener(new TrendsLinkClickListener(this, item.getExpertArticleUrl()));
        } else {
            holder.infoLayout.setVisibility(View.GONE);
            holder.descriptionText.setVisibility(View.VISIBLE);// 显示描述
            holder.infoLayout.setClickable(false);
            holder.descriptionText.setText(item.getContent());
        }
        // 时间
        holder.dateText.setText(item.getGmtModified());
        // image
        DoctorPublishImageAdapter imageAdapter = (DoctorPublishImageAdapter) holder.imageGrid
                .getAdapter();
        // Each grid gets one image adapter on its first bind. Later binds swap in the new entity
        // and call notifyDataSetChanged so the grid redraws.
        if (imageAdapter == null) {
            imageAdapter = new DoctorPublishImageAdapter(this, activity, item);
            holder.imageGrid.setAdapter(imageAdapter);
        }

        imageAdapter.setEntity(item);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.textName:
            String doctorId = (String) v.getTag();            
            activity.startActivity(DoctorHomeActivity.createIntentForExpert(doctorId));
            break;
        case R.id.textContent:
            // The TextView's displayed text is used as the URL to open.
            String url = ((TextView) v).getText().toString();
            activity.startActivity(WebShareAcvtiity.makeIntent(activity, url, true, 0));
            break;
        case R.id.imgAvatar:
            String docId = (String) v.getTag();            
            activity.startActivity(DoctorHomeActivity.createIntentForExpert(docId));
            break;
        default:
            break;

        }

    }

}
