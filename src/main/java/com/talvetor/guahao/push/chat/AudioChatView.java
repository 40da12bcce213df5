/*
 * Chat list item for a voice message: the right-hand side is shown for the user's own messages and
 * the left-hand side otherwise, with the audio length shown as text. A click plays the cached
 * audio file through the shared AudioController. A static AudioAnimator, registered as the
 * controller's finish listener, is bound to the tapped item's progress view. bindView must run
 * before a click, since the click handler reads the view holder, and setOpenableEntity and
 * setReadListener supply the entity that a click marks as opened and the listener it notifies.
 */
package com.talvetor.guahao.push.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.util.AudioFileCache;
import com.talvetor.guahao.view.FillView;
import com.talvetor.guahao.view.VoiceProgressView;
import com.talvetor.guahao.view.VoiceProgressView.VoiceType;
import com.talvetor.plat.changzhou.R;

import java.io.File;

public class AudioChatView extends BaseChatItemView<String> implements
		View.OnClickListener {
	
	AudioChatViewHolder holder = null;
	private static String currentEntity = "";
	/**
	 * Shared by all items; each constructor replaces it and registers it with the controller
	 * again, so the most recently built item's animator receives finish events.
	 */
	private static AudioAnimator audioAnimator;
	private AudioController audioController = null;
	private AudioFileCache fileManager = null;
	private OpenableEntity entity2;
	private HideListener readListener;

	public AudioChatView(Context context) {
		super(context);
		this.initAudio();
	}

	public AudioChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initAudio();
	}

	public AudioChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initAudio();
	}

	private void initAudio() {
		this.audioController = AudioController.getInstance(this.context);
		this.fileManager = new AudioFileCache(this.context);
		audioAnimator = new AudioAnimator(this);
		audioController.setFinishListener(audioAnimator);
	}

	@Override
	public View getView() {
		View view = inflater.inflate(R.layout.chatview_audio, null);
		return view;
	}

	@Override
	public void onClick(View v) {		
		String entity = this.getEntity();
		
		VoiceProgressView view = null;
		
		// 判断文件是否存在
		File file = fileManager.getAudioFile(entity);
		// Does nothing if the audio has not been cached yet.
		if (file.exists() && !currentEntity.equals(entity)) {
			String currentFile = fileManager.getAudioFile(entity).getAbsolutePath();
			// Stopping first fires the finish listener while the animator is still bound to the
			// previously playing item, before it is rebound below.
			audioController.stopAll();
			if (isSelf) {
				view = holder.rightProgress;
			} else {
				view = holder.leftProgress;
			}
			view.reset();
			audioAnimator.bind(view, entity2);
			audioController.startPlaying(currentFile);
			entity2 .setOpen(true);
			// Only incoming messages not yet read trigger the opened callback and the read
			// listener.
			if (!isSelf && !entity2.isRead()) {
				entity2.getListener().onOpened();
				readListener.onHide();
			}
		}
	}

	@Override
	public void bindView(View view) {
		// 获取现有View
		if (holder == null) {
			// The holder and its looked-up views are created on the first bind only; later calls
			// reuse them and do not search the passed view again.
			holder = new AudioChatViewHolder(this);
			findViews(holder,view);
		}

		updateVisibility();

		bindEntity(holder);
	}

	private void findViews(AudioChatViewHolder holder, View view) {
		// 获取现有View
		holder.leftContainer = (LinearLayout) view.findViewById(R.id.audio_info_l);
		holder.leftProgress = (VoiceProgressView) view.findViewById(R.id.audio_time_l_viocepv);
		holder.leftText = (TextView) view.findViewById(R.id.audio_time_l);

		holder.rightContainer = (LinearLayout) view.findViewById(R.id.audio_info_r);
		holder.rightProgress = (VoiceProgressView) view.findViewById(R.id.audio_time_r_viocepv);
		holder.rightText = (TextView) view.findViewById(R.id.audio_time_r);
		holder.leftLevel = (FillView) view.findViewById(R.id.fill_view_l);
		holder.rightLevel = (FillView) view.findViewById(R.id.fill_view_r);
		
	}

	private void updateVisibility() {

		int rightVisibility = isSelf ? View.VISIBLE : View.GONE;
		int leftVisibility = isSelf ? View.GONE : View.VISIBLE;

		// 设置是否显示对应View
		holder.rightContainer.setVisibility(rightVisibility);
		holder.leftContainer.setVisibility(leftVisibility);

		// bindEntity's setOnClickListener makes the view clickable again, so this holds only until
		// that call.
		this.setClickable(false);
	}

	private void bindEntity(AudioChatViewHolder holder) {
		TextView tagetText = null;
		VoiceProgressView progressView = null;

		if (isSelf) {
			tagetText = holder.rightText;
			progressView = holder.rightProgress;
		} else {
			tagetText = holder.leftText;
			progressView = holder.leftProgress;
		}
		VoiceType type = isSelf ? VoiceType.my:VoiceType.other;
		progressView.setVoiceType(type);

		fileManager.showAudioLength(tagetText, this.getEntity(), new AudioProgressListener(this,  holder));
		this.setTag(this.getEntity());
		this.setOnClickListener(this);
	}

	/**
	 * Resets the progress view and binds the animator to this item, but does not start playback.
	 */
	public void playAudio() {


		VoiceProgressView view = null;
		if (isSelf) {
			view = holder.rightProgress;
		} else {
			view = holder.leftProgress;
		}
		view.reset();
		audioAnimator.bind(view, entity2);
		
	}

	public void setOpenableEntity(OpenableEntity entity) {
		this.entity2 = entity;
	}

	public void setReadListener(HideListener readListener) {
		this.readListener = readListener;
	}
}
