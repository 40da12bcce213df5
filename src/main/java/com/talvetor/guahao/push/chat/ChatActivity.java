/*
 * Chat screen for one conversation partner, read from the ConsultFriend intent extra. It hosts the
 * message list fragment, sends text, image and voice messages, and receives incoming ones through
 * a handler registered with MessageManager. Outgoing messages go through sendMessage, which shows
 * them at once, stores them with PushManager and dispatches them. Voice notes are recorded while
 * the record button is held; the activity is the AudioController's state listener, and a stop
 * report carrying the file path becomes a voice message. The send button doubles as an image
 * button, its label switched by afterTextChanged.
 */
package com.talvetor.guahao.push.chat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.push.audio.AudioStateListener;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.entity.FriendMessage;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.util.UUID;

public class ChatActivity extends GuahaoSubActivity implements TextWatcher,
		View.OnClickListener, View.OnKeyListener, View.OnTouchListener, AudioStateListener,
		MessageCallback {

	protected MessageManager messageReceiver;
	protected ChatListFragment chatListFragment;
	protected FriendMessage friendMessage;
	protected Button sendButton;
	protected Button recordButton;
	protected EditText inputEditText;
	protected TextView audioButton;
	protected String imagePath;

	/**
	 * Maximum recording length in seconds; onTouch passes 30 * 1000 = 30000 ms to the controller.
	 */
	protected int recordSeconds = 30;

	/**
	 * Odd counts switch to voice mode and even counts to text; starting at 1 makes the first tap
	 * show the record button and the second bring back the text field.
	 */
	private int audioToggleCount = 1;

	@Inject
	ServerApi mStub;
	MessageHandler receiverListener = new ChatMessageHandler(this);
	private int recordState = 0;
	private final int stateIdle = 0;
	private final int stateActive = 1;
	LinearLayout moreLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initActionBar();
	}

	private void initViews() {
		setContentView(R.layout.chat_activity_list);
		// friendMessage must be present: the action bar title and every sent message read it.
		friendMessage = (FriendMessage) getIntent().getSerializableExtra("ConsultFriend");
		chatListFragment = (ChatListFragment) ChatListFragment.newInstance(friendMessage);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.chat_list_container, chatListFragment);
		ft.commit();
		sendButton = (Button) findViewById(R.id.send);
		inputEditText = (EditText) findViewById(R.id.content);
		audioButton = (TextView) findViewById(R.id.audioBtn);
		moreLayout = (LinearLayout) findViewById(R.id.more_layout);
		recordButton = (Button) findViewById(R.id.record);
		messageReceiver = MessageManager
				.getInstance(this, mStub);
		messageReceiver.addHandler(receiverListener);

		// Registers this activity to receive recording results; onDestroy clears it again.
		AudioController.getInstance(this).setStateListener(this);

		audioButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		recordButton.setOnTouchListener(this);
		inputEditText.setOnKeyListener(this);
		inputEditText.addTextChangedListener(this);
	}

	private void initActionBar() {
		com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
		ActionBarHelper.setCustomTitle(this, actionBar,
				friendMessage.getUserName());
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addHandler in initViews, so the manager stops calling this
		// activity once it is destroyed.
		messageReceiver.removeHandler(receiverListener);
		// Without this the shared controller would keep calling a destroyed activity when a
		// recording stops.
		AudioController.getInstance(this).setStateListener(null);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onMessage(BaseMessage message) {
		// Runs the update on the UI thread, so callers on any thread can use it; sendMessage also
		// calls it directly to show an outgoing message at once.
		runOnUiThread(new MessageStateRunnable(this, message));
	}

	@Override
	public void onClick(View paramView) {
		hideKeyboard();
		switch (paramView.getId()) {
		case R.id.chatCapture:
			// takePhoto launches the camera with request code 0.
			// pickImage opens the image picker with code 1.
			if (checkSdCardMounted()) {
				takePhoto();
			}
			break;
		case R.id.chatPhoto:
			if (checkSdCardMounted()) {
				pickImage();
			}
			break;
		case R.id.audioBtn:
			if (audioToggleCount % 2 == 1) {
				recordButton.setVisibility(View.VISIBLE);
				inputEditText.setVisibility(View.GONE);
			} else {
				recordButton.setVisibility(View.GONE);
				inputEditText.setVisibility(View.VISIBLE);
				showKeyboard();
			}
			audioToggleCount++;
			break;
		case R.id.send:
			// The button carries the send label only while the input holds text (see
			// afterTextChanged); otherwise it opens the extra options panel.
			if (sendButton.getText().equals("发送")) {
				sendTextMessage();
			} else {
				hideKeyboard();
				moreLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.record:
			if (recordState == stateIdle) {

			} else if (recordState == stateActive) {

			}
			break;
		}
	}

	protected void sendTextMessage() {
		String content = inputEditText.getText().toString();
		if (null == content || "".equals(content)) {
			ToastUtils.showToast(this, "不能发送空消息");
		} else {
			// Clearing the text also makes afterTextChanged switch the button back to its image
			// label.
			inputEditText.setText("");
			inputEditText.requestFocus();
			BaseMessage entity = new BaseMessage();
			// Format types used here: 1 text, 2 image path, 3 voice file path; the context field
			// holds the text or the path.
			entity.setFormatType(1);
			entity.setContext(content);
			sendMessage(entity);
		}
	}

	protected void sendImageMessage(String filepath) {
		BaseMessage entity = new BaseMessage();
		entity.setFormatType(2);
		entity.setContext(filepath);
		sendMessage(entity);
	}

	protected void sendVoiceMessage(String filepath) {
		BaseMessage entity = new BaseMessage();
		entity.setFormatType(3);
		entity.setContext(filepath);
		sendMessage(entity);
	}

	protected void sendMessage(BaseMessage entity) {
		entity.setFromId(friendMessage.getUserName());
		entity.setToId(friendMessage.getUserId());
		entity.setTransferType(2);
		entity.setStateId(3);
		entity.setUsername(friendMessage.getUserName());
		entity.setSessionId(friendMessage.getSessionId());
		entity.setDate(DateUtil.getCurrentTime());
		// Shown locally first, then stored through PushManager, then dispatched with this activity
		// as the callback.
		onMessage(entity);
		PushManager.getInstance(this).addMessage(entity);
		messageReceiver.dispatchMessageWithCallback(entity, this);
	}

	protected boolean checkSdCardMounted() {
		if (!StoragePaths.isExternalStorageMounted()) {
			ToastUtils.showToast(this, "没有插入SD卡,无法添加图片");
			return false;
		}
		return true;
	}

	protected void takePhoto() {
		// Kept in a field because the camera writes the photo to this path and onActivityResult
		// reads it back for request code 0; the random UUID keeps names unique.
		imagePath = android.os.Environment.getExternalStorageDirectory()
				+ "/guahao/" + UUID.randomUUID() + ".jpg";
		File localFile = new File(imagePath);
		if (!localFile.exists()) {
			(localFile.getParentFile()).mkdirs();
		}
		Uri localUri = Uri.fromFile(localFile);
		Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// "output" is the MediaStore extra telling the camera app where to save the full-size
		// image.
		localIntent.putExtra("output", localUri);
		startActivityForResult(localIntent, 0);
	}

	protected void pickImage() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.setAction("android.intent.action.GET_CONTENT");
		startActivityForResult(localIntent, 1);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// -1 is Activity.RESULT_OK; canceled or failed requests are ignored.
		if (resultCode != -1)
			return;

		switch (requestCode) {
		case 0:
			try {
				if (imagePath != null) {
					Bitmap bitmap = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					// Decoding uses half width and height in 16-bit color; the bitmap is recycled
					// right after, and the message carries only the file path.
					options.inSampleSize = 2;
					bitmap = BitmapFactory.decodeFile(imagePath, options);
					sendImageMessage(imagePath);
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
			break;
		case 1:
			try {
				// Any failure to resolve the picked URI, such as a missing cursor row, is caught
				// and only printed.
				sendImageMessage(getImagePath(imageReturnedIntent.getData()));
			} catch (Exception localException2) {
				localException2.printStackTrace();
			}
			break;
		}
	}

	private String getImagePath(Uri uri) {
		// Reads the file path from the first row's _data column of the picked content URI.
		Cursor cursor = managedQuery(uri, new String[] { "_data" }, null, null,
				null);
		int index = cursor.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();
		return cursor.getString(index);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Recording runs while the finger is down. Lifting it calls stopRecording, which reports
		// the file and leads to sendVoiceMessage. A press the system cancels drops the recording.
		// Other actions return false and are not consumed.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			recordButton.setText("录制中...");
			File directory = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/test");
			if (!directory.exists()) {
				directory.mkdirs();
			}
			// Each press records to a new random .amr file in the test folder on external storage.
			File filePath = new File(directory, UUID.randomUUID() + ".amr");
			AudioController.getInstance(this).startRecording(
					filePath.getPath(), recordSeconds * 1000);
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			recordButton.setText("录制");
			// If the 30 s limit already ended the recording, the controller is idle here, so this
			// reports nothing and the file is not sent twice.
			AudioController.getInstance(this).stopRecording();
		} else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
			recordButton.setText("录制");
			// stopAll releases without reporting, so a canceled press sends nothing.
			AudioController.getInstance(this).stopAll();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onError(AudioController controller, int lastStatus, Exception E) {

	}

	@Override
	public void onError(AudioController controller, int lastStatus, String file) {
		// stopRecording and the limit path report TYPE_RECORDING, while stopPlaying reports
		// TYPE_UNKNOW, so only finished recordings are sent.
		if (lastStatus != AudioController.TYPE_UNKNOW) {
			sendVoiceMessage(file);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// On the input field, Back is consumed only when hideKeyboard acted; otherwise the key
		// goes on to normal handling.
		return keyCode == android.view.KeyEvent.KEYCODE_BACK ? hideKeyboard()
				: false;
	}

	/**
	 * Returns true only when the input method is active for the text field and some view has
	 * focus; focus is moved to the send button before the field's focus is cleared.
	 */
	private boolean hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null && manager.isActive(inputEditText)
				&& getCurrentFocus() != null) {
			sendButton.requestFocus();
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			inputEditText.clearFocus();
			return true;
		}
		return false;
	}

	private boolean showKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Acts only when the input method is not already active for the field, and returns whether
		// it did.
		if (manager != null && !manager.isActive(inputEditText)) {
			inputEditText.requestFocus();
			manager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
			sendButton.clearFocus();
			return true;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any text switches the button to send and closes the extra panel; an empty field turns it
		// back into the image button.
		if (s.length() > 0) {
			sendButton.setText("发送");
			moreLayout.setVisibility(View.GONE);
		} else {
			sendButton.setText("图片");
		}
	}
}
