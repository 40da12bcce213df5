/*
 * Lists DiseaseStatusEntity rows that cannot be clicked. Each row shows a day label derived from
 * getType, the name, a status icon picked by getRemark and, when getContent holds comma-separated
 * image URLs, an ImageRowLayout of those images. The constructor computes the image row width and
 * paddings once, and getView reuses rows through DiseaseStatusViewHolder.
 */
package com.talvetor.guahao.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.consult.ImageRowLayout;
import com.talvetor.guahao.server.entity.DiseaseStatusEntity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiseaseStatusAdapter extends BaseListAdapter<DiseaseStatusEntity> {
	private FragmentActivity context;
	private int tagMaxWidth;
	private int horizontalPadding;
	private int verticalPadding;

	public DiseaseStatusAdapter(FragmentActivity context, List<DiseaseStatusEntity> entities) {
		super(context, entities);
		this.context = context;

		// 获取屏幕宽度
		int w_screen = context.getWindowManager().getDefaultDisplay().getWidth();
		
		// Subtracts 207 pixels from the screen width; a 720-pixel screen leaves 513 for the image
		// row.
		tagMaxWidth = w_screen - 207;
		// getDimension gives pixels for the device density, and the int cast drops the fraction.
		this.horizontalPadding = (int) context.getResources().getDimension(
				R.dimen.common_padding_60dip);
		this.verticalPadding = (int) context.getResources().getDimension(
				R.dimen.common_padding_3dip);
	}

	/**
	 * Returns false for every position, so no row can be selected or clicked.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiseaseStatusViewHolder holder = null;
		if (convertView == null) {
			holder = new DiseaseStatusViewHolder(this);
			convertView = inflater.inflate(R.layout.gh_fragment_disease_status_item, null);
			holder.afterDaysView = (TextView) convertView
					.findViewById(R.id.disease_status_item_afterdays);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.disease_status_item_condition_description);
			holder.imageFrame = (LinearLayout) convertView
					.findViewById(R.id.disease_status_item_img_frame);
			holder.statusImage = (ImageView) convertView
					.findViewById(R.id.disease_item_status_iv);
			convertView.setTag(holder);
		} else {
			holder = (DiseaseStatusViewHolder) convertView.getTag();
		}

		String afterDaystext = "";
		// Types 1 to 9 get a zero-padded label, so type 3 shows 第03天. Types 10 and above are used
		// as they are, and 0 or negative types get the fixed 当   天 label.
		if (items.get(position).getType() > 0 && items.get(position).getType() < 10) {
			afterDaystext = "第0" + items.get(position).getType() + "天";
		} else if (items.get(position).getType() >= 10) {
			afterDaystext = "第" + items.get(position).getType() + "天";
		} else {
			afterDaystext = "当   天";
		}
		holder.afterDaysView.setText(afterDaystext);
		holder.descriptionView.setText(items.get(position).getName());
		// Only remarks "1", "2" and "3" set an icon; other values clear the background.
		if ("1".equals(items.get(position).getRemark())) {
			holder.statusImage.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.icon_disease_status_better));
		} else if ("2".equals(items.get(position).getRemark())) {
			holder.statusImage.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.icon_disease_status_cured));
		} else if ("3".equals(items.get(position).getRemark())) {
			holder.statusImage.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.icon_disease_status_bed));
		} else {
			holder.statusImage.setBackgroundDrawable(null);
		}

		String imgUrls = items.get(position).getContent();
		if (imgUrls != null && imgUrls.length() > 0) {
			holder.imageFrame.setVisibility(View.VISIBLE);

			// split drops trailing empty pieces, so "a,b," yields two URLs; the pieces are copied
			// into a resizable ArrayList for ImageRowLayout.
			String[] imageUrlArray = imgUrls.split(",");
			List<String> imgUrlList = Arrays.asList(imageUrlArray);
			ArrayList<String> imgUrlArrayList = new ArrayList<String>(imgUrlList);

			// Any image row from a recycled row is removed before the new one is added.
			holder.imageFrame.removeAllViews();
			// The frame was just emptied, so this test passes on every bind and a new
			// ImageRowLayout is built each time.
			if (holder.imageFrame.getChildCount() <= 0) {
				ImageRowLayout imageRowLayout = new ImageRowLayout(context,
						imgUrlArrayList, tagMaxWidth, horizontalPadding,
						verticalPadding);
				holder.imageFrame.addView(imageRowLayout);
			}
		} else {
			// Null or empty content hides the frame, so a recycled row does not show the previous
			// row's images.
			holder.imageFrame.setVisibility(View.GONE);
		}
		return convertView;
	}

}
