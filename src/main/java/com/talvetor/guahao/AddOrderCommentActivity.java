/*
 * Rates one appointment order injected from the intent. onCreate shows the order's doctor,
 * hospital and department, loads two wording arrays from resources, and attaches one shared change
 * listener to all four rating bars; that listener sets the tip labels through setWaitingIndicator
 * and setRatingIndicator. Submit truncates each rating to an int, checks them in a fixed order,
 * and builds a comment marked visited for SubmitCommentTask2. openCaseHistory opens the visit's
 * case record by order number and patient name.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.CommentReqEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 就诊评价：给一次已就诊的预约打分（候诊时间、医生态度、治疗效果、导医服务）并可写评价。提交成功后以
 * RESULT_OK 返回订单号，并打开这次就诊的病历。
 */
@ContentView(R.layout.gh_activity_add_order_comment)
public class AddOrderCommentActivity extends GuahaoSubActivity implements View.OnClickListener {

    /**
     * Required: onCreate and every submit dereference it.
     */
    @InjectExtra("com.talvetor.plat.changzhou.extra.ORDER_ENTITY")
    private AppointmentOrder order;

    @InjectView(R.id.order_comment_title)
    private TextView titleText;
    @InjectView(R.id.ratingWaitingTime)
    private RatingBar waitingTimeBar;
    @InjectView(R.id.ratingDoctorAttitude)
    private RatingBar doctorAttitudeBar;
    @InjectView(R.id.ratingtreatmentEffect)
    private RatingBar treatmentEffectBar;
    @InjectView(R.id.ratingGuideService)
    private RatingBar guideServiceBar;
    @InjectView(R.id.waitingTimeTip)
    TextView waitingTimeTip;
    @InjectView(R.id.doctorAttributeTip)
    TextView doctorAttitudeTip;
    @InjectView(R.id.treatmentEffectTip)
    TextView treatmentEffectTip;
    @InjectView(R.id.guideServiceTip)
    TextView guideServiceTip;
    @InjectView(R.id.editContent)
    private EditText contentEdit;
    @InjectView(R.id.btnSubmit)
    private Button submitButton;

    @Inject
    ServerApi mStub;

    /**
     * Loaded in onCreate before any listener is attached, so the indicator methods find the arrays
     * set.
     */
    private String[] ratingIndicates;
    private String[] waitingTimeIndicates;

    public static Intent createIntent(AppointmentOrder order) {
        // Built from an action string and the order alone, with no context or explicit class.
        return new IntentBuilder("ORDER_COMMENT").putOrder(order).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "就诊评价");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);

        titleText.setText(order.getDoctName() + "  " + order.getHospName() + " " + order.getDeptName());

        ratingIndicates = getResources().getStringArray(R.array.rating_indicate);
        waitingTimeIndicates = getResources().getStringArray(R.array.waiting_time_indicate);
        // One listener instance serves all four bars.
        RatingBar.OnRatingBarChangeListener listener = new RatingChangeListener(this);
        waitingTimeBar.setOnRatingBarChangeListener(listener);
        doctorAttitudeBar.setOnRatingBarChangeListener(listener);
        treatmentEffectBar.setOnRatingBarChangeListener(listener);
        guideServiceBar.setOnRatingBarChangeListener(listener);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnSubmit) {
            return;
        }
        // Truncated like the labels: half a star counts as none.
        int waitingTime = (int) waitingTimeBar.getRating();
        int attitude = (int) doctorAttitudeBar.getRating();
        int effect = (int) treatmentEffectBar.getRating();
        int guideService = (int) guideServiceBar.getRating();
        // Checked in a fixed order and only the first zero rating is reported: with attitude and
        // effect both 0, only the attitude prompt shows.
        if (waitingTime == 0) {
            ToastUtils.showToast(this, "请给候诊时间评分");
        } else if (attitude == 0) {
            ToastUtils.showToast(this, "请给医生态度评分");
        } else if (effect == 0) {
            ToastUtils.showToast(this, "请给治疗效果评分");
        } else if (guideService == 0) {
            ToastUtils.showToast(this, "请给导医服务评分");
        } else {
            CommentReqEntity comment = new CommentReqEntity();
            comment.setOrderId(order.getOrderNo());
            comment.setVisited(true);
            comment.setWaitingTime(waitingTime);
            comment.setAttitude(attitude);
            comment.setEffect(effect);
            comment.setGuideService(guideService);
            // The written text is optional; only the four ratings are required.
            comment.setContent(contentEdit.getText().toString().trim());
            new SubmitCommentTask2(this, this, comment).execute();
        }
    }

    /**
     * Ratings 1 to n show entries 0 to n-1 of the waiting-time wording; anything else clears it.
     */
    void setWaitingIndicator(int rating, TextView tv) {
        // With a five-entry array, rating 3 shows entry 2, while 0 or 6 shows an empty label
        // instead of throwing.
        tv.setText(rating > 0 && rating <= waitingTimeIndicates.length
                ? waitingTimeIndicates[rating - 1] : "");
    }

    /**
     * Same mapping over the general rating wording.
     */
    void setRatingIndicator(int rating, TextView tv) {
        tv.setText(rating > 0 && rating <= ratingIndicates.length
                ? ratingIndicates[rating - 1] : "");
    }

    void openCaseHistory() {
        // Uses the same order number that was sent as the comment's order id.
        startActivity(CaseHistoryDetailActivity.newIntentWithOrder(this, order.getOrderNo(),
                order.getPatientName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home leaves without submitting; no result is set here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
