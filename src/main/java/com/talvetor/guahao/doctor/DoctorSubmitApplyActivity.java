package com.talvetor.guahao.doctor;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.DoctorFavriteReq;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.DiseaseAutoCompleteTextView;
import com.talvetor.plat.changzhou.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 申请成为医生患者的界面
 */
@ContentView(R.layout.doctor_submit_apply)
public class DoctorSubmitApplyActivity extends GuahaoSubActivity implements
        View.OnClickListener {

    @InjectExtra(value = "doctor_information")
    private DoctorHomePageEntity doctorEntity;

    @InjectExtra(value = "contact_information")
    protected ContactEntity contactEntity;

    @InjectView(R.id.textDate)
    private TextView dateText;

    @InjectView(R.id.editDiseaseName)
    private DiseaseAutoCompleteTextView diseaseEdit;

    @InjectView(R.id.itemDateTime)
    private View dateItemView;

    @InjectView(R.id.textCaption)
    private TextView captionText;

    @InjectView(R.id.upload_img_btn)
    private View uploadButton;

    @InjectView(R.id.framePictureContainer)
    private View pictureContainer;

    /**
     * 图片选择界面
     */
    private PhotoSelectFragment photoFragment;

    @Inject
    ServerApi mStub;

    public static Intent createIntent(Context context,
            DoctorHomePageEntity entity,ContactEntity contactEntity) {
        return new Intent(context, DoctorSubmitApplyActivity.class).putExtra(
                "doctor_information", entity).putExtra("contact_information", contactEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initContent(savedInstanceState);
    }

    /**
     * 初始化ActionBar
     */
    protected void initActionBar() {
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.back),
                "申请成为患者", "完成", null);
    }

    /**
     * Restores the photo list, chosen date and disease text saved by onSaveInstanceState. It then
     * places the photo fragment and wires the clicks.
     */
    protected void initContent(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            ArrayList<String> imgs = (ArrayList<String>) savedInstanceState
                    .getSerializable("photo-select-imgs");
            photoFragment = new PhotoSelectFragment(imgs, false);

            // This overwrites the field initializer's "now", so it must run before updateDateText.
            // On a fresh start the date label is not filled here.
            calendar = (Calendar) savedInstanceState.getSerializable("Calendar");
            diseaseEdit.setText(savedInstanceState.getString("Disease"));

            updateDateText();
        } else {
            photoFragment = new PhotoSelectFragment();
        }

        // replace, not add, so a recreated activity swaps in the new fragment rather than stacking
        // a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framePictureContainer, photoFragment).commit();

        captionText.setText(getResources().getString(
                R.string.doctor_favrite_apply_caption_fmt,
                doctorEntity.getDoctorName()));

        diseaseEdit.setServerApi(mStub);

        dateItemView.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    private Calendar calendar = Calendar.getInstance();

    @SuppressLint("SimpleDateFormat")
    final void updateDateText() {
        Calendar cal = this.calendar;
        // Display form, with month and day zero-padded to two digits. formatDate sends the same
        // date to the server as yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        dateText.setText(sdf.format(cal.getTime()));
    }

    /**
     * Opens a date picker seeded from the shared Calendar. DoctorApplyDateListener receives that same
     * Calendar object, which formatDate and onSaveInstanceState read. Calendar.MONTH is
     * zero-based, as DatePickerDialog expects, so it passes straight through.
     */
    private void showDatePicker() {
        Calendar cal = this.calendar;
        DatePickerDialog dlg = new DatePickerDialog(this,
                new DoctorApplyDateListener(this, cal), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        dlg.show();
    }


    /**
     * 链接服务器申请名单
     */
    private void submitApply() {
        // A validation failure only shows its message as a toast, and no upload task starts.
        try {
            DoctorFavriteReq req = buildRequest();
            new UploadApplyTask(this, this, photoFragment.getImgs(), req)
                    .execute();
        } catch (OperationFailedException ex) {
            ToastUtils.showToast(this, ex.getMessage());
        }
    }

    private DoctorFavriteReq buildRequest() throws OperationFailedException {
        
        if (contactEntity == null) {
            throw new OperationFailedException("请选择就诊人");
        }

        // The text is trimmed, so input of only spaces counts as empty and is rejected below.
        String disease = diseaseEdit.getEditableText().toString().trim();

        if (disease.length() <= 0) {
            throw new OperationFailedException("疾病不可以为空");
        }

        DoctorFavriteReq req = new DoctorFavriteReq();

        req.setClinicDate(formatDate());
        req.setDisease(disease);
        req.setDoctorUserId(doctorEntity.getDoctorId());
        req.setPatientId(contactEntity.getContactId());
        return req;
    }

    private String formatDate() {
        Calendar cal = this.calendar;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemDateTime:
                showDatePicker();
                break;

            case R.id.actionbar_next_step:
                submitApply();
                break;

            case R.id.actionbar_home_btn:
                finish();
                break;

            case R.id.upload_img_btn:

                if (photoFragment != null) {
                    photoFragment.startLoadImg();
                }

                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must stay in step with the ones read in initContent.
        outState.putSerializable("photo-select-imgs", photoFragment.getImgs());
        outState.putSerializable("Calendar", calendar);
        outState.putString("Disease", diseaseEdit.getEditableText().toString());
        super.onSaveInstanceState(outState);
    }

    // 显示上传按钮，隐藏图片区域
    public void showUploadButton() {
        uploadButton.setVisibility(View.VISIBLE);
        pictureContainer.setVisibility(View.GONE);
    }

    // 隐藏上传按钮，显示图片区域
    public void showPictureContainer() {
        uploadButton.setVisibility(View.GONE);
        pictureContainer.setVisibility(View.VISIBLE);
    }
}
