/*
 * Renders one chat message row inside a RelativeLayout. On first bind it inflates a single row
 * layout and caches its child views. Each bind re-attaches that layout to the left or right edge,
 * shows the text, image and audio parts that have content, and sets the unread mark and
 * send-status icons. The two bindMessage overloads follow the same steps for ConsultHistoryMessage
 * and BeforeConsultHistoryMessage, differing only in the listeners put on the failure icons.
 * Because the same child views serve every bind, visibility, padding and listeners are set again
 * on each bind.
 */
package com.talvetor.guahao.push.chat;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

public class ChatItemView extends RelativeLayout {
	private LayoutInflater inflater = null;
	private Resources resources = null;
	private LinearLayout rootLayout = null;
	private LinearLayout imgTextLayout = null;
	private TextChatView textChat = null;
	private ImageChatView imageChat = null;
	private LinearLayout audioLayout = null;
	private AudioChatView audioChat = null;
	private ProgressBar loadingProgress = null;
	private ProgressBar audioLoadingProgress = null;
	private ImageView sendFail = null;
	private ImageView sendFailAudio = null;
	/**
	 * Package-private, unlike the other child views, so code elsewhere in this package can reach
	 * it; it is made visible only for unread messages from the other side.
	 */
	ImageView readMark = null;
	private LinearLayout patientInfoLayout = null;
	private TextView patientInfoText = null;

	/**
	 * Each constructor only caches the inflater and resources; the child views stay null until the
	 * first bindMessage call runs getView.
	 */
	public ChatItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	public ChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	public ChatItemView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	/**
	 * Inflates the row layout and looks up its children only on the first call; later calls do
	 * nothing, so repeated binds reuse the same views. The layout is inflated without a parent,
	 * which leaves layoutBubble to attach it with its own layout params.
	 */
	private void getView() {
		if (rootLayout == null) {
			rootLayout = (LinearLayout) inflater.inflate(R.layout.item_chat_view, null);
			imgTextLayout = (LinearLayout) rootLayout.findViewById(R.id.item_chat_img_text_layout);
			textChat = (TextChatView) rootLayout.findViewById(R.id.item_chat_text_view);
			imageChat = (ImageChatView) rootLayout.findViewById(R.id.item_chat_image_view);
			audioLayout = (LinearLayout) rootLayout.findViewById(R.id.item_chat_audio_layout);
			audioChat = (AudioChatView) rootLayout.findViewById(R.id.item_chat_audio_view);
			readMark = (ImageView) rootLayout.findViewById(R.id.audio_read_mark_iv);
			loadingProgress = (ProgressBar) rootLayout.findViewById(R.id.wait_loading);
			audioLoadingProgress = (ProgressBar) rootLayout.findViewById(R.id.wait_loading_audio);
			sendFail = (ImageView) rootLayout.findViewById(R.id.send_fail);
			sendFailAudio = (ImageView) rootLayout.findViewById(R.id.send_fail_audio);
			patientInfoLayout = (LinearLayout) rootLayout.findViewById(R.id.item_chat_patient_info_layout);
			patientInfoText = (TextView) rootLayout.findViewById(R.id.item_chat_patient_info);
		}
	}

	/**
	 * 显示患者信息
	 * 
	 * @param name
	 * @param age
	 */
	public void showPatientInfo(String name, Integer age) {
		// Precondition: a bindMessage call must have run first, because patientInfoLayout and
		// patientInfoText stay null until getView fills them. The name and age fill the
		// placeholders of the item_chat_patient_info format string.
		patientInfoLayout.setVisibility(View.VISIBLE);
     	String content = resources.getString(R.string.item_chat_patient_info, name, age);
		patientInfoText.setText(content);
	}

	/**
	 * 隐藏患者信息
	 */
	public void hidePatientInfo() {
		patientInfoLayout.setVisibility(View.GONE);
	}

	/**
	 * 绑定聊天信息
	 * 
	 * @param msgObject
	 */
	public void bindMessage(String text, ArrayList<String> imgPaths, String audioPath, boolean isMyself,
									ConsultHistoryMessage msgObject,ConsultHistorySelectListener selectListener) {
		// getView must come first, because layoutBubble and every later step use the cached child
		// views, which are null before it runs.
		getView();

		// 气泡样式
		layoutBubble(isMyself);

		// 属性判断
		boolean textOpen = false;
		// A part counts as present only when it has content: the text and the audio path must be
		// non-null and non-empty, and the image list must be non-null with at least one entry.
		// Example: text "hi", an empty image list and a null audio path show only the text bubble,
		// and the audio layout is gone.
		boolean imageOpen = false;
		boolean audioOpen = false;
		if (text != null && !text.equals("")) {
			textOpen = true;
		}
		if (imgPaths != null && imgPaths.size() > 0) {
			imageOpen = true;
		}
		if (audioPath != null && !audioPath.equals("")) {
			audioOpen = true;
		}

		// 文本解析
		if (textOpen) {
			textChat.setVisibility(VISIBLE);
			textChat.bind(text, isMyself);
		} else {
			textChat.setVisibility(GONE);
		}

		// 图片解析
		if (imageOpen) {
			imageChat.setVisibility(VISIBLE);
			imageChat.bind(imgPaths, isMyself);
		} else {
			imageChat.setVisibility(GONE);
		}
		
		// 文字图片布局
		if (textOpen||imageOpen) {
			imgTextLayout.setVisibility(VISIBLE);
		} else {
			imgTextLayout.setVisibility(GONE);
		}

		// 语音解析
		if (audioOpen) {
			audioLayout.setVisibility(VISIBLE);
			// The message is handed to the audio view before bind. When the message reports
			// isOpen, playback starts immediately as part of binding.
			audioChat.setOpenableEntity(msgObject);
			audioChat.bind(audioPath, isMyself);
			audioChat.setReadListener(new ReadListener(this));
			if (msgObject.isOpen()) {
				audioChat.playAudio();
			}
		} else {
			audioLayout.setVisibility(GONE);
		}
		// The 40-pixel top padding separates the audio bubble from the text/image bubble above it,
		// and applies only when both are shown. In every other case the padding is reset to zero,
		// because the layout may carry padding from a previous bind.
		if (textOpen||imageOpen) {
			if (audioOpen) {
				audioLayout.setPadding(0, 40, 0, 0);
			}else {
				audioLayout.setPadding(0, 0, 0, 0);
			}
		}else {
			audioLayout.setPadding(0, 0, 0, 0);
		}
		// The unread mark shows only for the other side's messages that are not yet read. This
		// check covers the other side's messages, and the state check in updateStatusIcons covers
		// the user's own, so msgObject is dereferenced on every path and must not be null.
		if (isMyself == false&&!msgObject.isRead()) {
			// 已读/未读判定，显示判定
			readMark.setVisibility(View.VISIBLE);
		}else {
			readMark.setVisibility(View.GONE);
		}
	
		// 状态图标更新
		 sendFail.setOnClickListener(new ConsultHistoryItemClickListener(this,selectListener,msgObject));
		sendFailAudio.setOnClickListener(new ConsultHistoryRowClickListener(this,selectListener,msgObject));
		updateStatusIcons(isMyself, msgObject, audioOpen, textOpen, imageOpen);
	}
	
	/**
	 * Same flow as the overload above, for a BeforeConsultHistoryMessage. Only the failure-icon
	 * listeners differ: they are built around the given ResendCallback.
	 */
	public void bindMessage(String text, ArrayList<String> imgPaths, String audioPath, boolean isMyself,
			BeforeConsultHistoryMessage msgObject,ResendCallback resendCallback) {
		getView();
		
		// 气泡样式
		layoutBubble(isMyself);
		
		// 属性判断
		boolean textOpen = false;
		boolean imageOpen = false;
		boolean audioOpen = false;
		if (text != null && !text.equals("")) {
			textOpen = true;
		}
		if (imgPaths != null && imgPaths.size() > 0) {
			imageOpen = true;
		}
		if (audioPath != null && !audioPath.equals("")) {
			audioOpen = true;
		}
		
		// 文本解析
		if (textOpen) {
			textChat.setVisibility(VISIBLE);
			textChat.bind(text, isMyself);
		} else {
			textChat.setVisibility(GONE);
		}
		
		// 图片解析
		if (imageOpen) {
			imageChat.setVisibility(VISIBLE);
			imageChat.bind(imgPaths, isMyself);
		} else {
			imageChat.setVisibility(GONE);
		}
		
		// 文字图片布局
		if (textOpen||imageOpen) {
			imgTextLayout.setVisibility(VISIBLE);
		} else {
			imgTextLayout.setVisibility(GONE);
		}
		
		// 语音解析
		if (audioOpen) {
			audioLayout.setVisibility(VISIBLE);
			audioChat.setOpenableEntity(msgObject);
			audioChat.bind(audioPath, isMyself);
			audioChat.setReadListener(new ReadListener(this));
			if (msgObject.isOpen()) {
				audioChat.playAudio();
			}
		} else {
			audioLayout.setVisibility(GONE);
		}
	
		if (textOpen||imageOpen) {
			if (audioOpen) {
				audioLayout.setPadding(0, 40, 0, 0);
			}else {
				audioLayout.setPadding(0, 0, 0, 0);
			}
		}else {
			audioLayout.setPadding(0, 0, 0, 0);
		}
		if (isMyself == false&&!msgObject.isRead()) {
			readMark.setVisibility(View.VISIBLE);
		}else {
			readMark.setVisibility(View.GONE);
		}
		
		sendFail.setOnClickListener(new ResendClickListener(this, resendCallback, msgObject));
		sendFailAudio.setOnClickListener(new ResendRetryClickListener(this, resendCallback, msgObject));
		// 状态图标更新
		updateStatusIcons(isMyself, msgObject, audioOpen, textOpen, imageOpen);
	}

	/**
	 * 状态更新
	 * 
	 * @param msgObject
	 * @param textOpen
	 * @param imageOpen
	 */
	private void updateStatusIcons(boolean isMyself, ConsultHistoryMessage msgObject, boolean audioOpen,
			boolean textOpen, boolean imageOpen) {
		// 发送状态判定，显示判定
		if (isMyself == true) {
			// Only the sender's own messages show status icons, chosen by get_state(). State 3
			// shows the spinner beside each part that is present. State 4 hides the spinners and
			// shows the failure icon beside each present part. Any other state hides all four.
			// Example: an own audio-only message in state 4 ends with sendFailAudio visible, while
			// sendFail and both spinners are gone.
			if (msgObject.get_state() == 3) {
				if (audioOpen) {
					sendFailAudio.setVisibility(View.GONE);
					audioLoadingProgress.setVisibility(VISIBLE);
				}else{
					audioLoadingProgress.setVisibility(GONE);
				}
				
				if (textOpen||imageOpen) {
					sendFail.setVisibility(GONE);
					loadingProgress.setVisibility(VISIBLE);
				}else{
					loadingProgress.setVisibility(GONE);
				}
			} else if (msgObject.get_state() == 4) {
				if (audioOpen) {
					audioLoadingProgress.setVisibility(GONE);
					sendFailAudio.setVisibility(VISIBLE);
				}else{
					audioLoadingProgress.setVisibility(GONE);
					sendFailAudio.setVisibility(GONE);
				}
				if (textOpen||imageOpen) {
					loadingProgress.setVisibility(GONE);
					sendFail.setVisibility(VISIBLE);
				}else{
					loadingProgress.setVisibility(GONE);
					sendFail.setVisibility(GONE);
				}
			} else {
				audioLoadingProgress.setVisibility(GONE);
				loadingProgress.setVisibility(GONE);
				sendFail.setVisibility(GONE);
				sendFailAudio.setVisibility(View.GONE);
			}
		} else {
			// Messages from the other side never show spinners or failure icons.
			audioLoadingProgress.setVisibility(GONE);
			loadingProgress.setVisibility(GONE);
			sendFail.setVisibility(GONE);
			sendFailAudio.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 状态更新
	 * 
	 * @param msgObject
	 * @param textOpen
	 * @param imageOpen
	 */
	private void updateStatusIcons(boolean isMyself, BeforeConsultHistoryMessage msgObject, boolean audioOpen,
			boolean textOpen, boolean imageOpen) {
		// 发送状态判定，显示判定
		if (isMyself == true) {
			// Mirrors the ConsultHistoryMessage version above, reading get_state() from a
			// BeforeConsultHistoryMessage instead.
			if (msgObject.get_state() == 3) {
				if (audioOpen) {
					sendFailAudio.setVisibility(View.GONE);
					audioLoadingProgress.setVisibility(VISIBLE);
				}else{
					audioLoadingProgress.setVisibility(GONE);
				}
				
				if (textOpen||imageOpen) {
					sendFail.setVisibility(GONE);
					loadingProgress.setVisibility(VISIBLE);
				}else{
					loadingProgress.setVisibility(GONE);
				}
			} else if (msgObject.get_state() == 4) {
				if (audioOpen) {
					audioLoadingProgress.setVisibility(GONE);
					sendFailAudio.setVisibility(VISIBLE);
				}else{
					audioLoadingProgress.setVisibility(GONE);
					sendFailAudio.setVisibility(GONE);
				}
				if (textOpen||imageOpen) {
					loadingProgress.setVisibility(GONE);
					sendFail.setVisibility(VISIBLE);
				}else{
					loadingProgress.setVisibility(GONE);
					sendFail.setVisibility(GONE);
				}
			} else {
				audioLoadingProgress.setVisibility(GONE);
				loadingProgress.setVisibility(GONE);
				sendFail.setVisibility(GONE);
				sendFailAudio.setVisibility(View.GONE);
			}
		} else {
			audioLoadingProgress.setVisibility(GONE);
			loadingProgress.setVisibility(GONE);
			sendFail.setVisibility(GONE);
			sendFailAudio.setVisibility(View.GONE);
		}
	}


	/**
	 * 当前布局重定代码，子视图布局的变换需要在此进行
	 * 
	 * @param isMyself
	 */
	private void layoutBubble(boolean isMyself) {
		// The row layout is detached before it is added again, because a view can have only one
		// parent; adding rootLayout while it is still attached would throw.
		this.removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Own messages sit at the right edge with right-side balloon backgrounds and right-aligned
		// content; the other side's messages mirror this on the left. The text/image bubble and
		// the audio bubble share the same background for each side.
		if (isMyself) {
			params.addRule(ALIGN_PARENT_RIGHT);

			imgTextLayout.setBackgroundResource(R.drawable.balloon_r_selector);
			audioChat.setBackgroundResource(R.drawable.balloon_r_selector);

			rootLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			imgTextLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			params.addRule(ALIGN_PARENT_LEFT);

			imgTextLayout.setBackgroundResource(R.drawable.balloon_l_selector);
			audioChat.setBackgroundResource(R.drawable.balloon_l_selector);

			rootLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			imgTextLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		this.addView(rootLayout, params);
	}
}
