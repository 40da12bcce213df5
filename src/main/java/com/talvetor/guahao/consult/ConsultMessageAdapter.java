/*
 * Lists consult conversations, one recycled row per ConsultMessage, with the row's views cached in
 * a ConsultMessageViewHolder. Each bind sets the name and content. It then chooses the photo, the
 * doctor flag and the read flag from the message's type, doctor id and state.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class ConsultMessageAdapter extends BaseListAdapter<ConsultMessage> {

	private ImageLoader imageLoader;

	public ConsultMessageAdapter(Activity activity,
			List<ConsultMessage> messages) {
		super(activity, messages);
		imageLoader = ImageLoader.getInstance(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ConsultMessageViewHolder holder;
		ConsultMessage message = items.get(position);
		if (convertView == null) {
			holder = new ConsultMessageViewHolder();
			view = inflater.inflate(R.layout.consult_list_item, null);
			bindViews(view, holder);
			view.setTag(holder);
		} else {
			holder = (ConsultMessageViewHolder) convertView.getTag();
			view = convertView;
		}
		// A null message leaves a recycled row showing its previous contents.
		if (message != null) {
			holder.name.setText(message.get_userName());
			holder.content.setText(message.get_content());
			// Type 6 with doctor id "0" shows a fixed label and a tip icon instead of the sender's
			// name and photo. Type and state are Integer objects unboxed here, so every message
			// needs both set.
			if(message.get_type().intValue()==6&&"0".equals(message.get_doctorId())){
				holder.name.setText("关注提醒");
				holder.photo.setImageResource(R.drawable.consult_tip);
			}else{
				// The default photo is set first so a recycled row does not keep the previous
				// sender's picture while the loader fetches the new one.
				holder.photo.setImageResource(R.drawable.doctor_photo);
				imageLoader.displayImage(ElargeUrlUtils
						.elargeUrlCopy(message.get_photo()), holder.photo);
			}
			// Types 5, 7 and 8 pass false to setGone for the doctor flag; every other type passes
			// true.
			if(message.get_type().intValue()==5 || message.get_type().intValue() == 7
                    || message.get_type().intValue() == 8){
				ViewUtil.setGone(holder.doctorFlag, false);
			}else {
				ViewUtil.setGone(holder.doctorFlag, true);
			}
			
			// State 1 passes false to setGone for the read flag; every other state passes true.
			if(message.get_state().intValue()==1) {
				ViewUtil.setGone(holder.readFlag, false);
			}
			else {
				ViewUtil.setGone(holder.readFlag, true);
			}
		}
		return view;
	}

	private void bindViews(View view, ConsultMessageViewHolder holder) {
		holder.name = (TextView) view.findViewById(R.id.doctor_name);
		holder.photo = (ImageView) view.findViewById(R.id.doctor_photo);
		holder.content = (TextView) view.findViewById(R.id.consult_context);
		holder.doctorFlag = (ImageView) view.findViewById(R.id.doctor_flag);
		holder.readFlag = (ImageView) view.findViewById(R.id.read_flag);
	}

	

}
