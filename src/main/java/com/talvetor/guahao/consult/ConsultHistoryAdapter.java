/*
 * Renders a consult chat history as bubble rows. One row layout holds a left bubble for the other
 * party and a right bubble for the user, and bindItem shows only one side per message. Audio
 * bubbles get a VoiceClickListener, which plays the cached file through the shared AudioController
 * and records the animating VoiceProgressView in currentVoiceView; VoicePlaybackEndListener stops
 * that view when playback ends. Each message keeps an open flag, so rebinding a recycled row
 * restarts or stops the animation to match.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.util.AudioFileCache;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.view.VoiceProgressView;
import com.talvetor.guahao.view.VoiceProgressView.VoiceType;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class ConsultHistoryAdapter<T> extends
		BaseListAdapter<ConsultHistoryMessage> {

	private LayoutInflater inflater3;
	
	/**
	 * Shared player, also used by every VoiceClickListener this adapter creates.
	 */
	AudioController voicePlayer;
	
	/**
	 * Resolves audio URLs to local files and fills in clip lengths.
	 */
	AudioFileCache fileCache;

	/**
	 * The voice view animating for the clip now playing. Each tap replaces it, and
	 * VoicePlaybackEndListener stops it. It is null until the first tap or until an open left-side
	 * message is bound.
	 */
	VoiceProgressView currentVoiceView;
	
	private ImageLoader imageLoader;

	/**
	 * The other party's photo URL, drawn on every left bubble; the right side loads no photo.
	 */
	private String photoUrl;

	public ConsultHistoryAdapter(Activity activity,
		List<ConsultHistoryMessage> mlist, String photoUrl) {
		super(activity, mlist);
		inflater3 = LayoutInflater.from(activity);
		imageLoader = ImageLoader.getInstance(activity);
		fileCache = new AudioFileCache(activity);
		voicePlayer = AudioController.getInstance(activity);
		this.photoUrl = photoUrl;
	}
	
	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		ConsultHistoryMessage localChat = items.get(position);
		ChatViewHolder holder;
		// A new row looks up all its views once and stores them in its tag, while a recycled row
		// reuses them. Because of this, bindItem must set the visibility and content of every view
		// each time.
		if (paramView == null) {
			holder = new ChatViewHolder();
			paramView = inflater3.inflate(R.layout.chat_item_right, null);
			holder.chatTextLeft = (TextView) paramView.findViewById(R.id.chatText_l);
			holder.imageFlowLeft = (LinearLayout) paramView.findViewById(R.id.image_flow_layout_l);
			holder.progressLeft = (ProgressBar) paramView.findViewById(R.id.progressBar1_l);
			holder.audioInfoLeft = paramView.findViewById(R.id.audio_info_l);
			holder.audioTimeLeft = (TextView) paramView.findViewById(R.id.audio_time_l);
			holder.dateLeft = (TextView) paramView.findViewById(R.id.datetime_l);
			holder.layoutLeft = paramView.findViewById(R.id.layout_left);
			holder.photoLeft = (ImageView) paramView.findViewById(R.id.photo_l);
			holder.voiceViewLeft = ((VoiceProgressView) paramView.findViewById(R.id.audio_time_l_viocepv));

			holder.chatTextRight = (TextView) paramView.findViewById(R.id.chatText_r);
			holder.imageFlowRight = (LinearLayout) paramView.findViewById(R.id.image_flow_layout_r);
			holder.progressRight = (ProgressBar) paramView.findViewById(R.id.progressBar1_r);
			holder.audioInfoRight = paramView.findViewById(R.id.audio_info_r);
			holder.audioTimeRight = (TextView) paramView.findViewById(R.id.audio_time_r);
			holder.dateRight = (TextView) paramView.findViewById(R.id.datetime_r);
			holder.layoutRight = paramView.findViewById(R.id.layout_right);
			holder.voiceViewRight = ((VoiceProgressView) paramView.findViewById(R.id.audio_time_r_viocepv));
			paramView.setTag(holder);
		} else {
			holder = (ChatViewHolder) paramView.getTag();
		}
		bindItem(localChat, holder, paramViewGroup);
		return paramView;
	}

	private void bindItem(final ConsultHistoryMessage message,
			final ChatViewHolder holder, ViewGroup parent) {
		// User type 0 marks the user's own message, which is drawn on the right; ConsultSendTask
		// stores sent messages with type 0. Any other type is drawn on the left.
		if (message.get_userType() != 0) {
			holder.layoutRight.setVisibility(View.GONE);
			holder.layoutLeft.setVisibility(View.VISIBLE);
			holder.voiceViewLeft.setVoiceType(VoiceType.other);
			if (message.isOpen()) {
				// Only the left branch records the open view here, so a recycled left row that is
				// still playing stays the view that VoicePlaybackEndListener stops.
				currentVoiceView = holder.voiceViewLeft;
				holder.voiceViewLeft.startAnimation();
			} else {
				holder.voiceViewLeft.stopAnimation();
			}
			imageLoader.displayImage(ElargeUrlUtils.elargeUrlCopy(photoUrl), holder.photoLeft);
			// Null and empty text both hide the text view; audio and date below follow the same
			// rule.
			if(message.get_text() == null || "".equals(message.get_text())) {
				holder.chatTextLeft.setVisibility(View.GONE);
			} else {
				holder.chatTextLeft.setVisibility(View.VISIBLE);
				holder.chatTextLeft.setText(message.get_text());
			}
			
			if(message.get_audio() == null || "".equals(message.get_audio())) {
				holder.audioInfoLeft.setVisibility(View.GONE);
			} else {
				holder.audioInfoLeft.setVisibility(View.VISIBLE);

				// A new listener is created on every bind, so a recycled row plays the clip of the
				// message currently bound to it.
				holder.audioInfoLeft
						.setOnClickListener(new VoiceClickListener(this, message.get_audio(),
								holder.voiceViewLeft, message));
				fileCache.showAudioLength(holder.audioTimeLeft, message.get_audio(),
						new VoiceProgressCallback(this, holder.voiceViewLeft,
								message));
			}
			
			if(message.get_date() == null || "".equals(message.get_date())) {
				holder.dateLeft.setVisibility(View.GONE);
			} else {
				holder.dateLeft.setVisibility(View.VISIBLE);
				holder.dateLeft.setText(message.get_date());
			}
			
			// splitImageUrls never returns null and gives an empty list for blank input, so a
			// blank image field hides the image strip.
			ArrayList<String> imageUrls = splitImageUrls(message.get_image());
			if (imageUrls == null || imageUrls.size() == 0) {
				holder.imageFlowLeft.setVisibility(View.GONE);
			} else {
				holder.imageFlowLeft.setVisibility(View.VISIBLE);
				// Old thumbnails are removed first because a recycled row may still hold the
				// previous message's images.
				holder.imageFlowLeft.removeAllViews();
				// The row width is the list width minus a 70dip margin, in pixels truncated to
				// int. For example, a 1080px list with a 210px margin gives 870px.
				int width = parent.getWidth() - (int)activity.getResources().getDimension(R.dimen.common_padding_70dip);
				int height = (int)activity.getResources().getDimension(R.dimen.common_padding_60dip);
				int margin = (int)activity.getResources().getDimension(R.dimen.common_padding_3dip);
				ImageRowLayout row = new ImageRowLayout(activity, imageUrls, width, height, margin);
				holder.imageFlowLeft.addView(row);
			}
		} else {
			// Mirrors the left branch, except that no photo is loaded and currentVoiceView is not
			// updated for open messages.
			holder.layoutRight.setVisibility(View.VISIBLE);
			holder.layoutLeft.setVisibility(View.GONE);
			holder.voiceViewRight.setVoiceType(VoiceType.my);
			if (message.isOpen()) {
				holder.voiceViewRight.startAnimation();
			} else {
				holder.voiceViewRight.stopAnimation();
			}
			if(message.get_text() == null || "".equals(message.get_text())) {
				holder.chatTextRight.setVisibility(View.GONE);
			} else {
				holder.chatTextRight.setVisibility(View.VISIBLE);
				holder.chatTextRight.setText(message.get_text());
			}
			
			if(message.get_audio() == null || "".equals(message.get_audio())) {
				holder.audioInfoRight.setVisibility(View.GONE);
			} else {
				holder.audioInfoRight.setVisibility(View.VISIBLE);

				holder.audioInfoRight
						.setOnClickListener(new VoiceClickListener(this, message.get_audio(),
								holder.voiceViewRight, message));
				fileCache.showAudioLength(holder.audioTimeRight, message.get_audio(),
						new VoiceProgressCallback(this, holder.voiceViewRight,
								message));
			}
			
			if(message.get_date() == null || "".equals(message.get_date())) {
				holder.dateRight.setVisibility(View.GONE);
			} else {
				holder.dateRight.setVisibility(View.VISIBLE);
				holder.dateRight.setText(message.get_date());
			}
			
			ArrayList<String> imageUrls = splitImageUrls(message.get_image());
			if (imageUrls == null || imageUrls.size() == 0) {
				holder.imageFlowRight.setVisibility(View.GONE);
			} else {
				holder.imageFlowRight.setVisibility(View.VISIBLE);
				holder.imageFlowRight.removeAllViews();
				int width = parent.getWidth() - (int)activity.getResources().getDimension(R.dimen.common_padding_70dip);
				int height = (int)activity.getResources().getDimension(R.dimen.common_padding_60dip);
				int margin = (int)activity.getResources().getDimension(R.dimen.common_padding_3dip);
				ImageRowLayout row = new ImageRowLayout(activity, imageUrls, width, height, margin);
				holder.imageFlowRight.addView(row);
			}
		}
	}

	/**
	 * Splits on each comma without trimming: "a.jpg,b.jpg" gives two entries, and " a.jpg" keeps
	 * its leading space. String.split drops trailing empty parts, so "a.jpg," gives one entry.
	 * Null or whitespace-only input gives an empty list.
	 */
	private ArrayList<String> splitImageUrls(String str){
		ArrayList<String> array;
		if(str == null || "".equals(str.trim())) {
			array = new ArrayList<String>();
		} else {
			String[] strs = str.split(",");
			array = new ArrayList<String>();
			for(String s : strs) {
				array.add(s);
			}
		}
		return array;
	}
	
	/**
	 * Stops the shared AudioController that VoiceClickListener started.
	 */
	public void stopPlayback() {
		voicePlayer.stopPlaying();
	}
}
