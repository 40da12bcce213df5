/*
 * Collects a consultation for one doctor (typed text, photos from a PhotoSelectFragment, an
 * optional recorded voice clip, and a chosen patient contact) and sends it as a
 * ConsultMessageEntity through ConsultSendTask. Doctor details and an optional contact arrive as
 * intent extras, and onSaveInstanceState and restoreState keep text, audio path and images across
 * recreation. Recording is press-driven: VoiceRecordTouchListener starts it, and any ACTION_UP
 * seen by dispatchTouchEvent stops it. Recording progress is tracked in the static recordState and
 * soundLevel fields, which updateVolumeImage reads to pick an animation frame. submit validates
 * the input, derives the message type and launches the send task with ConsultSubmitCallback as the
 * result handler.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.me.contact.ContactChooseActivity;
import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.LoadingDialog;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.consult_submit_activity)
public class ConsultSubmitActivity extends GuahaoSubActivity implements
		View.OnClickListener {
	@InjectView(R.id.record_btn)
	private LinearLayout recordBtn;
	@InjectView(R.id.audio_info)
	private LinearLayout audioInfo;
	@InjectView(R.id.audio_time)
	private TextView audioTime;
	@InjectView(R.id.delete_audio)
	private ImageView deleteAudioBtn;

	@InjectView(R.id.patientSelectBtn)
	private RelativeLayout patientSelectLayout;
	@InjectView(R.id.patientNameValue)
	private TextView patientNameText;
	@InjectView(R.id.patientNameTxt)
	private TextView patientNameLabel;

	@InjectView(R.id.problem_content)
	private EditText problemContent;

	@InjectView(R.id.consultSubmitBtn)
	private Button submitBtn;
	LoadingDialog layoutHelper;
	LoadingDialog recordAnimator;

	private String problemText;
	private String imagePaths;
	private String audioPath;

	@InjectExtra(optional = true, value = "com.talvetor.plat.changzhou.extra.CONSULT_DOCTORNUMBER")
	private int doctorNumber = -1;
	@InjectExtra("com.talvetor.plat.changzhou.extra.CONSULT_DOCTORNAME")
	String doctorName;
	@InjectExtra("com.talvetor.plat.changzhou.extra.CONSULT_DOCTORID")
	String doctorId;
	@InjectExtra(optional = true, value = "com.talvetor.plat.changzhou.extra.CONSULT_DOCTORPHOTO")
	String doctorPhoto;

	private PhotoSelectFragment photoFragment;
	private ArrayList<String> imagePathList;

	/**
	 * Static, so it is shared by every instance; newIntent resets it to false, which leaves a
	 * preset contact's selector disabled.
	 */
	private static boolean patientSelectEnabled = false;

	@InjectExtra(optional = true, value = "com.talvetor.plat.changzhou.extra.CONSULT_CONTACTENTITY")
	ContactEntity contactEntity;

	@Inject
	private ServerApi serverApi;
	private ConsultSendCallback submitResultHandler = new ConsultSubmitCallback(
			this);

	/**
	 * Recording states kept in the static recordState, so every instance of this activity sees the
	 * same state; only the stateRecording check drives behaviour here.
	 */
	static int stateIdle = 0;
	static int stateRecording = 1;
	static int stateStopped = 2;
	static int recordState = stateIdle;

	AudioController voiceRecorder;
	File audioFile;

	public static Intent newIntent(Activity context, String doctorId,
			String doctorName, int doctorNumber, ContactEntity patientEntity) {
		patientSelectEnabled = false;
		return new IntentBuilder(context, ConsultSubmitActivity.class)
				.putConsultDoctorId(doctorId)
				.putConsultDoctorName(doctorName)
				.putConsultDoctorNumber(doctorNumber)
				.putConsultContact(patientEntity).getIntent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Runs before setupViews so that the restored images, audio path and text are shown by
			// it.
			restoreState(savedInstanceState);
		}

		setStorageMonitored(true);
		String title = "咨询" + doctorName;
		ActionBarHelper
				.setCustomActionBar(
						this,
						getSupportActionBar(),
						getResources().getDrawable(R.drawable.ic_back),
						title, "提交", null);
		layoutHelper = new LoadingDialog(this);
		setupViews();
	}
	
	private void restoreState(Bundle savedInstanceState) {
		imagePathList = savedInstanceState.getStringArrayList("imgs");
		audioPath = savedInstanceState.getString("audioPath");
		problemText = savedInstanceState.getString("message");
	}

	private void setupViews() {
		if (imagePathList != null) {
			photoFragment = new PhotoSelectFragment(imagePathList, false);
		} else {
			photoFragment = new PhotoSelectFragment();
		}
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.imgs_container, photoFragment);
		ft.commit();

		if (audioPath != null) {
			// voiceRecorder is fetched before showAudioInfo because that method asks it for the
			// clip's duration.
			audioFile = new File(audioPath);
			voiceRecorder = AudioController.getInstance(this);
			showAudioInfo();
		}

		restoreProblemText();

		if (contactEntity != null) {
			// A contact supplied by the intent is shown directly and no click listener is set;
			// without one, tapping opens the chooser with request code 10, which onActivityResult
			// handles.
			patientSelectLayout.setEnabled(patientSelectEnabled);
			showPatientName();
		} else {
			patientSelectLayout.setOnClickListener(this);
		}
		
		recordAnimator = new LoadingDialog(this);

		recordBtn.setOnTouchListener(new VoiceRecordTouchListener(this));
		audioTime.setOnClickListener(this);
		deleteAudioBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		voiceRecorder = AudioController.getInstance(this);
		voiceRecorder.setStateListener(new VoiceRecordListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener set in setupViews so the controller no longer calls back into this
		// destroyed activity.
		voiceRecorder.setStateListener(null);
	}

	private void restoreProblemText() {
		if (problemText != null) {
			problemContent.setText(problemText);
		}
	}

	final void showAudioInfo() {
		// Hides the record button and shows the clip row with its length, formatted through
		// R.string.audioText.
		setRecordingMode(true);
		int seconds = voiceRecorder.getDurationSeconds(audioFile
				.getAbsolutePath());
		audioTime.setText(getResources().getString(R.string.audioText, seconds));
	}

	protected void setRecordingMode(boolean recordingMode) {
		if (recordingMode) {
			ViewUtil.setGone(recordBtn, true);
			ViewUtil.setGone(audioInfo, false);
		} else {
			ViewUtil.setGone(recordBtn, false);
			ViewUtil.setGone(audioInfo, true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so all menu selections count as handled, even those that do
		// nothing.
		return true;
	}

	void showRecordAnimator() {
		recordAnimator.showImage(R.drawable.record_animate_00);
	}
	
	static float unusedFloat = 0.0f;
	static double soundLevel = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Looks at every touch in the window, so lifting a finger anywhere, not only over the
		// record button, ends a recording in progress.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (recordState == stateRecording) {
				stopRecording();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	final void stopRecording() {
		recordBtn.setBackgroundResource(R.drawable.voice_record_btn_selector);

		// The state guard makes repeated calls harmless: only the first call after startRecording
		// dismisses the animator and stops the recorder.
		if (recordState == stateRecording) {
			recordState = stateStopped;
			if (recordAnimator.isShowing()) {
				recordAnimator.dismiss();
			}
			voiceRecorder.stopRecording();
			// Resetting the level makes the next recording's animation start from the quietest
			// frame.
			soundLevel = 0;
		}
	}

	void updateVolumeImage() {
		// Maps soundLevel onto eight frames through fixed thresholds; for example a level of 5000
		// falls in the 3200 to 7000 band and shows record_animate_03, while anything from 24000 up
		// shows record_animate_07.
		if (soundLevel < 200) {
			recordAnimator.setImage(R.drawable.record_animate_00);
		} else if (soundLevel >= 200 && soundLevel < 800) {
			recordAnimator.setImage(R.drawable.record_animate_01);
		} else if (soundLevel >= 800 && soundLevel < 3200) {
			recordAnimator.setImage(R.drawable.record_animate_02);
		} else if (soundLevel >= 3200 && soundLevel < 7000) {
			recordAnimator.setImage(R.drawable.record_animate_03);
		} else if (soundLevel >= 7000 && soundLevel < 14000) {
			recordAnimator.setImage(R.drawable.record_animate_04);
		} else if (soundLevel >= 14000 && soundLevel < 20000) {
			recordAnimator.setImage(R.drawable.record_animate_05);
		} else if (soundLevel >= 20000 && soundLevel < 24000) {
			recordAnimator.setImage(R.drawable.record_animate_06);
		} else if (soundLevel >= 24000) {
			recordAnimator.setImage(R.drawable.record_animate_07);
		}
	}
	
	private Runnable recordRunnable = new VoiceTimerTask(this);
	
	final void startRecordLoop() {
		new Thread(recordRunnable).start();
	}

	final void startRecording() {
		// Set first, so a touch released right after this already finds stateRecording and stops
		// the recording.
		recordState = stateRecording;
		showRecordAnimator();

		File dir = new File(StoragePaths.voiceDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// A random UUID name gives each take its own file, so a new recording never overwrites an
		// earlier one.
		audioFile = new File(dir, UUID.randomUUID() + ".amr");
		voiceRecorder.startRecording(audioFile.getAbsolutePath(), 30000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		voiceRecorder.stopPlaying();
		voiceRecorder.stopAll();
	}

	final void deleteAudio() {
		// Clearing audioPath as well keeps submit and onSaveInstanceState from carrying a clip
		// that has been deleted.
		if (audioFile != null && audioFile.exists()) {
			audioFile.delete();
			audioFile = null;
		}
		audioPath = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.patientSelectBtn:
			startActivityForResult(
					ContactChooseActivity.createChooseContactIntent(true), 10);
			break;
		case R.id.audio_time:
			new Thread(new VoicePlayTask(this)).start();
			break;
		case R.id.delete_audio:
			setRecordingMode(false);
			deleteAudio();
			break;
		case R.id.consultSubmitBtn:
			submit();
			break;
		case R.id.actionbar_home_btn:
			finish();
			break;
		case R.id.actionbar_next_step:
			submit();
			break;
		}
	}

	private void submit() {
		problemText = problemContent.getEditableText().toString();
		// Images are joined into one comma-separated string, and the clip path is taken from
		// audioFile when one exists.
		imagePaths = joinImagePaths(photoFragment.getImgs());
		if (audioFile != null) {
			audioPath = audioFile.getPath();
		}
		if (validateInput()) {
			// Later checks override earlier ones, so text beats images and images beat audio:
			// audio plus images with no text gives 1, and text with anything gives 0.
			int msgType = 0;
			// voice
			if (audioPath != null && !audioPath.equals("")) {
				msgType = 2;
			}
			// image
			if (imagePaths != null && !imagePaths.equals("")) {
				msgType = 1;
			}
			// message
			if (problemText != null && !problemText.equals("")) {
				msgType = 0;
			}

			// validateInput has already ensured contactEntity is non-null, so the dereferences
			// below are guarded. Fields are filled from the doctor extras and the contact exactly
			// as written.
			ConsultMessageEntity entity = new ConsultMessageEntity();
			entity.setAudio(audioPath);
			entity.setSenderName(contactEntity.getPatientId());
			entity.setImage(imagePaths);
			entity.setText(problemText);
			entity.setCreateTime(doctorId);
			entity.setType(msgType);
			entity.setSessionId(doctorName);
			entity.setRemark(doctorPhoto);
			entity.setConsultType(3);
			String patientSex = "" + contactEntity.getSex();
			entity.setReceiverName(patientSex);
			entity.setReceiverPhoto(contactEntity.getName());
			entity.setPatientCertificate(contactEntity.getCardNo());
			new ConsultSendTask(this, entity,  serverApi,
					submitResultHandler, true).execute();
		}
	}

	private boolean validateInput() {
		boolean filled = false;
		// text, image, audio
		if (problemText != null && !problemText.equals("") || imagePaths != null
				&& !imagePaths.equals("") || audioPath != null
				&& !audioPath.equals("")) {
			filled = true;
		} else {
			ToastUtils.showToast(this, "咨询内容不能为空");
			return false;
		}
		// contact entity
		if (contactEntity == null) {
			ToastUtils.showToast(this, "请选择就诊人");
			return false;
		}
		return filled;
	}

	private String joinImagePaths(List<String> imgs) {
		// Null or empty input gives ""; ["a", "b", "c"] gives "a,b,c", with no comma after the
		// last path.
		String str = "";
		if (imgs == null) {
			return str;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < imgs.size(); i++) {
			sb.append(imgs.get(i));
			if (i != imgs.size() - 1)
				sb.append(",");
		}
		str = sb.toString();
		return str;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match those read in restoreState; problemText and audioPath hold whatever was
		// last set by restore, submit or deleteAudio.
		outState.putString("message", problemText);
		outState.putString("audioPath", audioPath);
		outState.putSerializable("imgs", photoFragment.getImgs());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 10 is the one used by the patientSelectBtn click; the picked contact
			// replaces any earlier one and is shown at once.
			case 10:
				contactEntity = (ContactEntity) data
						.getSerializableExtra("com.talvetor.plat.changzhou.extra.CONTACT_ENTITY");
				showPatientName();
				break;
			}
		}
	}

	private void showPatientName() {
		if (contactEntity != null) {
			patientNameLabel.setText("就诊人：");
			patientNameText.setText(contactEntity.getName());
		}
	}
}
