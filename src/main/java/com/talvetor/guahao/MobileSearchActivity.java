/*
 * Lets the user type an account number and search for a doctor by it. Pressing Enter in the edit
 * text runs a length check and then a FindDoctorTask, whose SearchResultListener is given this
 * activity. startDoctorHome turns a FindDoctorEntity into a DoctorHomeActivity intent and starts
 * it.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.entity.FindDoctorEntity;
import com.talvetor.guahao.upload.FindDoctorTask;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 告诉医生账号搜索
 */
@ContentView(R.layout.activity_mobile_search)
public class MobileSearchActivity extends GuahaoSubActivity implements View.OnClickListener, View.OnKeyListener {

    @InjectView(R.id.mobile_find_doctor_et)
    private EditText mobileFindDoctorEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initListeners();
        // Focus goes to the search field at once, so typing starts there.
        mobileFindDoctorEt.requestFocus();
    }

    private void initActionBar() {
        String title = getResources().getString(R.string.find_doctor_title);
        Drawable dr = getResources().getDrawable(R.drawable.back);
        ActionBarHelper.setBackActionBar(this, getSupportActionBar(), dr, title);
    }

    private void initListeners() {
        mobileFindDoctorEt.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter triggers, so one press searches once, and returning true
        // consumes it. Other keys return false and reach the field as usual.
        if ((v.getId() == R.id.mobile_find_doctor_et) && (keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            //向服务端发送请求进行账号搜索
            searchByMobile();
            return true;
        }
        return false;
    }

    private void searchByMobile() {
        String mobile = mobileFindDoctorEt.getEditableText().toString().trim();
        // The trimmed text needs at least 11 characters. A 10-character entry shows a toast and
        // sends nothing, and longer text is not capped here.
        if (mobile.length() < 11) {
            ToastUtils.showToastRes(this, R.string.mobile_search_tosat);
            return;
        }
        FindDoctorTask task = new FindDoctorTask(this, mobile, new SearchResultListener(this));
        task.execute();
    }

    /**
     * Builds the doctor home intent from the entity's area as the hospital and its keyword as the
     * department, with null as the third argument.
     */
    void startDoctorHome(FindDoctorEntity holder) {
        String hospital = holder.getArea();
        String department = holder.getKeyword();
        Intent intent = DoctorHomeActivity.createIntentForHospitalExpert(hospital, department, null);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // actionbar_home_btn closes the screen; other ids are ignored.
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
