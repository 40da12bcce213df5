/*
 * Collects an evaluation of a finished consultation: two star ratings and free text. The refer
 * entity and comment type arrive as the "refer" and "type" extras written by createIntent. The
 * action bar's submit button reaches submitEvaluate, which rejects a zero rating on either bar,
 * builds a ConsultComment from the entity's ids and the ratings, and sends it with
 * SubmitEvaluateTask. The submitting flag stops repeat sends. Home and back only finish.
 */
package com.talvetor.guahao.consult.before;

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
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.consult_evaluate_activity)
public class ConsultEvaluateActivity extends GuahaoMainActivity implements View.OnClickListener {
    /**
     * The entity travels as a Serializable extra. On reading, type defaults to 0 when absent.
     */
    public static Intent createIntent(Context context, BeforeConsultHistoryEntity entity,int type){
        Intent intent = new Intent(context, ConsultEvaluateActivity.class);
        intent.putExtra("refer",entity);
        intent.putExtra("type",type);
        return intent;
    }
    @InjectView(R.id.rt_consult_result)
    private RatingBar resultBar;

    @InjectView(R.id.rt_attitude)
    private RatingBar attitudeBar;

    @InjectView(R.id.et_consult_evalute)
    private EditText evaluateEdit;

    @InjectView(R.id.paged_loading)
    ProgressBar loadingBar;

    private BeforeConsultHistoryEntity referEntity;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // submitEvaluate reads its ids from this entity, so the launching intent has to carry it.
        referEntity=(BeforeConsultHistoryEntity)getIntent().getSerializableExtra("refer");
        type=getIntent().getIntExtra("type",0);
    }

    @Inject
    ServerApi mStub;

    private void initActionBar() {
        Drawable nav_nor=getResources().getDrawable(R.drawable.back);
        String title=getResources().getString(R.string.consult_evaluate_title);
        String evaluate=getResources().getString(R.string.consult_evaluate_submit);
        Drawable sub_nor=getResources().getDrawable(R.drawable.bg_submit_selector);
        com.actionbarsherlock.app.ActionBar bar=ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), nav_nor,title,evaluate,sub_nor);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setIcon(R.drawable.ic_back);
    }

    private void submitEvaluate() {
        // Once a comment has been sent, further taps do nothing here. The flag turns true only
        // after validation passes, so a rejected form can be sent again.
        if(!submitting) {
            loadingBar.setVisibility(View.VISIBLE);
            String evaluateContent=evaluateEdit.getText().toString();
            // getRating is truncated, so 3.5 stars become 3. A 0 means that bar was not rated; the
            // progress bar is then hidden again and a hint is shown.
            int score=(int)resultBar.getRating();
            int attitude=(int)attitudeBar.getRating();
            if(score==0){
                loadingBar.setVisibility(View.GONE);
                ToastUtils.showToast(this, "请为咨询效果评分");
            }else if(attitude==0){
                loadingBar.setVisibility(View.GONE);
                ToastUtils.showToast(this, "请为医生态度评分");
            }else{
                ConsultComment comment = new ConsultComment();
                comment.setConsultId(referEntity.getConsultId());
                comment.setDoctorId(referEntity.getDoctorId());
                comment.setDoctorName(referEntity.getDoctorName());
                comment.setHospitalId(referEntity.getHospitalId());
                comment.setHospDeptId(referEntity.getHospDeptId());
                // The score comes from the entity, which defaults to 5, not from the result bar.
                // The result bar's value goes to effect.
                comment.setScore(referEntity.getScore());
                comment.setContent(evaluateContent);
                comment.setAttitude(attitude);
                comment.setEffect(score);
                comment.setCommentType(type);
                // The reply and service scores are fixed at 5 and are not taken from the screen.
                comment.setReplyScore(5);
                comment.setServiceScore(5);
              submitting = true;
              new SubmitEvaluateTask(this,this,comment).execute();
            }


        }
    }

    boolean submitting = false;



    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem bar) {
        switch (bar.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            // The submit button of the custom action bar.
            case R.id.actionbar_next_step:
                submitEvaluate();
                break;
        }
    }

}
