/*
 * Collects one patient review of a doctor: a disease name, a free-text account and four star
 * ratings. Text and rating changes refresh the remaining-character counter and the submit button.
 * Tapping the submit button or the action bar's next-step item runs buildRequest, which checks the
 * fields in a fixed order. Valid input goes to CommentSubmitTask with the doctor name attached.
 * The doctor id and name arrive as intent extras that createIntent writes, and after onCreate the
 * rating bars report changes to RatingChangeListener rather than to this activity.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctorCommentReq;
import com.talvetor.guahao.server.entity.ScoreStar;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.DiseaseAutoCompleteTextView;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_doctor_expert_vote_operate)
public class DoctorCommentAddActivity extends GuahaoMainActivity implements TextWatcher, View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	/**
	 * The two extra keys must match the ones createIntent writes. Neither is marked optional, so
	 * both have to be present when the activity starts.
	 */
	@InjectExtra("doctor_id")
	private String doctorId;
	@InjectExtra("doctor_name")
	private String doctorName;

	@InjectView(R.id.editDiseaseName)
	private DiseaseAutoCompleteTextView diseaseNameEdit;
	@InjectView(R.id.editContent)
	private EditText contentEdit;
	@InjectView(R.id.textRemainWords)
	private TextView remainWordsTv;
	@InjectView(R.id.ratingGuideService)
	private RatingBar guideServiceBar;
	@InjectView(R.id.ratingWaitingTime)
	private RatingBar waitingTimeBar;
	@InjectView(R.id.ratingDoctorAttitude)
	private RatingBar doctorAttitudeBar;
	@InjectView(R.id.ratingtreatmentEffect)
	private RatingBar treatmentEffectBar;
	/**
	 * Handed to the disease autocomplete view in initListeners, so that view can use the server
	 * API.
	 */
	@Inject
	ServerApi mStub;

	@InjectView(R.id.doctorAttributeTip)
    TextView doctorAttributeTip;
	@InjectView(R.id.treatmentEffectTip)
    TextView treatmentEffectTip;
	@InjectView(R.id.guideServiceTip)
    TextView guideServiceTip;
	@InjectView(R.id.waitingTimeTip)
    TextView waitingTimeTip;
    @InjectView(R.id.btnSubmit)
    private Button submitButton;
    /**
     * Label arrays indexed by star count minus one. They stay null until initRatingBars loads
     * them, so setIndicateText and setWaitingTimeText must not run before that.
     */
    private String []ratingIndicates;
    private String []waitingTimeIndicates;
    
    /**
     * Built when the activity object is constructed, before onCreate, with a reference to this
     * activity. It becomes the change listener of all four bars once initRatingBars runs.
     */
    RatingBar.OnRatingBarChangeListener ratingBarListener = new RatingChangeListener(this);
	
	public static Intent createIntent(Context context,
			String doctorId, String doctorName) {
		Intent intent = new Intent(context, DoctorCommentAddActivity.class);
		intent.putExtra("doctor_id", doctorId)
		    .putExtra("doctor_name", doctorName);
		return intent;
	}

	/**
	 * Order matters. initRatingBars runs after initListeners because a RatingBar keeps
	 * only one change listener, so ratingBarListener replaces the activity set there. The indicate
	 * arrays are also loaded before any rating callback can read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();//设置自定义标题栏
		initListeners();
		initRatingBars();
		// With empty content this shows the full maximum length as the remaining count.
		updateRemainWords();
		updateSubmitButton();
	}
	
   // 设置标题栏
    private void initActionBar() {
		com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
		ActionBarHelper.setCustomActionBar(this, actionBar,
				getResources().getDrawable(R.drawable.back), "给医生投票",
				"提交", null);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);
	}
	private void initListeners() {
        submitButton.setOnClickListener(this);
        diseaseNameEdit.requestFocus();
		diseaseNameEdit.setServerApi(mStub);
		guideServiceBar.setOnRatingBarChangeListener(this);
		waitingTimeBar.setOnRatingBarChangeListener(this);
		doctorAttitudeBar.setOnRatingBarChangeListener(this);
		treatmentEffectBar.setOnRatingBarChangeListener(this);
		// Both text fields share this one watcher. Every edit in either field therefore recomputes
		// the counter, which counts only contentEdit's text.
		diseaseNameEdit.addTextChangedListener(this);
		contentEdit.addTextChangedListener(this);

    }
    private void initRatingBars() {
		ratingIndicates = this.getResources().getStringArray(R.array.rating_indicate);
        waitingTimeIndicates = this.getResources().getStringArray(R.array.waiting_time_indicate);
		guideServiceBar.setOnRatingBarChangeListener(ratingBarListener);
		waitingTimeBar.setOnRatingBarChangeListener(ratingBarListener);
		doctorAttitudeBar.setOnRatingBarChangeListener(ratingBarListener);
		treatmentEffectBar.setOnRatingBarChangeListener(ratingBarListener);
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// android.R.id.home the application icon in the action bar was touched
		case android.R.id.home:
			this.finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
    public void onClick(View v) {
        // The submit button and the action bar's next-step id both lead to submitComment. The
        // action bar's home button id only closes the screen.
        switch (v.getId()) {
        case R.id.btnSubmit:
            // Submit comment to server
           submitComment();
		   break;
		case R.id.actionbar_home_btn:
			finish();
			break;
		case R.id.actionbar_next_step:
			submitComment();
			break;
        default:
            break;
        }
    }

	/**
	 * buildRequest stops at the first invalid field and throws. Its message is shown as a toast
	 * and no task is started. The doctor name is added only after all checks pass.
	 */
	private void submitComment() {
		try {
			DoctorCommentReq req = buildRequest();
			req.setDoctorName(doctorName);
			new CommentSubmitTask(this, this, req).execute();
		} catch (OperationFailedException e) {
			ToastUtils.showToast(this, e.getMessage());
		}
	}

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
        updateRemainWords();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Enables the button on every call, whatever the field contents, so validation happens only at
     * submit time.
     */
    private void updateSubmitButton() {
		submitButton.setEnabled(true);
    }
    
    private void updateRemainWords() {
        Resources resource = this.getResources();
        // The remaining count is the configured maximum minus the current content length. For
        // example, a maximum of 500 with 12 characters typed gives 488. The count goes below zero
        // once the text is longer than the maximum.
        int remainCount = resource.getInteger(R.integer.doctor_comment_content_max_length) - contentEdit.getEditableText().length();
        remainWordsTv.setText(getString(R.string.remain_words_num_fmt, remainCount));
    }
    
    /**
     * The checks run in the order disease name, content, then the four ratings. The first field
     * that fails gets focus and its message, so the user sees one error at a time.
     */
    private DoctorCommentReq buildRequest() throws OperationFailedException {
    	final String errContentFmt = "就诊经历输入无效(至少填写%d个字符且包含中文字符)";
        DoctorCommentReq req = new DoctorCommentReq();
        String diseaseName = diseaseNameEdit.getEditableText().toString();
        // An empty name fails on the length check. A non-empty name must also pass
        // Validator.containsChinese.
        if (diseaseName.length() < 1 || !Validator.containsChinese(diseaseName)) {
            diseaseNameEdit.requestFocus();
            throw new OperationFailedException("疾病名称输入无效(必须包含中文字符)");
        }  
        String content = contentEdit.getEditableText().toString();
        // The content needs at least 10 characters and must pass the same Chinese-character check.
        // The same 10 is formatted into the message, so 9 characters is rejected.
        if (content.length() < 10 || !Validator.containsChinese(content)) {
            contentEdit.requestFocus();
            throw new OperationFailedException(String.format(errContentFmt, 10));
        }
        // getRating returns a float that is cut down to an int, so 3.5 stars becomes 3. A bar at
        // half a star becomes 0 and counts as unrated.
        int rating = (int)guideServiceBar.getRating();
        if (rating == 0) {
            guideServiceBar.requestFocus();
            throw new OperationFailedException("请给导医服务评分");
        } 
        int waitingTime = (int)waitingTimeBar.getRating();
        if (waitingTime == 0) {
            waitingTimeBar.requestFocus();
            throw new OperationFailedException("请给候诊时间评分");
        }
        int doctorAttitude = (int)doctorAttitudeBar.getRating();
        if (doctorAttitude == 0) {
            doctorAttitudeBar.requestFocus();
            throw new OperationFailedException("请给医生态度评分");
        }
        int treatmentEffect = (int)treatmentEffectBar.getRating();
        if (treatmentEffect == 0) {
            treatmentEffectBar.requestFocus();
            throw new OperationFailedException("请给治疗效果评分");
        }
        // The four scores are each converted by ScoreStar.fromValue. They are set in a different
        // order than they were read, but each score goes to its own field.
        req.setExpertId(doctorId);
        req.setDiseaseName(diseaseName);
        req.setContent(content);
        req.setGuideService(ScoreStar.fromValue(rating));
        req.setWaitingTime(ScoreStar.fromValue(waitingTime));
        req.setEffect(ScoreStar.fromValue(treatmentEffect));
        req.setAttitude(ScoreStar.fromValue(doctorAttitude));
        return req;
    }
    /**
     * Maps 1..n stars to ratingIndicates[rating - 1], so 3 stars shows the third label. A zero or
     * out-of-range rating clears the text. The method is package-visible, so other code in this
     * package can call it.
     */
    void setIndicateText(int rating, TextView tv) {
        if (rating > 0 && rating <= ratingIndicates.length) {
            tv.setText(ratingIndicates[rating - 1]);
        }
        else {
            tv.setText("");
        }
    }
    /**
     * Works the same way as setIndicateText, but reads the separate waiting-time label array.
     */
    final void setWaitingTimeText(int rating, TextView tv) {
        if (rating > 0 && rating <= waitingTimeIndicates.length) {
            tv.setText(waitingTimeIndicates[rating - 1]);
        }
        else {
            tv.setText("");
        }
    }
}
