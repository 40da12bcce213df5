/*
 * Renders each city entry as a single text row in the gh_detail_dept_item layout, reusing recycled
 * rows through the view tag. A local entry shows its area name followed by a coloured located
 * suffix, a parent entry shows the fixed label "不限" instead of its name, and any other entry shows
 * its plain area name.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class CityAdapter extends BaseListAdapter<CityEntity> {
	
	private Activity activity7;

	public CityAdapter(Activity activity, List<CityEntity> cityEntities) {
		super(activity, cityEntities);
		activity7 = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityEntity cityEntity = items.get(position);
		TextView tv = null;

		// Only a new row is inflated; its inner text view is stored as the tag, so a recycled row
		// can skip the lookup and be rebound directly.
		if (convertView == null) {
			tv = new TextView(activity7);
			convertView = inflater.inflate(R.layout.gh_detail_dept_item, null);
			tv = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		
		// The checks run in order, so an entry that is both local and parent gets the located
		// suffix, not the "不限" label.
		if (cityEntity.isLocal()) {
			// highlight the "auto located" suffix
			String text = cityEntity.getAreaName() + "(自动定位)";
			SpannableStringBuilder sp = new SpannableStringBuilder(cityEntity.getAreaName() + "(自动定位)");  
			TextAppearanceSpan tas = new TextAppearanceSpan(null, 0, 0,
					activity.getResources().getColorStateList(R.color.enable_common_btn), null);
			// The span starts where the area name ends and runs to the end of the text, so only
			// the suffix is coloured; for a two-character name it covers indices 2 to 8, the six
			// characters of the suffix.
			sp.setSpan(tas, cityEntity.getAreaName().length(), text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(sp);
		} else if (cityEntity.isParent()) {
			tv.setText("不限");
		} else {
			tv.setText(cityEntity.getAreaName());
		}
		
		return convertView;
	}

}
