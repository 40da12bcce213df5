/*
 * Bottom reply bar for a consult chat, built by inflating one layout into this LinearLayout. It
 * switches between text entry, voice recording and an expandable bar with camera and gallery
 * buttons, and between numbered status banners kept in replyState. Every click first hides the
 * keyboard, then resetState redraws the current numbered state, and all actions but the plus
 * buttons collapse the bar. The Context must be an Activity: gallery pick, camera capture and
 * evaluation are started for results with request codes 1, 2 and 3, and typed text goes to the
 * ReplySender set through setChatReply.
 */
package com.talvetor.guahao.consult.before;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.guahao.view.AudioButton;
import com.talvetor.plat.changzhou.R;

import java.io.File;

public class BeforeChatReplyLayout extends LinearLayout implements
		TextWatcher, View.OnClickListener {
	/**
	 * True while the camera and gallery bar is open; toggleBottomLayout and collapseBottomLayout
	 * flip it before changing the bar.
	 */
	private boolean expanded = false;
	private Context context;
	ImageView imageButton, imageButton2;
	private ImageView voiceButton, voiceBackButton;
	private Button cameraButton, pickImageButton;

	private RelativeLayout infoLayout;
	private EditText replyEditText;
	private TextView sendButton;
	private TextView waitReplyView, appraisedView, defaultAppraisedView,
			defaultClosedView, needAppraiseView, closedView, chatNumberView,
			closedAppraisedView;

	private LinearLayout chatLayout, operateLayout;
	private LinearLayout voiceRecordLayout;
	AudioButton voiceRecordButton;
	/**
	 * Handed to the evaluation screen; set only by setNeedAppraise, setDefaultClosed and
	 * setClosed.
	 */
	private BeforeConsultHistoryEntity historyEntity;

	/**
	 * Receives the typed text on send; null until setChatReply is called.
	 */
	ReplySender replyListener;
	/**
	 * Last numbered state, 1 to 7, written by the state methods; it stays 0 until one runs, and
	 * then resetState does nothing. showInputState and showClosedAppraisedState leave it
	 * unchanged.
	 */
	private int replyState;
	private ImageView bottomLeftImage, bottomRightImage;
	LinearLayout mainBottomLayout, bottomLayout;

	public BeforeChatReplyLayout(Context context) {
		super(context);
		initView(context);
	}

	public BeforeChatReplyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public BeforeChatReplyLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/*
	 * 底部编辑框布局初始化
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.view_chat_reply_before,
				null);

		infoLayout = (RelativeLayout) view.findViewById(R.id.reply_chat_info); // 详细内容
		voiceButton = (ImageView) view.findViewById(R.id.reply_chat_voice_iv);
		replyEditText = (EditText) view.findViewById(R.id.reply_chat_text_et);
		imageButton = (ImageView) view.findViewById(R.id.reply_chat_image_iv);
		imageButton2 = (ImageView) view.findViewById(R.id.reply_chat_image_iv2);
		voiceBackButton = (ImageView) view
				.findViewById(R.id.reply_chat_voice_back_btn);
		sendButton = (TextView) view.findViewById(R.id.reply_chat_send_btn);
		voiceRecordLayout = (LinearLayout) view
				.findViewById(R.id.reply_chat_voice_record_layout);
		voiceRecordButton = (AudioButton) view
				.findViewById(R.id.reply_chat_voice_record_btn);

		chatLayout = (LinearLayout) view.findViewById(R.id.reply_chat_layout);
		needAppraiseView = (TextView) view
				.findViewById(R.id.reply_chat_need_appraise);
		closedView = (TextView) view.findViewById(R.id.reply_chat_closed);
		waitReplyView = (TextView) view
				.findViewById(R.id.reply_chat_wait_reply);
		appraisedView = (TextView) view.findViewById(R.id.reply_chat_appraised);
		defaultAppraisedView = (TextView) view
				.findViewById(R.id.reply_chat_default_appraised);
		defaultClosedView = (TextView) view
				.findViewById(R.id.reply_chat_default_closed);
		closedAppraisedView = (TextView) view
				.findViewById(R.id.reply_chat_closed_appraised);

		bottomLeftImage = (ImageView) view
				.findViewById(R.id.consult_bottom_left_iv);
		bottomRightImage = (ImageView) view
				.findViewById(R.id.consult_bottom_right_iv);
		operateLayout = (LinearLayout) view
				.findViewById(R.id.consult_reply_oprate);

		bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout1);
		cameraButton = (Button) view.findViewById(R.id.view_chat_reply_carmer);
		pickImageButton = (Button) view.findViewById(R.id.view_chat_reply_image);
		chatNumberView = (TextView) view
				.findViewById(R.id.consult_chat_number);
		mainBottomLayout = (LinearLayout) view.findViewById(R.id.main_bottom);
		addView(view);
		// This view watches its own edit box so onTextChanged can swap the send and plus buttons.
		replyEditText.addTextChangedListener(this);
		replyEditText.setOnTouchListener(new ChatLayoutTouchListener(this));
		// The edit box starts without focus and focus goes to the voice button instead.
		replyEditText.clearFocus();
		voiceButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		imageButton2.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		needAppraiseView.setOnClickListener(this);
		closedView.setOnClickListener(this);
		voiceBackButton.setOnClickListener(this);
		defaultClosedView.setOnClickListener(this);
		voiceRecordButton.setListener(new BeforeChatAudioListener(this));
		voiceButton.requestFocus();
		cameraButton.setOnClickListener(this);
		pickImageButton.setOnClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	/*
	 * 文本编辑内容变化事件
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Exactly one of the two is visible: empty text shows the plus button, and any other text,
		// spaces included, shows the send button.
		if (s.toString().equals("")) {
			sendButton.setVisibility(INVISIBLE);
			imageButton.setVisibility(VISIBLE);
		} else {
			imageButton.setVisibility(INVISIBLE);
			sendButton.setVisibility(VISIBLE);
		}
	}

	/*
	 * 显示底部操作条动画
	 */
	private void showOperateBar() {

		// The bottom area starts offset down by the bar's measured height and slides up to rest
		// over 300 ms; a height of 0, before the first measure, gives no visible slide.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				bottomLayout.getMeasuredHeight(), 0);
		translateAnimation.setDuration(300);
		mainBottomLayout.startAnimation(translateAnimation);
		// Both plus buttons are disabled from the moment the slide starts; this method does not
		// enable them again.
		imageButton.setEnabled(false);
		imageButton2.setEnabled(false);
		// The bar is made visible at once so it is drawn while sliding in.
		bottomLayout.setVisibility(View.VISIBLE);
		translateAnimation
				.setAnimationListener(new ShowAnimationListener(this));
	}

	/**
	 * 隐藏底部操作条动画
	 */
	private void hideBottomBar() {
		// Reverse slide, from rest down by the bar's height; unlike showOperateBar, this method
		// leaves bottomLayout's visibility as it is.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				bottomLayout.getMeasuredHeight());
		translateAnimation.setDuration(300);
		mainBottomLayout.startAnimation(translateAnimation);
		imageButton.setEnabled(false);
		imageButton2.setEnabled(false);
		translateAnimation
				.setAnimationListener(new HideAnimationListener(this));
	}

	@Override
	public void onClick(View v) {
		// Runs for every click, before the view id picks the action.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.reply_chat_voice_iv: // 语音按钮点击
			// Each branch first redraws the current numbered state so the banners match replyState
			// again.
			resetState();
			collapseBottomLayout();
			chatLayout.setVisibility(INVISIBLE);
			voiceRecordLayout.setVisibility(VISIBLE);
			break;
		case R.id.reply_chat_image_iv: // 加号按钮点击
		// Either plus button opens the bar when it is closed and closes it when it is open.
		case R.id.reply_chat_image_iv2: // 插号按钮点击
			resetState();
			toggleBottomLayout();
			break;
		case R.id.reply_chat_send_btn: // 发送按钮
			resetState();
			collapseBottomLayout();
			// replyListener must be set through setChatReply before this; the edit box is not
			// cleared here, clearInput does that.
			replyListener.sendText(replyEditText.getEditableText().toString());
			break;

		case R.id.reply_chat_voice_back_btn: // 文本按钮点击
			resetState();
			collapseBottomLayout();
			showTextInput();
			showKeyboard();
			break;

		case R.id.view_chat_reply_image:
			resetState();
			collapseBottomLayout();
			// Request code 1 marks a gallery pick in the host activity's result callback.
			pickImage(1);
			break;

		case R.id.view_chat_reply_carmer:
			resetState();
			collapseBottomLayout();
			// Request code 2 marks a camera capture written to the fixed file capturePhoto names.
			capturePhoto(2);
			break;
		// These three banners are the ones shown in states 4, 6 and 5, whose setters also store
		// historyEntity.
		case R.id.reply_chat_need_appraise: // 点击待评按钮
		case R.id.reply_chat_closed: // 点击关闭会话按钮
		case R.id.reply_chat_default_closed: // 点击关闭会话按钮
			resetState();
			collapseBottomLayout();
			openEvaluate();
			break;
		}
	}

	public void resetState() {
		// Redraws the last numbered state by calling its method again; each of those methods
		// writes the same number back, so replyState is unchanged afterwards. Any value outside 1
		// to 7 leaves the view as it is.
		switch (replyState) {
		case 1:
			setStateWaitReply();
			break;
		case 2:
			setStateAppraised();
			break;
		case 3:
			setStateDefaultAppraised();
			break;
		case 4:
			showNeedAppraiseState();
			break;
		case 5:
			showDefaultClosedState();
			break;
		case 6:
			showClosedState();
			break;
		case 7:
			showWaitingReplyState();
			break;
		default:
			break;
		}
	}

	/*
	 * 收缩底部布局
	 */
	final void collapseBottomLayout() {
		// Does nothing when the bar is already closed. Below SDK 15 the bar is hidden at once;
		// from 15 on it slides away through hideBottomBar.
		if (expanded) {
			expanded = false;
			if (getSDKVersion() < 15) {
				bottomLayout.setVisibility(View.GONE);
			} else {
				hideBottomBar();
			}

		}
	}

	/*
	 * 隐藏键盘
	 */
	private boolean hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides only when the edit box is the active input target and some view in the activity
		// has focus; the context must be an Activity for the cast.
		if (manager != null && manager.isActive(replyEditText) && context
				!= null && ((Activity) context).getCurrentFocus() != null) {

			// Focus is moved to the send button before the keyboard closes, and the edit box then
			// drops focus.
			sendButton.requestFocus();
			manager.hideSoftInputFromWindow(((Activity) context)
					.getCurrentFocus().getWindowToken(), 2);
			replyEditText.clearFocus();

			// True only when the hide request was sent; onClick ignores the result.
			return true;
		}

		return false;
	}

	/**
	 * 显示键盘
	 */
	private boolean showKeyboard() {

		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Acts only when the editor is not already active.
		if (manager != null && !manager.isActive(replyEditText) && context !=
				null && ((Activity) context).getCurrentFocus() != null) {

			// The edit box takes focus before the forced show request, and the send button drops
			// focus afterwards, the reverse of hideKeyboard.
			replyEditText.requestFocus();
			manager.showSoftInput(replyEditText, InputMethodManager.SHOW_FORCED);
			sendButton.clearFocus();
			return true;
		}
		return false;
	}

	/*
	 * 切换展开底部按钮布局
	 */
	private void toggleBottomLayout() {
		// When closed, the bar opens: below SDK 15 it just appears, and from 15 on it slides in.
		// When open, this call closes it.
		if (!expanded) {
			expanded = true;
			if (getSDKVersion() < 15) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				showOperateBar();
			}

		} else {
			collapseBottomLayout();
		}
	}

	private int getSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK is a string; if parsing fails the result stays 0, which counts as
			// below 15, so the bar toggles without animation.
			version = Integer.parseInt(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * 从相册选择图片
	 */
	private void pickImage(int targetCode) {
		// ACTION_PICK with an image MIME type lets the user choose one picture, returned under the
		// given request code.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, targetCode);
	}

	/**
	 * 拍照
	 */
	private void capturePhoto(int targetCode) {
		// The image folder and any missing parents are created on demand.
		String imagePath = StoragePaths.imageDir;
		File imageDir = new File(imagePath);
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Every capture targets the same file name in that folder, so a new photo replaces the
		// previous one.
		Uri output = Uri.fromFile(new File(imageDir, "carmerCache.jpg"));
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		((Activity) context).startActivityForResult(intent, targetCode);
	}

	private void openEvaluate() {
		// The entity passed on comes from setNeedAppraise, setDefaultClosed or setClosed, and the
		// result arrives under request code 3.
		Intent intent = ConsultEvaluateActivity.createIntent(
				context, historyEntity, 1);
		((Activity) context).startActivityForResult(intent,
				3);
	}

	/**
	 * State 1: the operate row and waiting banner show, while chatLayout and voiceRecordLayout
	 * keep their current visibility, so the input mode is not touched.
	 */
	public void setStateWaitReply() {
		replyState = 1;
		closedAppraisedView.setVisibility(View.GONE);
		operateLayout.setVisibility(View.VISIBLE);
		appraisedView.setVisibility(View.GONE);
		defaultAppraisedView.setVisibility(View.GONE);
		defaultClosedView.setVisibility(View.GONE);
		needAppraiseView.setVisibility(View.GONE);
		closedView.setVisibility(View.GONE);
		chatNumberView.setVisibility(View.GONE);
		waitReplyView.setVisibility(View.VISIBLE);

		infoLayout.setBackgroundResource(R.color.transparent);
		bottomLeftImage.setImageResource(R.drawable.consult_bottom_left_blue_bitmap);
		bottomRightImage.setImageResource(R.drawable.consult_bottom_right_blue_bitmap);
	}

	/**
	 * State 2: every input area and banner is hidden except appraisedView, on a white background
	 * with gray corner images.
	 */
	public void setStateAppraised() {
		replyState = 2;
		closedAppraisedView.setVisibility(View.GONE);
		operateLayout.setVisibility(View.GONE);
		chatLayout.setVisibility(View.GONE);
		voiceRecordLayout.setVisibility(View.GONE);
		appraisedView.setVisibility(View.VISIBLE);
		defaultAppraisedView.setVisibility(View.GONE);
		defaultClosedView.setVisibility(View.GONE);
		needAppraiseView.setVisibility(View.GONE);
		closedView.setVisibility(View.GONE);
		waitReplyView.setVisibility(View.GONE);
		chatNumberView.setVisibility(View.GONE);

		infoLayout.setBackgroundResource(R.color.white);
		bottomLeftImage.setImageResource(R.drawable.consult_bottom_left_gray_bitmap);
		bottomRightImage.setImageResource(R.drawable.consult_bottom_right_gray_bitmap);
	}

	/**
	 * State 3: the same as state 2, but with defaultAppraisedView as the only banner.
	 */
	public void setStateDefaultAppraised() {
		replyState = 3;
		closedAppraisedView.setVisibility(View.GONE);
		operateLayout.setVisibility(View.GONE);
		chatLayout.setVisibility(View.GONE);
		voiceRecordLayout.setVisibility(View.GONE);
		appraisedView.setVisibility(View.GONE);
		needAppraiseView.setVisibility(View.GONE);
		defaultAppraisedView.setVisibility(View.VISIBLE);
		defaultClosedView.setVisibility(View.GONE);
		closedView.setVisibility(View.GONE);
		waitReplyView.setVisibility(View.GONE);
		chatNumberView.setVisibility(View.GONE);

		infoLayout.setBackgroundResource(R.color.white);
		bottomLeftImage.setImageResource(R.drawable.consult_bottom_left_gray_bitmap);
		bottomRightImage.setImageResource(R.drawable.consult_bottom_right_gray_bitmap);
	}

	/**
	 * Stores the entity for openEvaluate before showing state 4.
	 */
	public void setNeedAppraise(BeforeConsultHistoryEntity entity) {
		this.historyEntity = entity;
		showNeedAppraiseState();
	}

	/**
	 * State 4: the operate row and need-appraise banner show and the input areas keep their
	 * visibility, with blue corner images.
	 */
	public void showNeedAppraiseState() {
		replyState = 4;
		operateLayout.setVisibility(View.VISIBLE);
		appraisedView.setVisibility(View.GONE);
		closedAppraisedView.setVisibility(View.GONE);
		needAppraiseView.setVisibility(View.VISIBLE);
		closedView.setVisibility(View.GONE);
		waitReplyView.setVisibility(View.GONE);
		defaultAppraisedView.setVisibility(View.GONE);
		defaultClosedView.setVisibility(View.GONE);
		chatNumberView.setVisibility(View.GONE);

		infoLayout.setBackgroundResource(R.color.transparent);
		bottomLeftImage.setImageResource(R.drawable.consult_bottom_left_blue_bitmap);
		bottomRightImage.setImageResource(R.drawable.consult_bottom_right_blue_bitmap);
	}

	public void setDefaultClosed(BeforeConsultHistoryEntity entity) {
		this.historyEntity = entity;
		showDefaultClosedState();
	}

	/**
	 * State 5: all input is hidden and only the default-closed banner shows, on white with blue
	 * corner images.
	 */
	public void showDefaultClosedState() {
		replyState = 5;
		operateLayout.setVisibility(View.GONE);
		chatLayout.setVisibility(View.GONE);
		closedAppraisedView.setVisibility(View.GONE);
		voiceRecordLayout.setVisibility(View.GONE);
		appraisedView.setVisibility(View.GONE);
		needAppraiseView.setVisibility(View.GONE);
		closedView.setVisibility(View.GONE);
		waitReplyView.setVisibility(View.GONE);
		chatNumberView.setVisibility(View.GONE);
		defaultAppraisedView.setVisibility(View.GONE);
		defaultClosedView.setVisibility(View.VISIBLE);

		infoLayout.setBackgroundResource(R.color.white);
		bottomLeftImage.setImageResource(R.drawable.consult_bottom_left_blue_bitmap);
		bottomRightImage.setImageResource(R.drawable.consult_bottom_right_blue_bitmap);
	}

	public void setClosed(BeforeConsultHistoryEntity entity) {
		this.historyEntity = entity;
		showClosedState();
	}

	/**
	 * State 6: the same as state 5, but closedView is the banner shown.
	 */
	public void showClosedState() {
		replyState = 6;
		operateLayout.setVisibility(View.GONE);
		chatLayout.setVisibility(View.GONE);
		voiceRecordLayout.setVisibility(View.GONE);
		appraisedView.setVisibility(View.GONE);
		closedAppraisedView.setVisibility(View.GONE);
		needAppraiseView.setVisibility(View.GONE);
		closedView.setVisibility(View.VISIBLE);
		chatNumberView.setVisibility(View.GONE);
		waitReplyView.setVisibility(View.GONE);
		defaultAppraisedView.setVisibility(View.GONE);
		defaultClosedView.setVisibility(View.GONE);

		infoLayout.setBackgroundResource(R.color.white);
		bottomLeftImage.setImageResource(R.drawable.consult_bottom_left_blue_bitmap);
		bottomRightImage.setImageResource(R.drawable.consult_bottom_right_blue_bitmap);
	}

	/**
	 * Input mode: the operate row, text entry and consult count show. No number is written to
	 * replyState, so a later resetState returns to the previous numbered state.
	 */
	public void showInputState() {
		operateLayout.setVisibility(View.VISIBLE);
		chatLayout.setVisibility(View.VISIBLE);
		closedAppraisedView.setVisibility(View.GONE);
		voiceRecordLayout.setVisibility(View.GONE);
		appraisedView.setVisibility(View.GONE);
		needAppraiseView.setVisibility(View.GONE);
		closedView.setVisibility(View.GONE);
		waitReplyView.setVisibility(View.GONE);
		defaultAppraisedView.setVisibility(View.GONE);
		defaultClosedView.setVisibility(View.GONE);
		chatNumberView.setVisibility(View.VISIBLE);

		infoLayout.setBackgroundResource(R.color.transparent);
		bottomLeftImage.setImageResource(R.drawable.consult_bottom_left_gray_bitmap);
		bottomRightImage.setImageResource(R.drawable.consult_bottom_right_gray_bitmap);
	}

	/**
	 * The number is wrapped in an HTML font tag, put into the string resource and parsed with
	 * Html.fromHtml, e.g. 3 becomes <font color=#76C000>3</font> inside the text. The count is
	 * visible only in showInputState.
	 */
	public void setConsultNumber(int chatNumber) {
		chatNumberView
				.setText(Html.fromHtml(context.getResources().getString(
						R.string.consult_chat_number,
						"<font color=#76C000>" + chatNumber + "</font>")));
	}

	public void showTextInput() {
		// Switches from voice recording back to text entry without changing replyState or the
		// banners.
		voiceRecordLayout.setVisibility(View.GONE);
		chatLayout.setVisibility(View.VISIBLE);
	}

	public void setChatReply(ReplySender sender) {
		this.replyListener = sender;
	}

	public void clearInput() {
		replyEditText.setText("");
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Back is seen here before the input method consumes it, on both key down and key up; it
		// only redraws the state, and the event still goes on to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			resetState();
		}
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * Shows the closed-and-appraised banner alone; replyState is not changed, so resetState would
	 * bring back the earlier numbered state.
	 */
	public void showClosedAppraisedState() {
		closedAppraisedView.setVisibility(View.VISIBLE);
		operateLayout.setVisibility(View.GONE);
		chatLayout.setVisibility(View.GONE);
		voiceRecordLayout.setVisibility(View.GONE);
		appraisedView.setVisibility(View.GONE);
		needAppraiseView.setVisibility(View.GONE);
		closedView.setVisibility(View.GONE);
		waitReplyView.setVisibility(View.GONE);
		chatNumberView.setVisibility(View.GONE);
		defaultAppraisedView.setVisibility(View.GONE);
		defaultClosedView.setVisibility(View.GONE);

		infoLayout.setBackgroundResource(R.color.white);
		bottomLeftImage.setImageResource(R.drawable.consult_bottom_left_blue_bitmap);
		bottomRightImage.setImageResource(R.drawable.consult_bottom_right_blue_bitmap);
	}

	/**
	 * State 7: the waiting banner as in state 1, but with the operate row hidden; chatLayout and
	 * voiceRecordLayout again keep their visibility.
	 */
	public void showWaitingReplyState() {
		replyState = 7;
		closedAppraisedView.setVisibility(View.GONE);
		operateLayout.setVisibility(View.GONE);
		appraisedView.setVisibility(View.GONE);
		defaultAppraisedView.setVisibility(View.GONE);
		defaultClosedView.setVisibility(View.GONE);
		needAppraiseView.setVisibility(View.GONE);
		closedView.setVisibility(View.GONE);
		chatNumberView.setVisibility(View.GONE);
		waitReplyView.setVisibility(View.VISIBLE);
		infoLayout.setBackgroundResource(R.color.transparent);
		bottomLeftImage.setImageResource(R.drawable.consult_bottom_left_blue_bitmap);
		bottomRightImage.setImageResource(R.drawable.consult_bottom_right_blue_bitmap);
	}
}
