/*
 * Supplies banner images to a Gallery as an endless strip. The adapter reports Integer.MAX_VALUE
 * items, and getView maps each position back onto the banner list with a modulo before loading
 * that banner's image URL into a full-size ImageView through ImageLoader.
 */
package com.talvetor.guahao.consult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.image.loader.ImageLoader;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {
	private List<ConsultBanner> items;
	private Context context;

	public GalleryImageAdapter(Context context, List<ConsultBanner> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	/*
	 * 设置循环滑动，将getCount设置到最大
	 */
	public int getCount() {
		return Integer.MAX_VALUE; // 设置成最大使用户来不及看到边界
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v;
		// Recycled views are reused as ImageViews; only new ones get the FIT_XY scale and
		// match-parent layout.
		if (convertView != null) {
			v = (ImageView) convertView;
		} else {
			v = new ImageView(context);
			v.setScaleType(ImageView.ScaleType.FIT_XY);
			v.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// With no banners the view is returned blank, which also avoids a modulo by zero.
		if (items.size() != 0) {
			// With 3 banners, position 7 gives 7 % 3 = 1, the second banner.
			int dataP = position % items.size();
			ConsultBanner item = items.get(dataP);
			ImageLoader.getInstance(context);
			ImageLoader.getInstance(context).displayImage(item.getImageUrl(), v);
		}

		return v;
	}
}
