/*
 * Lets the user explain a missed visit for an order injected from the intent. onCreate shows the
 * order's doctor, hospital and department; submit trims the reason, refuses it when empty, and
 * sends a comment marked not visited through SubmitCommentTask.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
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
 * 未就诊：说明没有去就诊的原因。提交成功后以 RESULT_OK 返回订单号。
 */
@ContentView(R.layout.gh_activity_add_order_miss_comment)
public class AddOrderMissCommentActivity extends GuahaoSubActivity implements View.OnClickListener {

    /**
     * Required: onCreate and submit dereference it.
     */
    @InjectExtra("com.talvetor.plat.changzhou.extra.ORDER_ENTITY")
    private AppointmentOrder order;

    @InjectView(R.id.order_comment_title)
    private TextView titleText;
    @InjectView(R.id.editContent)
    private EditText reasonEdit;
    @InjectView(R.id.btnSubmit)
    private Button submitButton;

    public static Intent createIntent(Activity activity, AppointmentOrder order) {
        // Built with an explicit class, unlike the rating screen's action-string intent.
        return new IntentBuilder(activity, AddOrderMissCommentActivity.class).putOrder(order)
                .getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "未就诊");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);

        titleText.setText(order.getDoctName() + "  " + order.getHospName() + " " + order.getDeptName());
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnSubmit) {
            return;
        }
        // Trimmed so a reason made only of spaces is refused.
        String reason = reasonEdit.getText().toString().trim();
        if (reason.length() == 0) {
            ToastUtils.showToast(this, "请填写未就诊的原因");
            return;
        }
        // Only the order id, the visited flag and the reason are set; no ratings are sent.
        CommentReqEntity comment = new CommentReqEntity();
        comment.setOrderId(order.getOrderNo());
        comment.setVisited(false);
        comment.setContent(reason);
        new SubmitCommentTask(this, this, comment).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
