/*
 * Shows one report: the patient header, the send date and project name, and a fragment listing
 * reportInfo.details. onCreate reads the hospital, report, type and patient ids from the intent,
 * binds the views and starts LoadReportDetailTask. showReportInfo then fills the views from
 * reportInfo and wires the buttons. Two arrow buttons slide the hideLayoutAni panel down and back
 * up with a 500 ms animation whose events go to SlideAnimationListener, which can reach isExpanded
 * and the layouts through package access.
 */
package com.talvetor.guahao.reports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectView;

public class ReportDetailActivity extends GuahaoSubActivity implements
        View.OnClickListener {

    @InjectView(R.id.btn)
    private Button button;

    private TextView patientNameView;
    private TextView patientSexView;
    private TextView patientAgeView;
    TextView patientResultView;

    private TextView sendDateAniView;
    private TextView sendDateView;
    private TextView projectNameAniView;
    private TextView projectNameView;

    LinearLayout hideLayoutAni;
    LinearLayout hideLayout;

    ImageView slippageDownBtn;
    ImageView slippageUpBtn;
    ImageView slippageAniBtn;
    private RelativeLayout titleContainer;
    private RelativeLayout rootLayout;
    /**
     * In this class it changes only in onClick: true after the down button, false after the up
     * button.
     */
    boolean isExpanded = false;
    /**
     * Recomputed on each click from the current layout heights, so it follows any change in panel
     * size.
     */
    private int slideDistance;

    String hospitalId;
    String reportId;
    String reportType;
    private String patientId;

    @Inject
    private ServerApi stub;

    /**
     * Not assigned anywhere in this class; its details list is what the report fragment shows.
     */
    ReportDetailInfoEntity reportInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews looks up views, and the views must be bound
        // before the load task starts.
        setContentView(R.layout.reports_activity_check_report_detail_list);
        hospitalId = this.getIntent().getStringExtra("hospitalId");
        reportId = this.getIntent().getStringExtra("reportId");
        reportType = this.getIntent().getStringExtra("reportType");
        patientId = getIntent().getStringExtra("patientId");
        initViews();
        new LoadReportDetailTask(this, this, patientId).execute();
    }

    /**
     * Requires reportInfo to be non-null and initViews to have run. Otherwise the first setText
     * throws.
     */
    final void showReportInfo() {
        patientNameView.setText("姓名：" + reportInfo.patientName);
        patientSexView.setText("性别：" + reportInfo.patientSex);
        patientAgeView.setText("年龄：" + reportInfo.patientAge);
        patientResultView.setText("检查结果：" + reportInfo.checkResult);
        this.sendDateAniView.setText("送检日期：" + reportInfo.sendDate);
        this.projectNameAniView.setText("项目名称：" + reportInfo.projectName);
        sendDateView.setText("送检日期：" + reportInfo.sendDate);
        projectNameView.setText("项目名称：" + reportInfo.projectName);
        this.slippageDownBtn.setOnClickListener(this);
        this.slippageUpBtn.setOnClickListener(this);
        button.setOnClickListener(new DetailClickListener(this));


        // replace swaps out any fragment already in the container, so calling this method again
        // shows only the newest details.
        ReportDetailListFragment q = ReportDetailListFragment
                .newInstance(reportInfo.details);
        FragmentTransaction fragmentTransaction = this
                .getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.report_detail_list_container, q);
        // The fragment appears once the commit runs on a later main-loop pass; calling this after
        // the activity has saved its state makes commit throw.
        fragmentTransaction.commit();

    }

    /**
     * Looks up every view by id, so it must follow setContentView; an id absent from the layout
     * leaves its field null and fails at the first use.
     */
    private void initViews() {
        this.patientNameView = (TextView) findViewById(R.id.patient_name);
        this.patientSexView = (TextView) findViewById(R.id.patient_sex);
        this.patientAgeView = (TextView) findViewById(R.id.patient_age);
        this.patientResultView = (TextView) findViewById(R.id.patient_result);

        this.sendDateAniView = (TextView) findViewById(R.id.patient_date_ani);
        this.sendDateView = (TextView) findViewById(R.id.patient_date);

        this.projectNameAniView = (TextView) findViewById(R.id.patient_project_name_ani);
        this.projectNameView = (TextView) findViewById(R.id.patient_project_name);

        this.hideLayoutAni = (LinearLayout) findViewById(R.id.hide_layout_ani);
        this.hideLayout = (LinearLayout) findViewById(R.id.hide_layout);

        this.slippageDownBtn = (ImageView) findViewById(R.id.slippage_btn_down);
        this.slippageUpBtn = (ImageView) findViewById(R.id.slippage_btn_up);
        this.slippageAniBtn = (ImageView) findViewById(R.id.slippage_btn_ani);

        this.titleContainer = (RelativeLayout) findViewById(R.id.report_detail_title_container);
        this.rootLayout = (RelativeLayout) findViewById(R.id.layout);

        int isFromCaseHistroyDetail = getIntent().getIntExtra(
                "isFromCaseHistroyDetail", 0);
        // The value 1001 in isFromCaseHistroyDetail hides the whole root layout, and any other
        // value keeps it visible. createIntent never sets this extra, so callers must add it
        // themselves.
        if (1001 == isFromCaseHistroyDetail) {
            this.rootLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(
            com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Example: a panel 300 px high and a down button 60 px high give a slide of 240 px. The
        // down button animates the panel from 0 to 240, and the up button from 240 back to 0.
        slideDistance = this.hideLayoutAni.getHeight()
                - this.slippageDownBtn.getHeight();
        Animation animation = null;
        switch (view.getId()) {
            case R.id.slippage_btn_down:
                this.isExpanded = true;
                this.slippageAniBtn
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.common_green_down_btn_selector));
                this.hideLayoutAni.setVisibility(View.VISIBLE);
                this.slippageDownBtn.setVisibility(View.GONE);
                animation = new TranslateAnimation(0, 0, 0, slideDistance);
                break;

            case R.id.slippage_btn_up:
                this.isExpanded = false;
                this.hideLayout.setVisibility(View.GONE);
                animation = new TranslateAnimation(0, 0, slideDistance, 0);
                break;
        }

        // Clicks on views other than the two arrows leave animation null and start nothing.
        if (null != animation) {
            animation.setDuration(500);
            // setFillAfter keeps the panel at its end offset after the 500 ms run instead of
            // snapping back.
            animation.setFillAfter(true);
            animation.setAnimationListener(new SlideAnimationListener(this));
            this.hideLayoutAni.startAnimation(animation);
        }
    }

    /**
     * Packs the four ids that onCreate reads back. The argument order differs from the extra
     * order, so keep hospitalId first and patientId fourth when calling.
     */
    public static Intent createIntent(String hospitalId, String reportId,
                                      String reportType, String patientId, Context context) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        intent.putExtra("reportId", reportId);
        intent.putExtra("hospitalId", hospitalId);
        intent.putExtra("reportType", reportType);
        intent.putExtra("patientId", patientId);
        return intent;
    }
}
