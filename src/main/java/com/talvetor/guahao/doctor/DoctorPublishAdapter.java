package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.plat.changzhou.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Renders a doctor's publication feed, one row per entity, and reuses row views through a holder
 * stored as the view's tag. Each row shows the modification date as a month name and a day number.
 * Below that it shows either an article title and content block or a plain description, plus a
 * grid of images backed by its own nested adapter. The shared image loader and the optional image
 * click listener live on this adapter, so the nested grid adapter and the grid click handler reach
 * them through their back reference.
 */
public class DoctorPublishAdapter extends BaseListAdapter<DoctorPublishEntity> {

	OnImageItemClickListener itemImageListener;

	public DoctorPublishAdapter(Activity activity,
			List<DoctorPublishEntity> items) {
		super(activity, items);
		imageLoader = ImageLoader.getInstance(activity);
	}

	ImageLoader imageLoader;

	/**
	 * Returns this, so the listener can be set in a chained call right after construction.
	 */
	public DoctorPublishAdapter setItemImageListener(
			OnImageItemClickListener itemImageListener) {
		this.itemImageListener = itemImageListener;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorPublishEntity entity = items.get(position);
		PublishViewHolder holder = null;
		if (convertView != null) {
			holder = (PublishViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.gh_doctor_publish, null);

			holder = new PublishViewHolder(this);
			holder.itemTime = convertView.findViewById(R.id.itemTime);
			holder.monthText = (TextView) convertView
					.findViewById(R.id.textMonth);
			holder.dayText = (TextView) convertView.findViewById(R.id.textDay);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.textContent);

			holder.titleText = (TextView) convertView
			        .findViewById(R.id.textTitle);
			
			holder.descriptionText = (TextView) convertView
                    .findViewById(R.id.textdescript);
			
			holder.imageGrid = (GridView) convertView
					.findViewById(R.id.gridImageList);
			// Attached once per row view; it reads the clicked entity from the grid's adapter at
			// click time, so it stays correct after the row is recycled for another entity.
			holder.imageGrid
					.setOnItemClickListener(new PublishImageItemClickListener(
							this));
			
			
			holder.titleContentLayout = (LinearLayout)convertView.findViewById(R.id.text_title_content_ll);
           
			convertView.setTag(holder);
		}
		// Rebound on every call, not only on inflation, because a reused row view gets a different
		// entity.
		holder.titleContentLayout.setOnClickListener(new PublishShareClickListener(this, entity));
		
		if (entity != null) {
			try {
				// If parsing fails, month and day are cleared so a recycled row shows no stale date.
				Date date = FormatUtils.parseDate(entity.getGmtModified());
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				String monthArray[] = activity.getResources().getStringArray(
						R.array.month_of_year);
				// Calendar.MONTH is zero-based, so a March date gives index 2 into the month name
				// array.
				holder.monthText.setText(monthArray[c.get(Calendar.MONTH)]);
				int day = c.get(Calendar.DAY_OF_MONTH);
				holder.dayText.setText(String.valueOf(day));
			} catch (ParseException e) {
				holder.monthText.setText("");
				holder.dayText.setText("");
				e.printStackTrace();
			}
			if (entity.getExpertArticleId() != -1) {
				holder.contentText.setMaxLines(2);
			}
			// The image adapter is created once per row view and afterwards pointed at the current
			// entity, so recycling a row only swaps its data.
			PublishImageAdapter adapter = (PublishImageAdapter) holder.imageGrid
					.getAdapter();
			if (adapter == null) {
				adapter = new PublishImageAdapter(this, activity, entity);
				holder.imageGrid.setAdapter(adapter);
			} 
			
			if (entity.getImagePaths() != null 
			        && entity.getImagePaths().size() > 0) {
                holder.imageGrid.setVisibility(View.VISIBLE);
            } else {
                holder.imageGrid.setVisibility(View.GONE);
            }
			if (entity.getExpertArticleUrl() != null && entity.getExpertArticleUrl().length() > 0) {
			    holder.contentText.setText(entity.getContent());
			    holder.titleText.setText(entity.getExpertArticleTitle());
			    holder.titleContentLayout.setVisibility(View.VISIBLE);
			    holder.descriptionText.setVisibility(View.GONE);
			} else {
			    holder.descriptionText.setText(entity.getContent());
			    holder.titleContentLayout.setVisibility(View.GONE);
		        holder.descriptionText.setVisibility(View.VISIBLE);
			}
			

			// Pointing the adapter at the entity and notifying it makes the grid redraw with the
			// current entity's images.
			adapter.setEntity(entity);
			adapter.notifyDataSetChanged();
		}
		return convertView;

	}

}
