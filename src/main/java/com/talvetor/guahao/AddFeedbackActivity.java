/*
 * Records a patient's condition after a visit. onCreate reads the dossier id, patient id and name
 * from the launching intent, hosts a photo picker fragment in a container, and starts two
 * background loads keyed by the dossier id. The radio group keeps caseStatus current, and a submit
 * click is refused until a status is chosen. A valid submit snapshots the picked photos and hands
 * control to a new FeedbackUploadHandler built on this activity, which uses the package-private
 * fields set just before it starts. getToday and daysBetween turn two dates into a whole-day
 * count.
 */
package com.talvetor.guahao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 诊后记录：就诊后填写病情变化（好转、痊愈、加重）、症状描述和照片。页面先载入病历（医生诊断、就诊日期）
 * 和最近一次反馈，提交时先逐张上传照片，再提交反馈。
 */
@ContentView(R.layout.gh_activity_add_feedback)
public class AddFeedbackActivity extends GuahaoSubActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.feedback_yszd_tv)
    TextView yszdText;
    @InjectView(R.id.feedback_status_tv)
    TextView statusText;
    @InjectView(R.id.feedback_symptom_et)
    EditText symptomEditText;
    @InjectView(R.id.feedback_history_ll)
    LinearLayout historyLayout;
    @InjectView(R.id.feedback_history_status_tv)
    TextView historyStatusText;
    @InjectView(R.id.feedback_after_days_tv)
    TextView afterDaysText;
    @InjectView(R.id.feedback_status_rg)
    private RadioGroup statusGroup;
    @InjectView(R.id.feedback_submit_btn)
    Button submitButton;

    @Inject
    ServerApi mStub;

    /**
     * Key for both load tasks started in onCreate; null if the intent lacks the extra.
     */
    String dossierId;
    String patientId;
    String patientName;
    /** The doctor id of the visit, sent with the feedback. */
    String diseaseText;
    /** The doctor's diagnosis. */
    String diseases;
    /** 1 好转, 2 痊愈, 3 加重; 0 while none is chosen. */
    int caseStatus = 0;

    /**
     * The picker's photo list taken at submit time, so the upload chain works from one fixed list.
     */
    List<String> imageUrls;
    StringBuilder symptomBuilder;
    ProgressDialog progressDialog;
    /**
     * Replaced on every submit; only the newest handler is kept here.
     */
    Handler handler;

    /**
     * Rebuilt on every onCreate, either empty or from the saved bundle.
     */
    private PhotoSelectFragment photoFragment;

    /**
     * feedbackInfo and action are accepted for the callers' sake; the screen reads the case itself.
     */
    public static Intent newIntent(Context context, String dossierId, String patientId,
                                   String patientName, String feedbackInfo, String action) {
        // Only the three ids travel as extras, under the same keys onCreate reads back.
        Intent intent = new Intent(context, AddFeedbackActivity.class);
        intent.putExtra("dossierId", dossierId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientName", patientName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "诊后记录");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);

        Intent intent = getIntent();
        dossierId = intent.getStringExtra("dossierId");
        patientId = intent.getStringExtra("patientId");
        patientName = intent.getStringExtra("patientName");
        // After this patientName is never null, even when the caller left it out.
        if (patientName == null) {
            patientName = "";
        }

        // After recreation the picker is rebuilt from the photo list and network flag that
        // onSaveInstanceState stored under these two keys; a fresh start gets an empty picker.
        if (savedInstanceState != null) {
            photoFragment = new PhotoSelectFragment(
                    savedInstanceState.getStringArrayList("feedbackPhotoUrl"),
                    savedInstanceState.getBoolean("feedbackPhotoIsNetConnection"));
        } else {
            photoFragment = new PhotoSelectFragment();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace, not add, removes any fragment already in the container, so a restored older
        // picker does not stay beside the new one.
        ft.replace(R.id.feedback_addimge_fl, photoFragment);
        ft.commit();

        statusGroup.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);

        // Both loads start here with the same dossier id and run independently of each other.
        new CaseDetailLoadTask2(this, this, dossierId, null, null).execute();
        new DiseaseStatusLoadTask(this, this, dossierId, patientId).execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both keys must match the ones onCreate reads, or the photos are lost on recreation.
        outState.putStringArrayList("feedbackPhotoUrl", photoFragment.getImgs());
        outState.putBoolean("feedbackPhotoIsNetConnection", photoFragment.getIsNetConnection());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id outside the three buttons, including -1 when the group is cleared, resets
        // caseStatus to 0, which makes the next submit show the prompt instead.
        switch (checkedId) {
            case R.id.feedback_status_better:
                caseStatus = 1;
                break;
            case R.id.feedback_status_cured:
                caseStatus = 2;
                break;
            case R.id.feedback_status_worse:
                caseStatus = 3;
                break;
            default:
                caseStatus = 0;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_submit_btn) {
            if (caseStatus == 0) {
                ToastUtils.showToast(this, "请选择您当前的病情状态");
                return;
            }
            // The dialog and the disabled button stop a second tap from starting another upload
            // chain while this one runs.
            progressDialog = ProgressDialog.show(this, null, "正在提交...");
            submitButton.setEnabled(false);
            imageUrls = photoFragment.getImgs();
            // A new handler per submit, so its upload index starts again at the first photo.
            // With no photos its first message goes straight to the submit.
            symptomBuilder = new StringBuilder();
            handler = new FeedbackUploadHandler(this);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Today as yyyyMMdd, the form daysBetween reads.
     */
    String getToday() {
        // Formatted in the device's default time zone, the same zone daysBetween parses in.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * Whole days from the visit date to the given day. Both dates may carry separators
     * ("2015-03-02" or "20150302"); an unreadable date counts as the same day.
     */
    long daysBetween(String visitDate, String today) {
        // Either date missing gives 0.
        if (visitDate == null || today == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            // Non-digits are stripped first, so "2015-03-02" becomes "20150302"; with today
            // "20150305" the difference is 3 days. A visit date after today gives a negative
            // count.
            Date from = format.parse(visitDate.replaceAll("[^0-9]", ""));
            Date to = format.parse(today.replaceAll("[^0-9]", ""));
            // Rounded, so a daylight-saving hour does not lose a day.
            return Math.round((to.getTime() - from.getTime()) / (24.0 * 60 * 60 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the screen rather than navigating up a stack.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
