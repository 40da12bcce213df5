/*
 * Shows a hospital homepage for the HospitalBriefEntity passed in the hospital extra: name, level,
 * alias, address, phone, patient count, a list, and rows for navigation and calling. Every
 * onResume starts LoadHomepageTask with this activity. initViews, updateCollectAction,
 * showHospitalInfo and loadDetail are package-visible and not called in this file, and entity,
 * favId and stub are package-visible too. The action bar's next-step button toggles following,
 * where an empty favId means not followed.
 */
package com.talvetor.guahao.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.hospital.navigation.HospitalInnerNavigationActivity;
import com.talvetor.guahao.hospital.navigation.HospitalNavigationActivity;
import com.talvetor.guahao.push.chat.PopupCallback;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.NoScrollListView;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.plat.changzhou.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HospitalHomepageActivity extends GuahaoMainActivity implements View.OnClickListener,
    PopupCallback {

    private TextView hospitalNameTv;
    private TextView hospitalDataTv;
    private TextView hospitalData1Tv;
    private TextView addressTv;
    private TextView phoneTv;
    private TextView patientNumTv;
    private RelativeLayout navigationLayout;
    private RelativeLayout callLayout;
    NoScrollListView listView;
    @Inject
    ServerApi stub;
    /**
     * 获取跳转的医院数据
     */
    HospitalBriefEntity brief;
    HospitalEntity entity;
    /**
     * Starts empty, which reads as not followed until something sets it.
     */
    String favId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gh_activity_hospitalhomepage);
        brief = (HospitalBriefEntity) getIntent().getSerializableExtra("hospital");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login at toggleFollow is started without a result, so this reload on resume
        // is what updates the follow state after returning.
        new LoadHomepageTask(this, this).execute();
    }

    /**
     * Binds the view fields; it has to run before showHospitalInfo, which writes to them.
     */
    final void initViews() {
        hospitalNameTv = (TextView) findViewById(R.id.hospitalhomepage_hospitalname);
        hospitalDataTv = (TextView) findViewById(R.id.hospitalhomepage_hospitaldata);
        hospitalData1Tv = (TextView) findViewById(R.id.hospitalhomepage_hospitaldata1);
        addressTv = (TextView) findViewById(R.id.hospitalhomepage_hospitaladdress);
        phoneTv = (TextView) findViewById(R.id.hospitalhomepage_hospitalphone);
        listView = (NoScrollListView) findViewById(R.id.hospitalhomepage_listView);
        patientNumTv = (TextView) findViewById(R.id.hospitalPatientNum);
        navigationLayout = (RelativeLayout) findViewById(R.id.hospitalhomepage_layout2);
        callLayout = (RelativeLayout) findViewById(R.id.hospitalhomepage_layout3);
    }

    /**
     * Sets the action bar label: 已关注 only when logged in with a non-empty send, and 关注 in every
     * other case, including when logged out.
     */
    final void updateCollectAction(String send) {
        if (stub.isLoggedIn()) {
            if ("".equals(send)) {
                ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                        getResources().getDrawable(R.drawable.ic_back),
                        "医院主页", "关注", null);
            } else {
                ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                        getResources().getDrawable(R.drawable.ic_back),
                        "医院主页", "已关注", null);
            }
        } else {
            ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                    getResources().getDrawable(R.drawable.ic_back),
                    "医院主页", "关注", null);
        }

    }

    /**
     * 网络请求数据调用时的方法
     */
    final void showHospitalInfo() {
        // Needs entity loaded and initViews done. The navigation and call rows only get click
        // listeners here, so they do nothing until this runs.
        hospitalNameTv.setText(entity.getName());
        hospitalDataTv.setText(getString(R.string.hospital_level, entity.getLevel()));
        hospitalData1Tv.setText("医院排名: " + entity.getAlias());
        addressTv.setText(entity.getAddress());
        phoneTv.setText(entity.getPhone());
        // Counts above 10000 are divided by 10000 and formatted with at most one decimal. For
        // example, 123456 gives 12.3万, while 10000 itself stays 10000 because the test is strictly
        // greater. An empty count shows 0.
        if ("".equals(entity.getPatientCount())) {
            patientNumTv.setText("0");
        } else {
            double num = Double.parseDouble(entity.getPatientCount());
            if (num > 10000) {
                DecimalFormat df = new DecimalFormat("#.#");
                patientNumTv.setText(df.format(num / 10000) + "万");
            } else {
                patientNumTv.setText(entity.getPatientCount());
            }
        }
        navigationLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        listView.setAdapter(new HospitalHomepageListAdapter(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_home_btn:
            finish();
            break;
        case R.id.actionbar_next_step:
            toggleFollow();
            break;
        case R.id.hospitalhomepage_layout2:
            // Navigation is refused with a toast only when both code and region are empty; either
            // one is enough to open it.
            if (entity.getCode().equals("") && entity.getRegion().equals("")) {
                ToastUtils.showToast(this, "本医院暂不支持导航功能");
            } else {
                startActivity(HospitalNavigationActivity.createIntent(this, entity));
            }
            break;
        case R.id.hospitalhomepage_layout3:
            showPhoneDialog();
            break;
        }
    }

    private void toggleFollow() {
        if (stub.isLoggedIn()) {
            // When logged in, an empty favId follows the hospital and any other value opens the
            // unfollow menu.
            if ("".equals(favId)) {
                followHospital();
            } else {
                showUnfollowMenu();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void showUnfollowMenu() {
        // Clicks go to a HospitalHomepageMenuClickListener built with this activity and the
        // window.
        PopupListWindow dialog = new PopupListWindow(this,
                new HospitalCancelMenuAdapter(this, this,
                        true));
        dialog.getListView().setOnItemClickListener(new HospitalHomepageMenuClickListener(this, dialog));
    }

    private void followHospital() {
        new FollowHomepageTask(this, this).execute();
    }

    /**
     * Starts UnfollowHomepageTask for this activity; package-visible and not called within this
     * file.
     */
    final void loadDetail() {
        new UnfollowHomepageTask(this, this).execute();
    }

    private void showPhoneDialog() {
        // Builds one call entry per comma-separated number, cutting each at the first 转 and
        // prefixing 拨打:. For example, A转B,C gives 拨打:A and 拨打:C. A null phone gives an empty menu,
        // which is still shown.
        ArrayList<String> menus = new ArrayList<String>();
        String phones = entity.getPhone();
        if (phones != null) {
            String[] menu = phones.split(",");
            for (String mm : menu) {
                if (mm.contains("转")) {
                    menus.add("拨打:" + mm.substring(0, mm.indexOf("转")));
                } else {
                    menus.add("拨打:" + mm);
                }
            }
        }
        HospitalPhoneAdapter adapter = new HospitalPhoneAdapter(this, this, menus);
        PopupListWindow dialog = new PopupListWindow(this, adapter);
        // The same menus list goes to the adapter and the click listener, so a clicked position
        // matches the entry shown.
        dialog.getListView().setOnItemClickListener(new PhoneCallClickListener(this, dialog, menus));
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

    /**
     * Confirming a popup that uses this activity as its PopupCallback opens the in-hospital
     * navigation screen for the hospital's website.
     */
    @Override
    public void sure() {
        startActivity(HospitalInnerNavigationActivity.createIntent(this, entity.getWebsite()));
    }

    @Override
    public void cancle() {}
}
