/*
 * Collects a text review and two star ratings for a consult and sends them as a ConsultComment
 * through SubmitEvaluateTask. The consult id and comment type arrive as intent extras from
 * newIntent and are copied into the comment unchanged. submitEvaluate checks both ratings before
 * building the comment, and the isSubmitting flag blocks repeat submits once a task has started.
 * Back, the home menu item and the home button all just finish the screen.
 */
package com.talvetor.guahao.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.consult.before.ConsultComment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Rating form for a finished consult. Submitting is done from the action bar's next-step button,
 * which routes to submitEvaluate.
 */
@ContentView(R.layout.consult_evaluate_activity)
public class VideoConsultEvaluateActivity extends GuahaoMainActivity implements
        View.OnClickListener {

    @InjectExtra("consultId")
    private long consultId;

    /**
     * Copied unchanged into ConsultComment.setCommentType; the order detail screen passes 6.
     */
    @InjectExtra("type")
    private int type;

    @InjectView(R.id.et_consult_evalute)
    private EditText evaluateEdit;

    @InjectView(R.id.rt_attitude)
    private RatingBar attitudeBar;

    @InjectView(R.id.rt_consult_result)
    private RatingBar resultBar;

    /**
     * Shown at the start of each submit attempt and hidden again when a check fails; on a valid
     * submit it is left visible when submitEvaluate returns.
     */
    @InjectView(R.id.paged_loading)
    ProgressBar loadingView;

    @Inject
    ServerApi mStub;

    public static Intent newIntent(Context context, long consultId, int type) {
        Intent intent = new Intent(context, VideoConsultEvaluateActivity.class);
        intent.putExtra("consultId", consultId);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
    }

    private void initActionBar() {
        Drawable up = getResources().getDrawable(R.drawable.back);
        String title = getResources().getString(R.string.consult_evaluate_title);
        String submit = getResources().getString(R.string.consult_evaluate_submit);
        Drawable shrink = getResources().getDrawable(R.drawable.bg_submit_selector);
        com.actionbarsherlock.app.ActionBar ab = ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                up, title, submit, shrink);
        // Applied to the bar returned by ActionBarHelper, so home-as-up and the back icon sit on
        // top of the custom layout.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setIcon(R.drawable.ic_back);

    }

    /**
     * submitEvaluate does nothing while this is true.
     */
    boolean isSubmitting = false;

    private void submitEvaluate() {
        if (!isSubmitting) {
            loadingView.setVisibility(View.VISIBLE);
            String content = evaluateEdit.getText().toString();

            // getRating returns a float and the cast truncates, so 3.5 stars becomes 3 and 0.5
            // becomes 0, which counts as not rated.
            int effectScore = (int) resultBar.getRating();
            int attitudeScore = (int) attitudeBar.getRating();
            // The effect rating is checked first, so when both ratings are zero only its toast
            // appears.
            if (effectScore == 0) {
                loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(this, "\u8bf7\u4e3a\u54a8\u8be2\u6548\u679c\u8bc4\u5206");
            } else if (attitudeScore == 0) {
                loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(this, "\u8bf7\u4e3a\u533b\u751f\u6001\u5ea6\u8bc4\u5206");
            } else {
                ConsultComment comment = new ConsultComment();
                comment.setCommentType(type);
                comment.setContent(content);
                comment.setAttitude(attitudeScore);
                comment.setEffect(effectScore);
                // String concatenation turns the long id into text, e.g. 42 becomes "42".
                comment.setConsultId("" + consultId);
                // Set before execute so that a second tap during the network call stops at the
                // isSubmitting check.
                isSubmitting = true;
                new SubmitEvaluateTask(this, this, comment).execute();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including those the switch does not handle.
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn: {
                finish();
                break;
            }
            case R.id.actionbar_next_step: {
                submitEvaluate();
                break;
            }
            default:
                break;
        }
    }
}
