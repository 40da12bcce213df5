/*
 * Shows a doctor's video consult schedule. createIntent packs the doctor id and name, RoboGuice
 * injects them along with the views and the ServerApi stub, and onCreate sets up the action bar
 * and starts VideoConsultScheduleTask. The task reads mStub and listView from this activity and
 * fills the list when it gets a non-empty result.
 */
package com.talvetor.guahao.videoconsult;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 
 * @Role  随诊排班
 */
@ContentView(value = R.layout.video_consult_schedule_activity)
public class VideoConsultScheduleActivity extends  GuahaoMainActivity implements View.OnClickListener {
    public static Intent createIntent(Context context, String doctorId, String doctorName) {
        Intent intent = new Intent(context, VideoConsultScheduleActivity.class);
        intent.putExtra("doctor_id", doctorId);
        intent.putExtra("doctor_name", doctorName);
        return intent;
    }
    static final int[] weekIcons = {R.drawable.icon_week_1, R.drawable.icon_week_2, R.drawable.icon_week_3, R.drawable.icon_week_4, R.drawable.icon_week_5, R.drawable.icon_week_6, R.drawable.icon_week_7};

    @InjectView(R.id.schedule_info)
    private TextView scheduleInfo;
    @InjectView(R.id.listView)
    ListView listView;
    @InjectExtra("doctor_id")
    private String doctorId;
    @InjectExtra("doctor_name")
    private String doctorName;
    String[] weekArray;
    /**
     * Package-private so VideoConsultScheduleTask can make its server call through it.
     */
    @Inject
    ServerApi mStub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // Runs after super.onCreate because it reads the injected header view and extras.
        loadSchedules();
    }


    private void loadSchedules() {
        weekArray = getResources().getStringArray(R.array.week_array);
        scheduleInfo.setText(String.format(getString(R.string.video_schedule_info),doctorName));
        // The activity is passed twice: once as the owner whose fields the task reads, and once as
        // the Activity for the task's base class.
        new VideoConsultScheduleTask(this, this, doctorId).execute();
    }

    private void initActionBar() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), drawable , getString(R.string.expert_consult_video_title), "", null);
    }

    @Override
    public void onClick(View v) {
        // Only the home button is handled; it closes the screen.
        switch (v.getId()){
            case R.id.actionbar_home_btn:
                finish();
                break;
        }
    }
}
