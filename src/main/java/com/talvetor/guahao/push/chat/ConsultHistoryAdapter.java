/*
 * Lists consult history messages. Each row is a ChatItemView bound with text, images and audio,
 * with an optional time label above it and, for non-zero user types, the doctor's photo. Rows are
 * reused through a ChatItemHolder tag, and labels come from sectionDates, which updateDateLabels
 * rebuilds from items.
 */
package com.talvetor.guahao.push.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.validation.DateUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsultHistoryAdapter extends
		BaseListAdapter<ConsultHistoryMessage> implements View.OnClickListener {

	private List<String> sectionDates = new ArrayList<String>();

	private String doctorPhotoUrl;
	private String doctorId;
	private ConsultHistorySelectListener listener;
	private ImageLoader imageLoader;

	public ConsultHistoryAdapter(Activity context,
			List<ConsultHistoryMessage> items, String url, String doctorId,
			ConsultHistorySelectListener listener) {
		super(context, items);
		this.doctorPhotoUrl = url;
		this.doctorId = doctorId;
		imageLoader = ImageLoader.getInstance(context);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatItemHolder holder = null;
		if (convertView == null) {
			holder = new ChatItemHolder(this);
			convertView = inflater.inflate(R.layout.item_consulting_list, null);
			holder.chatItemView = (ChatItemView) convertView
					.findViewById(R.id.item_consulting_chat_view);
			holder.textView = (TextView) convertView
					.findViewById(R.id.item_consulting_time_tv);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_consulting_photo_iv);
			holder.itemView = convertView
					.findViewById(R.id.doct_brief_photo_layout);
			convertView.setTag(holder);
		} else {
			holder = (ChatItemHolder) convertView.getTag();
		}
		
		ConsultHistoryMessage item = items.get(position);
		bindItem(holder, item);
		// A label is used only if updateDateLabels has covered this position; an empty label hides
		// the header, and uncovered positions show the raw message date.
		if (sectionDates.size() > position) {
			if (sectionDates.get(position).equals("")) {
				holder.textView.setVisibility(View.GONE);
			} else {
				holder.textView.setVisibility(View.VISIBLE);
				holder.textView.setText(sectionDates.get(position));
			}
		} else {
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(item.get_date());
		}
		// User type 0 hides the photo block; any other type shows the doctor's photo and routes
		// clicks on it to onClick.
		if (item.get_userType() == 0) { //C端用户
			holder.itemView.setVisibility(View.GONE);
		} else {
			holder.itemView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(ElargeUrlUtils.elargeUrlCopy(doctorPhotoUrl),
					holder.imageView);
			holder.itemView.setOnClickListener(this);
		}
		return convertView;
	}
	

	private void bindItem(ChatItemHolder holder, ConsultHistoryMessage item) {
		String text = item.get_text();
		ArrayList<String> image = null;
		// Images arrive as one comma-separated string; for example, "a.jpg,b.jpg" gives a two-item
		// list, while null or empty leaves the list null.
		if (item.get_image() != null && !item.get_image().equals("")) {
			image = new ArrayList<String>();
			image.addAll(Arrays.asList(item.get_image().split(",")));
		}
		String audio = item.get_audio();
		// A fresh callback on each bind ties the audio-opened event to this message; only audio
		// state 1 marks it as read.
		item.setListener(new ConsultAudioCallback(this, item));
		item.setRead(item.get_audioState() == 1 ? true : false);
		holder.chatItemView.bindMessage(text, image, audio,
				item.get_userType() == 0 ? true : false, item, listener);
	}

	/**
	 * Builds the labels by inserting at the front. The last item's date goes to
	 * DateUtils.setLastTime first. Then each position k from 1 up gets formatTime of item k-1's
	 * date, and position 0 gets formatTimeOfDay. For example, dates d0, d1, d2 give
	 * [formatTimeOfDay(d0), formatTime(d0), formatTime(d1)]. An empty list leaves no labels.
	 */
	public void updateDateLabels() {
		sectionDates.clear();
		if(items.size() > 0) {
			DateUtils.setLastTime(items.get(items.size() - 1).get_date());
			for (int i = items.size() - 1; i > 0; i--) {
				ConsultHistoryMessage temp = items.get(i - 1);
				sectionDates.add(0, DateUtils.formatTime(temp.get_date()));
			}
			ConsultHistoryMessage temp = items.get(0);
			sectionDates.add(0, DateUtils.formatTimeOfDay(temp.get_date()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doct_brief_photo_layout:
			if (doctorId == null)
				return;
			Intent intent = DoctorHomeActivity.createIntentForExpert(doctorId);
			activity.startActivity(intent);
			break;
		}
	}

}
