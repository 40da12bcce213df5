/*
 * Confirmation screen shown after a video consult application. The heading text depends on whether
 * payment is needed, and the button replaces this screen with the order detail for the same
 * consult id. Both extras are injected by RoboGuice under the keys that newIntent writes. A static
 * flag tracks whether an instance is between onCreate and onDestroy.
 */
package com.talvetor.guahao.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.video_apply_success_activity)
public class VideoApplySuccessActivity extends GuahaoMainActivity implements View.OnClickListener {

    @InjectView(R.id.video_apply_success_title)
    private TextView titleView;

    @InjectView(R.id.video_apply_success_btn)
    private Button confirmButton;

    /**
     * These keys must match the strings used in newIntent exactly for injection to find the
     * values.
     */
    @InjectExtra("VideoApplySuccessActivity.consultId")
    private long consultId;
    @InjectExtra("VideoApplySuccessActivity.needPay")
    private boolean needPay;

    /**
     * Set true in onCreate and false in onDestroy; it is public and static, so outside code can
     * read it without a reference to the activity.
     */
    public static boolean visible = false;

    public static Intent newIntent(Context context, long consultId, boolean needPay) {
        Intent intent = new Intent(context, VideoApplySuccessActivity.class);
        intent.putExtra("VideoApplySuccessActivity.consultId", consultId);
        intent.putExtra("VideoApplySuccessActivity.needPay", needPay);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visible = true;
        initActionBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        visible = false;
    }

    private void initActionBar() {
        Drawable up = getResources().getDrawable(R.drawable.ic_back);
        String title = "\u89c6\u9891\u54a8\u8be2";
        String submit = "";
        Drawable shrink = null;
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), up, title, submit, shrink);
    }

    private void initViews() {
        // Only the heading differs between the two cases; the button behaves the same either way.
        if (needPay) {
            titleView.setText(R.string.video_apply_success_title2);
        } else {
            titleView.setText(R.string.video_apply_success_title1);
        }
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn: {
                finish();
                break;
            }
            case R.id.video_apply_success_btn: {
                // This opens the order detail screen.
                openOrderDetail();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Finishing right after the start takes this screen off the back stack, so Back from the order
     * detail does not return here.
     */
    private void openOrderDetail(){
        startActivity(VideoOrderDetailActivity.newIntent(this, consultId));
        finish();
    }
}
