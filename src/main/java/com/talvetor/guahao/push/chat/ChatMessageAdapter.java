/*
 * Renders BaseMessage rows for a chat with one friend. getView inflates a row once and keeps its
 * child views in a ChatViewHolder set as the row's tag. On every call it shows or hides the text,
 * progress, audio, date and image parts, based on the message's format type, state and date. The
 * audio and image parts get listeners that play the audio or preview the image, using the message
 * content as the path.
 */
package com.talvetor.guahao.push.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.image.loader.ImageOptions;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.push.entity.FriendMessage;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends BaseListAdapter<BaseMessage> {

	Map<Integer, View> viewCache = new HashMap<Integer, View>();
	LayoutInflater layoutInflater;
	private ImageLoader imageLoader;
	private FriendMessage friendMessage;

	public ChatMessageAdapter(Activity context, List<BaseMessage> items,
			FriendMessage friendMessage) {
		super(context, items);

		this.friendMessage = friendMessage;
		layoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseMessage message = items.get(position);
		ChatViewHolder holder;

		// Recycled rows reuse the holder stored when they were first inflated, so every part below
		// must be set on each call; otherwise content from the earlier message would stay visible.
		if (convertView == null) {
			holder = new ChatViewHolder();
			View self = null;
			if (friendMessage.getUserId()
					.equals(message.getFromId())) {
				self = layoutInflater.inflate(R.layout.chat_item_right, null);
			} else {
				self = layoutInflater.inflate(R.layout.chat_item_right, null);
			}
			holder.contentView = (TextView) self.findViewById(R.id.chatText);
			holder.progressBar = (ProgressBar) self.findViewById(R.id.progressBar1);
			holder.audioTimeView = (TextView)self.findViewById(R.id.audio_time);
			holder.dateView = (TextView)self.findViewById(R.id.datetime_r);
			holder.gridView = (ViewGroup) self.findViewById(R.id.image_flow_layout_r);
			self.setTag(holder);
			convertView = self;
		} 
		else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		// Only format type 1 shows the text view, so audio (3) and image (2) messages hide it.
		if (message.getFormatType() == 1) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(items.get(position).getContext());
		} else {
			holder.contentView.setVisibility(View.GONE);
		}
		// Sending (state 3) shows the progress; sent (5), failed (4) and received messages don't.
		holder.progressBar.setVisibility(message.getStateId() == 3 ? View.VISIBLE : View.GONE);
		if (message.getFormatType() == 3) {//语音
			holder.audioTimeView.setVisibility(View.VISIBLE);
			// The label is the seconds count for the audio file named by the message content,
			// followed by a double quote mark; for example, 12 is shown as 12".
			holder.audioTimeView.setText(AudioController.getInstance(activity)
					.getDurationSeconds(message.getContext()) + "\"");
			// A new listener on each bind ties the click to the current message, so a recycled row
			// plays its own audio rather than the previous one.
			holder.audioTimeView.setOnClickListener(new MessageClickListener(this, message));			
		} else {
			holder.audioTimeView.setVisibility(View.GONE);
		}
		
		if(message.getDate() == null)
			holder.dateView.setVisibility(View.GONE);
		else {
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(message.getDate());
		}

		if (message.getFormatType() == 2) {
			holder.gridView.setVisibility(View.VISIBLE);
			// Clearing first stops a recycled row from stacking images from earlier messages, so
			// the grid holds exactly one image.
			holder.gridView.removeAllViews();
			ImageView imageView = (ImageView) inflater
					.inflate(R.layout.consult_chat_image, null);
			imageView.setOnClickListener(new ImageClickListener(this));
			// The tag carries the file path that ImageClickListener reads to open the preview.
			imageView.setTag(message.getContext());
			imageLoader.displayImage(new File(message.getContext()), imageView, new ImageOptions());
			holder.gridView.addView(imageView);
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
