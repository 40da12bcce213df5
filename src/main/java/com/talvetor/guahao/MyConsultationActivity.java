/*
 * Shows the user's consultations as two tabs, text and video, each filling one container with a
 * fresh fragment, and offers a popup menu with two entries. currentTab drives the tab styling and
 * which fragment is shown; onResume reapplies it and starts a ConsultListTask each time, and
 * updateRightNum shows or hides a count badge. onActivityResult chains screens: request 3 stores a
 * chosen hospital and opens a department list under request 4, whose result opens the doctor list
 * for that hospital. Request 1 passes a scanned code to a DoctorDetailTask2.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkplug.b;
import com.google.inject.Inject;
import com.talvetor.guahao.validation.PopupSelector;
import com.talvetor.guahao.consult.before.MyConsultHistoryFragment;
import com.talvetor.guahao.fragment.MyVideoConsultListFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_my_consultation)
public class MyConsultationActivity extends GuahaoSubActivity implements View.OnClickListener {

    @InjectView(R.id.tag_left)
    private View tagLeft;

    @InjectView(R.id.text_consult)
    private TextView textConsult;

    @InjectView(R.id.tag_right)
    private View tagRight;

    @InjectView(R.id.video_consult)
    private TextView videoConsult;

    @InjectView(R.id.rightNum)
    private TextView rightNum;

    @InjectView(R.id.attention_back)
    private ImageView attentionBack;

    @InjectView(R.id.attention_next)
    private ImageView attentionNext;

    private MyVideoConsultListFragment videoConsultFragment;
    private MyConsultHistoryFragment consultHistoryFragment;

    private HospitalBriefEntity hospitalBrief;

    @Inject
    ServerApi mStub;

    /**
     * 0 selects the text consultation tab and 1 the video tab; it starts as the intent's "currentTab"
     * (0 without one). The value survives onResume, so returning here keeps the same tab.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the support action bar leaves the layout's own back and next images as the
        // controls.
        getSupportActionBar().hide();
        currentTab = getIntent().getIntExtra("currentTab", 0);
        initListeners();
    }

    private void initListeners() {
        tagLeft.setOnClickListener(this);
        tagRight.setOnClickListener(this);
        attentionBack.setOnClickListener(this);
        attentionNext.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen replaces the current tab's fragment
        // with a new instance and restarts the list task.
        showCurrentTab();

        new ConsultListTask(this, this).execute();
    }

    /**
     * Tab 0 highlights the left tag and colours its text like a button while the right side goes
     * white. Any other value does the reverse and shows the video list.
     */
    private void showCurrentTab() {
        if (currentTab == 0) {
            tagLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_my_fav_left_press));
            textConsult.setTextColor(getResources().getColor(R.color.able_common_btn));
            tagRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_my_fav_right_normal));
            videoConsult.setTextColor(getResources().getColor(R.color.white));
            showConsultHistoryFragment();
        } else {
            tagLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_my_fav_left_normal));
            textConsult.setTextColor(getResources().getColor(R.color.white));
            tagRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_tab_my_fav_right_press));
            videoConsult.setTextColor(getResources().getColor(R.color.able_common_btn));
            showVideoConsultFragment();
        }
    }

    private void showConsultHistoryFragment() {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new fragment is created on every call, and the old field value is dropped before
        // replace.
        consultHistoryFragment = null;
        consultHistoryFragment = MyConsultHistoryFragment.getInstances(0);
        transaction.replace(R.id.activity_my_consultation_layout, consultHistoryFragment);
        transaction.commit();

    }

    private void showVideoConsultFragment() {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        videoConsultFragment = null;
        videoConsultFragment = new MyVideoConsultListFragment();
        transaction.replace(R.id.activity_my_consultation_layout, videoConsultFragment);
        // Unlike the plain commit used for the other tab, commitAllowingStateLoss does not throw
        // if the activity state has already been saved.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back image and the action bar home id both close the screen.
            case R.id.attention_back:
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.attention_next:
            case R.id.actionbar_next_step:
                // The popup lists two entries, and ConsultMenuClickListener receives this activity
                // to act on the choice.
                List<String> mNames = new ArrayList<String>();
                mNames.add("找医生");
                mNames.add("消息列表");

                ConsultMenuClickListener menuListener = new ConsultMenuClickListener(this);
                PopupSelector popupSelector = new PopupSelector(this, mNames, 1, null,
                        menuListener);
                popupSelector.show();
                break;
            case R.id.tag_left:
                // Tapping the tab already shown does nothing, so its fragment is not rebuilt.
                if (currentTab != 0) {
                    currentTab = 0;
                    showCurrentTab();
                }
                break;
            case R.id.tag_right:
                if (currentTab != 1) {
                    currentTab = 1;
                    showCurrentTab();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request 1, this call runs whatever the result code, before the result is read; a
        // BundleException is only printed.
        if (requestCode == 1) {
            try {
                b.b(this).stop();
            } catch (BundleException e) {
                e.printStackTrace();
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // intent is read only inside the RESULT_OK branch, and the scanned text comes from
                // the "zxing.client.barcode" extra.
                String strResult = intent.getStringExtra("zxing.client.barcode");
                handleBarcodeResult(strResult);
            } else if (requestCode == 3) {
                // The hospital is kept in a field because request 4's result carries only the
                // department; request 4 then uses it and clears it.
                hospitalBrief = (HospitalBriefEntity) intent
                        .getSerializableExtra("com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY");

                startActivityForResult(DeptListActivity.createIntent(hospitalBrief, true),
                        4);
            } else if (requestCode == 4) {
                Department dept = (Department) intent.getSerializableExtra("com.talvetor.plat.changzhou.extra.DEPARTMENT_ENTITY");
                gotoDoctorList(hospitalBrief, dept);
                hospitalBrief = null;
            }
        }
    }

    private void gotoDoctorList(HospitalBriefEntity hospital, Department dept) {
        // A null hospital, as when request 4 returns without a stored request 3 result, shows a
        // toast instead of navigating.
        if (hospital == null) {
            ToastUtils.showToast(this, "选择的医院信息丢失,请重新查找。");
        } else {
            // 直接跳转到医生列表页面
            startActivity(DoctListActivity.createIntent(hospital, dept));
        }

    }

    private void handleBarcodeResult(String strResult) {
        new DoctorDetailTask2(this, this, strResult).execute();
    }

    /**
     * A count above zero is shown as text, so 3 shows "3". Zero or a negative count hides the
     * badge with GONE, so it takes no space.
     */
    void updateRightNum(int data) {
        if (data > 0) {
            rightNum.setText(String.valueOf(data));
            rightNum.setVisibility(View.VISIBLE);
        } else {
            rightNum.setVisibility(View.GONE);
        }
    }

}
