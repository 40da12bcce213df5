/*
 * Hosts FindDoctorFragment and drives a hospital, then department, then doctor pick through
 * activity results. Result 1 carries a scanned code that starts a doctor lookup task. Result 3
 * carries a chosen hospital, which is kept in the hospital field and opens the department list
 * under request 4. Result 4 carries the department, which opens the doctor list with the kept
 * hospital. The hospital field is written to and read back from the instance bundle, so the pick
 * survives recreation between the hospital and department steps.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.apkplug.b;
import com.google.inject.Inject;
import com.talvetor.guahao.fragment.FindDoctorFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import org.osgi.framework.BundleException;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_find_doctor)
public class FindDoctorActivity extends GuahaoSubActivity implements
        View.OnClickListener {
    /**
     * Bundle key for the hospital kept between the hospital and department results.
     */
    private final String stateKey = "com.talvetor.guahao.key";
    @Inject
    private ServerApi mStub;
    private HospitalBriefEntity hospital;

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hospital = (HospitalBriefEntity) savedInstanceState.get(stateKey);
        }
        initActionBar();
        initFragment();
    }

    private void initActionBar() {
        String title = getResources().getString(R.string.find_doctor_title);
        Drawable left = getResources().getDrawable(R.drawable.back);
        ActionBarHelper.setBackActionBar(this, getSupportActionBar(), left, title);

    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        fragment = new FindDoctorFragment();
        // replace swaps any fragment already in the container, such as one restored after
        // recreation, for a new FindDoctorFragment.
        ft.replace(R.id.activity_find_doctor_layout, fragment);
        ft.commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1 the stop call runs whatever the result code, and a BundleException from it
        // is only printed, so the result handling below still runs.
        if (requestCode == 1) {
            try {
                b.b(this).stop();
            } catch (BundleException e) {
                e.printStackTrace();
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The scanned text is read from the zxing.client.barcode extra and passed
                // unchanged to the lookup task.
                String bardcode = data.getStringExtra("zxing.client.barcode");
                searchByQrCode(bardcode);
            } else if (requestCode == 3) {
                hospital = (HospitalBriefEntity) data
                        .getSerializableExtra("com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY");
                // Kept in the field because the department result under request 4 carries only the
                // department.
                openDepartmentList(hospital);
            } else if (requestCode == 4) {
                Department dept = (Department) data
                        .getSerializableExtra("com.talvetor.plat.changzhou.extra.DEPARTMENT_ENTITY");
                openDoctorList(hospital, dept);
                // Cleared after use, so a later department result without a new hospital ends in
                // the toast in openDoctorList.
                hospital = null;
            }
        }
    }

    private void searchByQrCode(String data) {
        new DoctorDetailTask(this, this, data).execute();
    }

    private void openDepartmentList(HospitalBriefEntity hospital) {
        startActivityForResult(DeptListActivity.createIntent(hospital, true), 4);
    }

    private void openDoctorList(HospitalBriefEntity hospital, Department dept) {
        // A null hospital, such as a department result with no kept hospital, only shows a toast
        // asking the user to search again.
        if (hospital == null) {
            ToastUtils.showToast(this, "选择的医院信息丢失,请重新查找。");
            return;
        }
        startActivity(DoctListActivity.createIntent(hospital, dept));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when set; a restore without the key leaves hospital null, since Bundle.get
        // returns null for a missing key.
        if (hospital != null) {
            outState.putSerializable(stateKey, hospital);
        }
    }
}
