/*
 * Inflates one layout and switches it between typing, voice recording and a closed state in which
 * a banner replaces the input. The host drives it by calling a show method after each status
 * change. Each show method goes through showState, so one banner or none is visible, and the
 * gallery/camera row collapses when input closes. Every click first hides the keyboard, then
 * toggles rows or starts the gallery, camera or evaluation screen on the context, which must
 * therefore be an Activity. The package-private methods resetInputState, startRecording and
 * stopRecording are there for the touch and voice listeners created in initView, which are given
 * this layout.
 */
package com.talvetor.guahao.consult.expert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.consult.before.ConsultEvaluateActivity;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.guahao.view.AudioButton;
import com.talvetor.plat.changzhou.R;

import java.io.File;

/**
 * Bottom bar of the expert consult chat: text or voice input while the consult is open, otherwise
 * one status banner (waiting, appraise, appraised, closed, no questions left). Replies go to
 * replyCallback, set through setChatReply. Request codes for the hosting activity: 1 gallery,
 * 2 camera (StoragePaths.localCacheDir/carmerCache.jpg), 3 evaluation.
 */
public class ExpertChatReplyLayout extends LinearLayout implements TextWatcher, View.OnClickListener {
	private Context context;
	/**
	 * True while the gallery/camera row is open. Both plus buttons flip it and hideMorePanel
	 * resets it, so it must match bottomLayout's visibility.
	 */
	private boolean expanded = false;

	private ImageView voiceButton, voiceBackButton, imageButton, imageButton2;
	private TextView sendButton;
	private EditText replyEditText;
	private LinearLayout chatLayout, voiceRecordLayout, operateLayout, bottomLayout;
	private TextView waitReplyView, needAppraiseView, appraisedView, defaultAppraisedView, closedView,
			chatNumberView;
	AudioButton voiceRecorder;
	/**
	 * Null until setChatReply; the send button calls it without a check, so the host must set it
	 * first.
	 */
	ChatReplyCallback replyCallback;

	/**
	 * The last entity passed to showReply, showNeedAppraise or showConsultOver; the evaluation
	 * screen receives it.
	 */
	private BeforeConsultHistoryEntity historyEntity;
	/**
	 * Null until setExpertId; the wait banner does nothing without it.
	 */
	private String expertId;

	public ExpertChatReplyLayout(Context context) {
		super(context);
		initView(context);
	}

	public ExpertChatReplyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflated without a parent and then added, so the root layout params from the XML are not
		// applied.
		View view = LayoutInflater.from(context).inflate(R.layout.view_chat_reply_before, null);
		voiceButton = (ImageView) view.findViewById(R.id.reply_chat_voice_iv);
		voiceBackButton = (ImageView) view.findViewById(R.id.reply_chat_voice_back_btn);
		imageButton = (ImageView) view.findViewById(R.id.reply_chat_image_iv);
		imageButton2 = (ImageView) view.findViewById(R.id.reply_chat_image_iv2);
		sendButton = (TextView) view.findViewById(R.id.reply_chat_send_btn);
		replyEditText = (EditText) view.findViewById(R.id.reply_chat_text_et);
		chatLayout = (LinearLayout) view.findViewById(R.id.reply_chat_layout);
		voiceRecordLayout = (LinearLayout) view.findViewById(R.id.reply_chat_voice_record_layout);
		voiceRecorder = (AudioButton) view.findViewById(R.id.reply_chat_voice_record_btn);
		operateLayout = (LinearLayout) view.findViewById(R.id.consult_reply_oprate);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout1);
		waitReplyView = (TextView) view.findViewById(R.id.reply_chat_wait_reply);
		needAppraiseView = (TextView) view.findViewById(R.id.reply_chat_need_appraise);
		appraisedView = (TextView) view.findViewById(R.id.reply_chat_appraised);
		defaultAppraisedView = (TextView) view.findViewById(R.id.reply_chat_default_appraised);
		closedView = (TextView) view.findViewById(R.id.reply_chat_closed);
		chatNumberView = (TextView) view.findViewById(R.id.consult_chat_number);
		addView(view);

		replyEditText.addTextChangedListener(this);
		replyEditText.setOnTouchListener(new ChatReplyTouchDownListener(this));
		voiceButton.setOnClickListener(this);
		voiceBackButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		imageButton2.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		needAppraiseView.setOnClickListener(this);
		waitReplyView.setOnClickListener(this);
		// The two entries of the expanded row: gallery and camera.
		view.findViewById(R.id.view_chat_reply_image).setOnClickListener(this);
		view.findViewById(R.id.view_chat_reply_carmer).setOnClickListener(this);
		voiceRecorder.setListener(new ChatVoiceListener(this));
		// press and release on the record button are reported before the button handles them
		final ChatReplyTouchListener recordTouch = new ChatReplyTouchListener(this);
		voiceRecorder.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				recordTouch.onMotionEvent(event);
				return false;
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// send replaces the plus button while there is text
		boolean empty = s.toString().equals("");
		sendButton.setVisibility(empty ? INVISIBLE : VISIBLE);
		imageButton.setVisibility(empty ? VISIBLE : INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		// Runs for every click, banner clicks included, before the switch.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.reply_chat_voice_iv:
			hideMorePanel();
			chatLayout.setVisibility(GONE);
			voiceRecordLayout.setVisibility(VISIBLE);
			break;
		case R.id.reply_chat_voice_back_btn:
			hideMorePanel();
			voiceRecordLayout.setVisibility(GONE);
			chatLayout.setVisibility(VISIBLE);
			break;
		case R.id.reply_chat_image_iv:
		case R.id.reply_chat_image_iv2:
			// Both plus buttons share one toggle: the first click opens the row and the next click
			// closes it.
			expanded = !expanded;
			bottomLayout.setVisibility(expanded ? VISIBLE : GONE);
			break;
		case R.id.reply_chat_send_btn:
			hideMorePanel();
			// The field is not cleared here; onSendStart does that when the host calls it.
			replyCallback.onTextSubmit(replyEditText.getEditableText().toString());
			break;
		case R.id.view_chat_reply_image:
			hideMorePanel();
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			((Activity) context).startActivityForResult(pick, 1);
			break;
		case R.id.view_chat_reply_carmer:
			hideMorePanel();
			// The directory is created first so the camera has somewhere to write. The file name
			// is fixed, so each capture overwrites the previous one.
			File dir = new File(StoragePaths.localCacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "carmerCache.jpg")));
			((Activity) context).startActivityForResult(capture, 2);
			break;
		case R.id.reply_chat_need_appraise:
			((Activity) context).startActivityForResult(
					ConsultEvaluateActivity.createIntent(context, historyEntity, 1), 3);
			break;
		case R.id.reply_chat_wait_reply:
			// with no questions left the banner leads to the expert's page to consult again
			if (operateLayout.getVisibility() != VISIBLE && expertId != null) {
				context.startActivity(DoctorHomeActivity.createIntentForExpertSchedule(expertId, 1));
			}
			break;
		default:
			break;
		}
	}

	private void hideKeyboard() {
		// getSystemService can return null, so the call is guarded.
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
		}
	}

	/** Closes the gallery/camera row. */
	void hideMorePanel() {
		// Does nothing when the row is already closed, so any path can call it.
		if (expanded) {
			expanded = false;
			bottomLayout.setVisibility(GONE);
		}
	}

	/** Back to typing: the text row shows and the voice row hides. */
	void resetInputState() {
		voiceRecordLayout.setVisibility(GONE);
		chatLayout.setVisibility(VISIBLE);
	}

	/** While the record button is held, the other buttons are off and chat audio stops. */
	void startRecording() {
		hideMorePanel();
		// Any playing chat audio stops so that playback and recording do not overlap.
		AudioController.getInstance(context).stopPlaybackIfPlaying();
		// The back button and the second plus button stay off until stopRecording turns them on
		// again, so the two calls must be paired.
		voiceBackButton.setEnabled(false);
		imageButton2.setEnabled(false);
	}

	void stopRecording() {
		voiceBackButton.setEnabled(true);
		imageButton2.setEnabled(true);
	}

	public void setChatReply(ChatReplyCallback callback) {
		this.replyCallback = callback;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public void onSendStart() {
		hideMorePanel();
		// Clearing the text fires onTextChanged, which swaps the send button back to the plus
		// button.
		replyEditText.setText("");
	}

	public void setConsultNumber(int number) {
		// The number is wrapped in a font tag, put into the string resource's placeholder and
		// parsed as HTML; for 3 the placeholder receives <font color=#76C000>3</font>.
		chatNumberView.setText(Html.fromHtml(context.getResources().getString(R.string.consult_chat_number,
				"<font color=#76C000>" + number + "</font>")));
	}

	/** Shows one banner (or none for null) and the input row only when open is true. */
	private void showState(TextView banner, boolean open) {
		// The counter follows the input row: both show only while the consult is open.
		operateLayout.setVisibility(open ? VISIBLE : GONE);
		chatNumberView.setVisibility(open ? VISIBLE : GONE);
		TextView[] banners = {waitReplyView, needAppraiseView, appraisedView, defaultAppraisedView, closedView};
		for (TextView b : banners) {
			b.setVisibility(b == banner ? VISIBLE : GONE);
		}
		// A closing state also collapses the gallery/camera row so it cannot stay open under a
		// banner.
		if (!open) {
			hideMorePanel();
		}
	}

	public void showReply(BeforeConsultHistoryEntity entity) {
		historyEntity = entity;
		// Open with no banner: the plain typing state.
		showState(null, true);
	}

	public void showWaitReply() {
		showState(waitReplyView, true);
	}

	public void showNoAskLeft() {
		// Shows the same banner as showWaitReply but with input closed; onClick tells the two
		// apart by operateLayout's visibility.
		showState(waitReplyView, false);
	}

	public void showNeedAppraise(BeforeConsultHistoryEntity entity) {
		historyEntity = entity;
		showState(needAppraiseView, true);
	}

	public void showConsultOver(BeforeConsultHistoryEntity entity) {
		historyEntity = entity;
		// Shows the same banner as showNeedAppraise but without input; the entity is still kept
		// for the evaluation click.
		showState(needAppraiseView, false);
	}

	public void showAppraised() {
		showState(appraisedView, false);
	}

	public void showDefaultAppraise() {
		showState(defaultAppraisedView, false);
	}

	/** text, when not empty, replaces the banner's own text (for example the refund note). */
	public void showClosed(String text) {
		// A null or empty text keeps whatever closedView showed before, including text from an
		// earlier call.
		if (text != null && text.length() > 0) {
			closedView.setText(text);
		}
		showState(closedView, false);
	}
}
