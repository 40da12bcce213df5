/*
 * Renders one case-history row per contact, showing a display name chosen by fallback and a red
 * dot when the contact has unread items. Row views are reused through a CaseHistoryViewHolder2
 * kept in the view tag.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.CaseContactEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class CaseHistoryAdapter extends BaseListAdapter<CaseContactEntity> {

	public CaseHistoryAdapter(Activity activity, List<CaseContactEntity> items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CaseHistoryViewHolder2 holder = null;
		if (convertView == null) {
			holder = new CaseHistoryViewHolder2(this);
			convertView = inflater.inflate(
					R.layout.gh_fragment_casehistory_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.casehistory_patientNname);
			holder.redDotView = (ImageView) convertView
					.findViewById(R.id.casehistory_remind_new_red_dot_iv);
			convertView.setTag(holder);
		} else {
			// Recycled rows already carry the holder set when they were first inflated.
			holder = (CaseHistoryViewHolder2) convertView.getTag();
		}
		holder.nameView.setText(pickDisplayName(
				items.get(position).getName(), 
				items.get(position).getAlias(), 
				items.get(position).getCardNo(),
				items.get(position).getUserId()));
		
		// Any nonzero count, including a negative one, shows the dot.
		if (items.get(position).getUnreadCount() == 0) {
			holder.redDotView.setVisibility(View.GONE);
		} else {
			holder.redDotView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Tries name, then alias, then user id, and the first non-null, non-empty one wins; otherwise
	 * the card number is returned as it is, even if empty or null. Example: name "", alias null
	 * and user id "u1" give "u1".
	 */
	private String pickDisplayName(String rutName, String sbuName,
			String cardNo, String userId) {
		String displayName;
		if (rutName != null && rutName.length() > 0) {
			displayName = rutName;
		} else if (sbuName != null && sbuName.length() > 0) {
			displayName = sbuName;
		} else if (userId != null && userId.length() > 0) {
			displayName = userId;
		} else {
			displayName = cardNo;
		}
		return displayName;
	}
}
