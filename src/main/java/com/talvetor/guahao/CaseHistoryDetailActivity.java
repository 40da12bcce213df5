/*
 * Shows the detail screen for one patient case history, identified either by dossier and patient
 * ids or by an order number from the launching Intent. onCreate reads those extras, wires the
 * click listeners and titles the action bar, and every onResume starts a CaseDetailLoadTask with
 * the same ids. The two action buttons choose their target screen by the label they currently
 * show, and record which button was pressed in selectedButtonIndex. onActivityResult uses that
 * index, or the feedbackSubmitted flag, to hide the part of the screen the finished child screen
 * dealt with.
 */
package com.talvetor.guahao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.inject.Inject;
import com.talvetor.guahao.casedetail.entity.PerfectEntity;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * RoboGuice binds the InjectView fields to this layout during super.onCreate, so every view access
 * in onCreate must come after that call.
 */
@ContentView(R.layout.gh_activity_casehistory_detail)
public class CaseHistoryDetailActivity extends GuahaoSubActivity implements View.OnClickListener {

    @InjectView(R.id.disease_status_tv)
    TextView diseaseStatusTv;

    @InjectView(R.id.disease_after_day_tv)
    TextView diseaseAfterDayTv;

    @InjectView(R.id.casehistory_detail_mainsuit_ll)
    LinearLayout mainsuitLayout;

    @InjectView(R.id.casehistory_detail_feedback_ll)
    LinearLayout feedbackLayout;

    @InjectView(R.id.casehistory_detail_mainsuit_perfect_ll)
    LinearLayout mainsuitPerfectLayout;

    @InjectView(R.id.casehistory_detail_jcbg_ll)
    LinearLayout jcbgLayout;

    @InjectView(R.id.casehistory_detail_zlfa_fl)
    LinearLayout zlfaLayout;

    @InjectView(R.id.casehistory_detail_enjoin_ll)
    LinearLayout enjoinLayout;

    @InjectView(R.id.more_casehistory_ll)
    LinearLayout moreCasehistoryLayout;

    @InjectView(R.id.casehistory_detail_type_ll)
    LinearLayout typeLayout;

    @InjectView(R.id.casehistory_diagnose_ll)
    LinearLayout diagnoseLayout;

    @InjectView(R.id.disease_status_ll)
    LinearLayout diseaseStatusLayout;
    
    @InjectView(R.id.casehistory_detail_guahaoinfo_ll)
    LinearLayout guahaoInfoLayout;
    
    @InjectView(R.id.casehistory_detail_btn)
    Button firstActionButton;

    @InjectView(R.id.casehistory_detail_btn2)
    Button secondActionButton;
    
    @InjectView(R.id.casehistory_detail_rl)
    RelativeLayout detailRelativeLayout;

    ArrayList<String> photoUrls;

    PhotoSelectFragment firstPhotoFragment;

    PhotoSelectFragment secondPhotoFragment;

    PhotoSelectFragment thirdPhotoFragment;

    PhotoSelectFragment fourthPhotoFragment;

    PhotoSelectFragment fifthPhotoFragment;

    @InjectView(R.id.more_casehistory_rl)
    private RelativeLayout moreCasehistoryRl;

    @InjectView(R.id.casehistory_diagnose)
    TextView diagnoseTv;

    @InjectView(R.id.compelet_casehistory_date)
    TextView dateTv;

    @InjectView(R.id.compelet_casehistory_week)
    TextView weekTv;

    @InjectView(R.id.compelet_casehistory_ampm)
    TextView ampmTv;

    @Inject
    ServerApi mStub;

    @InjectView(R.id.compelet_casehistory_doctorname)
    TextView doctorNameTv;

    @InjectView(R.id.compelet_casehistory_doctoracademictitle)
    TextView doctorAcademicTitleTv;

    @InjectView(R.id.compelet_casehistory_doctortechicaltitle)
    TextView doctorTechnicalTitleTv;

    @InjectView(R.id.compelet_casehistory_clinictype)
    TextView clinicTypeTv;

    @InjectView(R.id.compelet_casehistory_hospdeptname)
    TextView hospDeptNameTv;

    @InjectView(R.id.compelet_casehistory_illnessstate)
    TextView illnessStateTv;

    @InjectView(R.id.compelet_casehistory_diseasename)
    TextView diseaseNameTv;

    @InjectView(R.id.compelet_casehistory_symptom)
    TextView symptomTv;

    @InjectView(R.id.compelet_casehistory_hospitalname)
    TextView hospitalNameTv;

    @InjectView(R.id.casehistory_detail_after_days_tv)
    TextView afterDaysTv;

    @InjectView(R.id.casehistory_detail_state_tv)
    TextView stateTv;

    @InjectView(R.id.casehistory_detail_feedbackdesc_tv)
    TextView feedbackDescTv;

    @InjectView(R.id.casehistory_detail_enjoin_tv)
    TextView enjoinTv;

    /**
     * Null when launched through newIntentWithOrder, since that factory puts only orderNo and
     * patientName.
     */
    String dossierId;

    String patientId;

    String hospitalId;

    /**
     * Never null after onCreate, because a missing extra becomes the empty string; it is forwarded
     * unchanged to AddFeedbackActivity.
     */
    String action;

    String patientName = "";

    /**
     * Read only when a button labelled 诊后记录 is clicked.
     */
    PerfectEntity perfectEntity;

    /**
     * The three request codes are not told apart in onActivityResult; only the result code and
     * selectedButtonIndex decide what gets hidden there.
     */
    private final int requestFeedback = 3;
    private final int requestComplete = 2;
    private final int requestDiseaseSituation = 1;
    /**
     * 1 or 2 once an action button has been clicked; while it is still 0, a successful result
     * hides neither button.
     */
    private int selectedButtonIndex;

    private String orderNo;
    /**
     * When true, a successful child result hides the whole detailRelativeLayout instead of a
     * single button.
     */
    private boolean feedbackSubmitted;
    
    /**
     * 传dossierId，标识病历
     */
    static public Intent newIntentWithDossier(Context context, String dossierId, String patientId,
                                                String patientName, String action) {
        // A null action stored here is turned into "" by onCreate, so callers may pass null.
        Intent intent = new Intent(context, CaseHistoryDetailActivity.class);
        intent.putExtra("dossierId", dossierId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientName", patientName);
        intent.putExtra("action", action);
        return intent;
    }

    /**
     * 传orderNo，标识订单号
     */
    static public Intent newIntentWithOrder(Context context, String orderNo, String patientName) {
        // Leaves out dossierId, patientId and action, so those fields stay null here, apart from
        // action, which onCreate sets to "".
        Intent intent = new Intent(context, CaseHistoryDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("patientName", patientName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListeners();
        Intent intent = getIntent();
        dossierId = intent.getStringExtra("dossierId");
        patientId = intent.getStringExtra("patientId");
        orderNo = intent.getStringExtra("orderNo");
        action = intent.getStringExtra("action");
        // Defaulting to "" means the value forwarded to AddFeedbackActivity is never null.
        if (action == null) {
            action = "";
        }
        patientName = intent.getStringExtra("patientName");
        // patientName is trimmed without a null check, so both factories must be given a non-null
        // name; a blank name such as "  " trims to length 0 and leaves the action bar untitled.
        if (patientName.trim().length() > 0) {
            setupActionBar(patientName);
        }
    }

    @Override
    protected void onResume() {
        // Because the load runs on every resume and not only in onCreate, returning from any child
        // screen reloads the details with the same ids.
        new CaseDetailLoadTask(this, this, dossierId, patientId, orderNo).execute();
        super.onResume();
    }

    private void initListeners() {
        firstActionButton.setOnClickListener(this);
        secondActionButton.setOnClickListener(this);
        moreCasehistoryRl.setOnClickListener(this);
        diseaseStatusLayout.setOnClickListener(this);
    }

    void setupActionBar(String patientName) {
        // The title is the patient name followed by "的病历详情"; the right-hand button is labelled
        // "首页".
        ActionBar actionBar = ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                patientName + "的病历详情", "首页", null);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    /**
     * Action-bar ids and content views both arrive here. For the two action buttons the branch is
     * picked by the button's visible label, so the same button can open different screens as its
     * text changes; a label that matches none of the three only records selectedButtonIndex.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_home_btn:
            finish();
            break;
        case R.id.actionbar_next_step:
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);
            // finish() after starting HomeActivity so this screen does not stay in the back stack
            // under the home screen.
            finish();
            break;
        case R.id.casehistory_detail_btn:
            // Set before launching so onActivityResult knows which button to hide when the child
            // screen returns OK.
            selectedButtonIndex = 1;
            String buttonText1 = firstActionButton.getText().toString();
            Intent intent1 = new Intent();
            if (buttonText1.equals("完善病历")) {
                startActivityForResult(CompleteCaseHistoryActivity.newIntent(this, dossierId, patientId), requestComplete);
            } else if (buttonText1.equals("填写病情主诉")) {
                DiseaseSituationEntity entity = new DiseaseSituationEntity();
                // The entity only carries the ids: setAdvice holds the patient id and setPrognosis
                // the dossier id.
                entity.setAdvice(patientId);
                entity.setPrognosis(dossierId);
                intent1 = DiseaseSituationDetailActivity.createIntent(this, entity);
                startActivityForResult(intent1, requestDiseaseSituation);
            } else if (buttonText1.equals("诊后记录")) {
                // perfectEntity must already be set whenever this label is showing, because
                // its diagnosis (getHeight) is passed on.
                startActivityForResult(AddFeedbackActivity.newIntent(this, dossierId, patientId, patientName,
                        perfectEntity.getHeight(), action), requestFeedback);
            }
            break;
        case R.id.disease_status_ll:
            // Started without a request code, so returning from the status screen only triggers
            // the onResume reload.
            startActivity(DiseaseStatusActivity.createIntent(this, dossierId, patientId,
                    patientName));
            break;
        case R.id.casehistory_detail_btn2:
            selectedButtonIndex = 2;
            String buttonText2 = secondActionButton.getText().toString();
            Intent intent2 = new Intent();
            // Unlike the first button, only the 填写病情主诉 branch here uses startActivityForResult;
            // the other two use startActivity, so their return never reaches onActivityResult and
            // button 2 stays visible.
            if (buttonText2.equals("完善病历")) {
                intent2 = CompleteCaseHistoryActivity.newIntent(this, dossierId, patientId);
                startActivity(intent2);
            } else if (buttonText2.equals("填写病情主诉")) {
                DiseaseSituationEntity entity = new DiseaseSituationEntity();
                entity.setAdvice(patientId);
                entity.setPrognosis(dossierId);
                intent2 = DiseaseSituationDetailActivity.createIntent(this, entity);
                startActivityForResult(intent2, requestDiseaseSituation);
            } else if (buttonText2.equals("诊后记录")) {
                intent2 = AddFeedbackActivity.newIntent(this, dossierId,  patientId,
                        patientName, perfectEntity.getHeight(), action);
                startActivity(intent2);
            }
            break;
        case R.id.more_casehistory_rl:
            // Forwards the four identifying values under the same extra keys this activity reads.
            Intent i2 = new Intent(this, MoreCaseHistoryInfoActivity.class);
            i2.putExtra("dossierId", dossierId);
            i2.putExtra("patientId", patientId);
            i2.putExtra("hospitalId", hospitalId);
            i2.putExtra("patientName", patientName);
            startActivity(i2);
            break;
        default:
            break;
        }
    }

    /**
     * Acts only on RESULT_OK, for any request code. Example: button 2 shows 填写病情主诉, the child
     * returns OK, selectedButtonIndex is 2 and feedbackSubmitted is false, so the detail block is
     * shown and secondActionButton is hidden.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (feedbackSubmitted) {
                detailRelativeLayout.setVisibility(View.GONE);
            } else {
                detailRelativeLayout.setVisibility(View.VISIBLE);
                if (1 == selectedButtonIndex) {
                    firstActionButton.setVisibility(View.GONE);
                } else if (2 == selectedButtonIndex) {
                    secondActionButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
