/*
 * Hosts SubmitConsultFragment for writing a new consultation and submits it from the custom action
 * bar. onCreate sets up the bar, installs the fragment and starts city location; the location
 * callback stores the area name that is later attached to the query. The next-step button checks
 * the description and runs SubmitConsultTask, which calls startConsultingList on success. The home
 * button and the back key show a confirmation through ExitDialogListener when the form has
 * content, and otherwise finish at once.
 */
package com.talvetor.guahao.consult.before;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.hospital.CityChoiceListener;
import com.talvetor.guahao.hospital.CityLocator;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import android.support.v4.app.FragmentTransaction;

import roboguice.inject.ContentView;

/**
 * 提交咨询页
 */
@ContentView(R.layout.activity_submit_consult)
public class SubmitConsultActivity extends GuahaoSubActivity implements
        View.OnClickListener, CityChoiceListener {

    @Inject
    ServerApi mStub;

    private String submitKey = "key_submit_consult";
    /**
     * Set only by onCityChosen, so it is still null if no city has been reported when the user
     * submits.
     */
    private String areaName;

    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, SubmitConsultActivity.class);
    }

    /**
     * Created in initFragment during onCreate. onClick, onKeyUp and the photo methods use it
     * directly, so they rely on onCreate having run.
     */
    private SubmitConsultFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initFragment();
        locateCity();

    }

    private void initActionBar() {
        Drawable drawable = getResources().getDrawable(R.drawable.back);
        Drawable backDrawable = getResources().getDrawable(R.drawable.bg_submit_selector);
        ActionBarHelper.setCustomActionBar(this, this.getSupportActionBar(), drawable, "咨询",
                "提问", backDrawable);
    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new SubmitConsultFragment();
        transaction.replace(R.id.submit_layout_father, fragment);
        transaction.commit();
    }

    private void locateCity() {
        CityLocator locator = new CityLocator();
        locator.locate(this, this, mStub, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                if (fragment.hasContext()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.actionbar_next_step:
                submitConsult();
                break;
        }
    }

    private void submitConsult() {
        try {
            // getParams parses the age field with Integer.parseInt, so an empty or non-numeric age
            // throws and reaches the catch below, which shows the age-error toast.
            ConsultQuery query = fragment.getParams();
            query.setDepartment(areaName);

            // The description travels in the query's doctorName. It is rejected when empty,
            // shorter than 10 characters after trimming, or free of Chinese characters according
            // to Validator.containsChinese, and all three cases show the same toast. For example,
            // "头疼" has 2 characters and fails the length check.
            if ("".equals(query.getDoctorName())) {
                ToastUtils.showToastRes(this, R.string.submit_consult_description_little);
            } else if (query.getDoctorName().trim().length() < 10) {
                ToastUtils.showToastRes(this, R.string.submit_consult_description_little);
            } else if (!Validator.containsChinese(query.getDoctorName().trim())) {
                ToastUtils.showToastRes(this, R.string.submit_consult_description_little);
            } else {
                new SubmitConsultTask(this, query).execute();
            }
        } catch (Exception e) {
            ToastUtils.showToastRes(this, R.string.submit_consult_age_error);
        }
    }

    /**
     * Called by SubmitConsultTask on success. It opens the new consult's chat with status 2 and
     * finishes this screen, so back does not return to the filled form.
     */
    void startConsultingList(String consultId, BeforeConsultHistoryEntity entity) {
        startActivity(BeforeConsultingListActivity.createIntent(this, consultId, "咨询详情", 2, entity));
        finish();
    }

    @Override
    public void onCityChosen(CityEntity city) {
        areaName = city.getAreaName();
    }

    public void hidePhotoFragment() {
        fragment.hidePhotoFragment();
    }

    public void showPhotoFragment() {
        fragment.showPhotoFragment();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // BACK is handled here without calling super, so the default onKeyUp back handling does
        // not also finish the activity while the exit dialog is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment.hasContext()) {
                showExitDialog();
            } else {
                finish();
            }
            return false;
        } else
            return super.onKeyUp(keyCode, event);
    }

    private void showExitDialog() {
        // The cancel button has no listener, so it only dismisses the dialog and the form stays as
        // it was.
        new AlertDialog.Builder(this).setMessage(getString(R.string.exit_consult))
                .setPositiveButton("确定", new ExitDialogListener(this))
                .setNegativeButton("取消", null).create().show();
    }
}
