/*
 * Asks whether the visit took place and forwards to one of two screens for the same order. Each
 * button builds the target's intent, adds FLAG_ACTIVITY_FORWARD_RESULT, starts it and finishes
 * this screen, so the result the caller waits for comes from the chosen screen.
 */
package com.talvetor.guahao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 是否已就诊：已就诊去评价，未就诊去说明原因。选定的页面的结果直接交回本页的调用方
 * (FLAG_ACTIVITY_FORWARD_RESULT)，本页随即关闭。
 */
@ContentView(R.layout.gh_activity_order_comment_confirm)
public class AddOrderCommentConfirmActivity extends GuahaoSubActivity implements View.OnClickListener {

    @InjectExtra("com.talvetor.plat.changzhou.extra.ORDER_ENTITY")
    private AppointmentOrder order;

    @InjectView(R.id.order_comment_confirm_visited)
    private Button visitedButton;
    @InjectView(R.id.order_comment_confirm_missed)
    private Button missedButton;

    public static Intent createIntent(Context context, AppointmentOrder order) {
        return new IntentBuilder(context, AddOrderCommentConfirmActivity.class).putOrder(order)
                .getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This chooser shows no action bar, so it has no home button.
        getSupportActionBar().hide();
        visitedButton.setOnClickListener(this);
        missedButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.order_comment_confirm_visited:
                intent = AddOrderCommentActivity.createIntent(order);
                break;
            case R.id.order_comment_confirm_missed:
                intent = AddOrderMissCommentActivity.createIntent(this, order);
                break;
            default:
                // Any other view starts nothing and keeps the screen open.
                return;
        }
        // Forwarding the result only helps if this screen was itself started for a result;
        // finishing right away leaves the target as the one whose result reaches the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
