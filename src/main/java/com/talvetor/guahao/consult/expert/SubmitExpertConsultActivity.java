/*
 * Hosts the expert consult submission screen: it embeds the form fragment, validates the
 * fragment's query when the user taps submit, and starts ConsultSubmitTask. The task, or the
 * confirm dialog it may open, then leads to payment or to the consulting list; pendingEntity
 * carries the result across the payment screen, whose OK result under request code 1001 opens the
 * consulting list. Leaving by the home button or the back key asks for confirmation only when the
 * form holds text or images.
 */
package com.talvetor.guahao.consult.expert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.google.inject.Inject;
import com.talvetor.guahao.AppointmentPayChannelActivity;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.consult.before.ConsultQuery;
import com.talvetor.guahao.hospital.CityChoiceListener;
import com.talvetor.guahao.hospital.CityLocator;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.activity_expert_submit_consult)
public class SubmitExpertConsultActivity extends GuahaoSubActivity
        implements View.OnClickListener, CityChoiceListener {
    protected static final String KEY_DOCTORNAME
            = "com.talvetor.guahao.consult.expert.SubmitExpertConsultActivity.KEY_DOCTORNAME";
    protected static final String KEY_EXPERTID
            = "com.talvetor.guahao.consult.expert.SubmitExpertConsultActivity.KEY_EXPERTID";
    protected static final String KEY_PRICE
            = "com.talvetor.guahao.consult.expert.SubmitExpertConsultActivity.KEY_PRICE";
    private static final String KEY_HOSPITALID
            = "com.talvetor.guahao.consult.expert.SubmitExpertConsultActivity.KEY_HOSPITALID";
    private static final String KEY_PAY_TYPE
            = "com.talvetor.guahao.consult.expert.SubmitExpertConsultActivity.KEY_PAY_TYPE";
    /**
     * Every injected extra is marked required; createIntent supplies them.
     */
    @InjectExtra(value = KEY_EXPERTID, optional = false)
    private String expertId;
    @InjectExtra(value = KEY_DOCTORNAME, optional = false)
    private String doctorName;
    @InjectExtra(value = KEY_PRICE, optional = false)
    private int price;
    /**
     * Pay type 1 sends a remarked order to payment; other values go straight to the consulting
     * list.
     */
    @InjectExtra(value = KEY_PAY_TYPE, optional = false)
    int payType;
    /**
     * Consult result awaiting payment; set before payForConsult runs and read when the payment
     * screen returns.
     */
    BeforeConsultHistoryEntity pendingEntity;
    private SubmitExpertConsultFragment fragment;
    @Inject
    ServerApi mStub;
    private String areaName;

    /**
     * Builds the launch intent with the extras this activity injects on creation.
     */
    public static Intent createIntent(Context context, String expertId, String hospitalId, String doctorName,
                                      int price, int payType) {
        Intent intent = new Intent(context, SubmitExpertConsultActivity.class);
        intent.putExtra(KEY_EXPERTID, expertId);
        intent.putExtra(KEY_DOCTORNAME, doctorName);
        intent.putExtra(KEY_HOSPITALID, hospitalId);
        intent.putExtra(KEY_PRICE, price);
        intent.putExtra(KEY_PAY_TYPE, payType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // The activity keeps the fragment reference because clicks, key presses and activity
        // results are forwarded to it.
        initFragment();
        locateCity();
    }

    private void initActionBar() {
        Drawable drawable = getResources().getDrawable(R.drawable.back);
        Drawable submitDrawable = getResources().getDrawable(R.drawable.bg_submit_selector);
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), drawable, "咨询", "提问", submitDrawable);
    }

    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = new SubmitExpertConsultFragment();
        fragmentTransaction.replace(R.id.submit_expert_layout_father, fragment);
        fragmentTransaction.commit();
    }

    private void locateCity() {
        CityLocator locator = new CityLocator();
        // This activity is also the CityChoiceListener, so the located city comes back through
        // onCityChosen.
        locator.locate(this, this, mStub, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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

    /**
     * Returns quietly when getParams gives null, since the fragment has already shown its own
     * message. The description, read back through getDoctorName, must be at least 10 characters
     * after trimming and contain Chinese; e.g. an 11-letter Latin sentence and an 8-character
     * Chinese one both get the same toast. Any exception while building or checking the query
     * shows the age-error message instead.
     */
    private void submitConsult() {
        try {
            ConsultQuery consultQuery = null;
            consultQuery = fragment.getParams();
            if (consultQuery == null) {
                return;
            }
            // The expert id travels in the query through setConsultStatus.
            consultQuery.setConsultStatus(expertId);
            if (consultQuery.getDoctorName().equals("")) {
                ToastUtils.showToastRes(SubmitExpertConsultActivity.this, R.string.submit_consult_description_little);
                return;
            } else {
                if (consultQuery.getDoctorName().trim().length() < 10) {
                    ToastUtils.showToastRes(SubmitExpertConsultActivity.this, R.string.submit_consult_description_little);
                    return;
                }
                Boolean isHaveChinese = Validator.containsChinese(consultQuery.getDoctorName().trim());
                if (!isHaveChinese) {
                    ToastUtils.showToastRes(SubmitExpertConsultActivity.this, R.string.submit_consult_description_little);
                    return;
                }
            }
            new ConsultSubmitTask(this, consultQuery).execute();
        } catch (Exception e) {
            ToastUtils.showToastRes(this, R.string.submit_consult_age_error);
        }
    }

    /**
     * Finishes this screen after starting the list, so going back does not return to the submitted
     * form.
     */
    void openConsultingList(String consultId, BeforeConsultHistoryEntity entity) {
        Intent intent = ExpertConsultingListActivity.createIntent(this, consultId);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the payment channel screen with the entity's remark, the price and the doctor name;
     * the answer arrives in onActivityResult under request code 1001.
     */
    public void payForConsult(BeforeConsultHistoryEntity entity) {
        Intent intent = AppointmentPayChannelActivity.createExpertConsultIntent(this,
                entity.getRemark(), price, doctorName);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every result so the fragment can route contact and photo picks; the
        // fragment itself drops results that are not OK.
        fragment.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Relies on pendingEntity having been set by ConsultSubmitTask or
                    // ConsultDialogListener before payment started.
                    openConsultingList(pendingEntity.getConsultId(), pendingEntity);
                    finish();
            }
        }
    }

    @Override
    public void onCityChosen(CityEntity cityEntity) {
        areaName = cityEntity.getAreaName();
    }

    public void hidePhotoFragment() {
        fragment.hidePhotoFragment();
    }

    public void showPhotoFragment() {
        fragment.showPhotoFragment();
    }

    /**
     * Cancel only dismisses the dialog, leaving the user on the form.
     */
    void showConfirmDialog(BeforeConsultHistoryEntity entity) {
        AlertDialog dialog = new AlertDialog.Builder(this).
                setMessage(entity.getLastReply()).
                setPositiveButton("确定", new ConsultDialogListener(this, entity)).
                setNegativeButton("取消", null).
                create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super.onKeyDown, so the platform's own back
        // handling is not started and the exit check alone decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment.hasContext()) {
                showExitDialog();
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void showExitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(SubmitExpertConsultActivity.this).
                setMessage(getString(R.string.exit_consult)).
                setPositiveButton("确定", new ExitDialogListener(SubmitExpertConsultActivity.this)).setNegativeButton(
                "取消", null).
                create();
        dialog.show();
    }
}
