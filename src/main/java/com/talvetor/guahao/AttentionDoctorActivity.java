/*
 * Hosts the followed-doctors fragment under a custom action bar and turns the results of the
 * screens it starts into the next step. A request 3 result carries a hospital. The hospital is
 * kept in the hospital field and passed to the department list, which is started as request 4. The
 * department that comes back with request 4 is paired with that hospital to open the doctor list.
 * A request 1 result carries the text of a scanned code, which DoctorDetailCallback resolves. The
 * hospital is saved and restored with the instance state so it survives between requests 3 and 4.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.apkplug.b;
import com.talvetor.guahao.fragment.AttentionDoctorFragment;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.validation.PopupSelector;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleException;

import roboguice.inject.ContentView;

/**
 * 关注的医生：承载 AttentionDoctorFragment。片段里的"按科室找"(3)、"扫一扫"(1) 的结果回到本页，
 * 依次打开科室列表(4)、医生列表，或按扫到的二维码打开医生主页。
 */
@ContentView(R.layout.activity_attention_doctor)
public class AttentionDoctorActivity extends GuahaoSubActivity implements View.OnClickListener {

    /**
     * Bundle key that keeps the chosen hospital across recreation between requests 3 and 4.
     */
    private static final String KEY_HOSPITAL = "com.talvetor.guahao.key";

    /**
     * Set by a request 3 result and cleared once a successful request 4 result is handled; a
     * cancelled department pick returns early and leaves it set.
     */
    private HospitalBriefEntity hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back), "关注的医生", "更多", null);
        View customView = getSupportActionBar().getCustomView();
        customView.findViewById(R.id.actionbar_home_btn).setOnClickListener(this);
        // Both buttons are dispatched by onClick below: home closes the screen and the right-hand
        // "更多" button opens the selector.
        customView.findViewById(R.id.actionbar_next_step).setOnClickListener(this);

        // Restoring the hospital here lets a request 4 result that arrives after recreation still
        // find it.
        if (savedInstanceState != null) {
            hospital = (HospitalBriefEntity) savedInstanceState.getSerializable(KEY_HOSPITAL);
        } else {
            // A restored activity gets its fragment back from the fragment manager.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.activity_attention_doctor_layout, new AttentionDoctorFragment());
            ft.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                List<String> names = new ArrayList<String>();
                names.add("找医生");
                // A selector with a single entry; the choice is handled by
                // AttentionDoctorCallback, which is given this activity.
                new PopupSelector(this, names, 1, null, new AttentionDoctorCallback(this)).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner bundle is stopped for any result of request 1, a cancel included.
        if (requestCode == 1) {
            // A BundleException is only printed; the result is still handled below.
            try {
                b.b(this).stop();
            } catch (BundleException e) {
                e.printStackTrace();
            }
        }
        // Cancelled results stop here, after the stop call above, so a cancelled request 4 keeps
        // hospital set.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            new DoctorDetailCallback(this, this, data.getStringExtra("zxing.client.barcode")).execute();
        } else if (requestCode == 3) {
            hospital = (HospitalBriefEntity) data
                    .getSerializableExtra("com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY");
            // Its result comes back to this method as request 4.
            startActivityForResult(DeptListActivity.createIntent(hospital, true), 4);
        } else if (requestCode == 4) {
            Department dept = (Department) data
                    .getSerializableExtra("com.talvetor.plat.changzhou.extra.DEPARTMENT_ENTITY");
            // hospital is null when request 4 returns without an earlier request 3 having stored
            // one, in this instance or in a restored one; a toast asks the user to search again.
            if (hospital == null) {
                ToastUtils.showToast(this, "选择的医院信息丢失,请重新查找。");
            } else {
                startActivity(DoctListActivity.createIntent(hospital, dept));
            }
            // Cleared in both branches so a later department result cannot pair with an old
            // hospital.
            hospital = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when set; onCreate then reads null for the missing key.
        if (hospital != null) {
            outState.putSerializable(KEY_HOSPITAL, hospital);
        }
    }
}
