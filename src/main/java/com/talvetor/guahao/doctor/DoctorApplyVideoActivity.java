/*
 * Collects a video-consultation request for one doctor schedule: the patient contact, a disease
 * name and description, optional photos and agreement consent, then submits and, when the schedule
 * is paid, routes to payment. The first schedule entry sets the duration, the fee and whether
 * payment is needed, which decides the fee text, the button label and the path after submit. The
 * submit button runs validateInput, then DoctorDetailTask with the schedule date and time and a
 * DoctorApplyCallback. startUpload and proceedAfterSubmit are package-visible and are not called
 * inside this class. Paid requests return from the payment screen under request code 21 before
 * goToSuccess, and free ones go there directly.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.AppointmentPayChannelActivity;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.hospital.CityChoiceListener;
import com.talvetor.guahao.hospital.CityLocator;
import com.talvetor.guahao.me.contact.ContactSelectListener;
import com.talvetor.guahao.me.contact.ContactSelectionHandler;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.LoadingDialog;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.video.VideoApplySuccessActivity;
import com.talvetor.guahao.video.VideoScheduleEntity;
import com.talvetor.guahao.view.DiseaseAutoCompleteTextView;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.doctor_favorite_apply_video)
public class DoctorApplyVideoActivity extends GuahaoSubActivity implements View.OnClickListener,
        CityChoiceListener, ContactSelectListener {

    /**
     * Static, so one flag is shared by every instance of this screen. It is set true in
     * startUpload and cleared in onCreate, onDestroy, goToSuccess and on payment failure; nothing
     * in this class reads it.
     */
    public static boolean submitting = false;

    /**
     * Created anew by each showContactPicker call and kept so onActivityResult can forward results
     * to the current picker.
     */
    private ContactSelectionHandler contactSelector;

    @InjectExtra("DoctorApplyVideoActivity.VideoScheduleEntity")
    VideoScheduleEntity scheduleEntity;

    @InjectView(R.id.doctor_name)
    private TextView doctorName;

    @InjectView(R.id.doctor_fee)
    private TextView doctorFee;

    @InjectView(R.id.textName)
    TextView nameText;

    @InjectView(R.id.itemNameLayout)
    private View itemNameLayout;

    @InjectView(R.id.editDiseaseName)
    private DiseaseAutoCompleteTextView diseaseName;

    @InjectView(R.id.submit_diease_description)
    private EditText diseaseDescription;

    @InjectView(R.id.upload_img_btn)
    private View uploadImgBtn;

    @InjectView(R.id.framePictureContainer)
    private View pictureContainer;

    @InjectView(R.id.agreement_checkbox)
    private CheckBox agreementCheckbox;

    @InjectView(R.id.agreement_url)
    private View agreementUrl;


    @InjectView(R.id.video_submite_btn)
    private Button submitButton;

    private PhotoSelectFragment photoSelectFragment;

    private boolean enabled = true;
    ContactEntity currentContact;

    String description;
    String diseaseTitle;

    /**
     * Filled by onCityChosen once the city lookup started in onCreate reports back.
     */
    String areaName;

    /**
     * -1 and null mean no consultation or order yet; both are saved and restored across
     * re-creation and read by goToSuccess and proceedAfterSubmit.
     */
    long consultId = -1;
    String orderNo = null;
    private int fee = 0;
    /**
     * Decides both the wording in initView and the payment-or-success branch in
     * proceedAfterSubmit.
     */
    private boolean chargeable = false;

    @Inject
    ServerApi mStub;

    public static Intent createIntent(Context context,
                                      VideoScheduleEntity scheduleEntity) {
        return new Intent(context, DoctorApplyVideoActivity.class)
                .putExtra("DoctorApplyVideoActivity.VideoScheduleEntity",
                        scheduleEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is static and may still be set from an earlier instance, so each new screen
        // starts cleared.
        submitting = false;
        initActionBar();
        initView(savedInstanceState);
        new ContactLoadTask(this, this).execute();
        //执行定位，获取用户所在城市
        loadDoctorInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        submitting = false;
    }

    protected void initActionBar() {
        Resources res = getResources();
        Drawable drawable = res.getDrawable(R.drawable.back);

        String title = "视频咨询";

        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), drawable, title, "", null);
    }

    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the state written by onSaveInstanceState; the keys must stay identical
            // between the two methods.
            ArrayList imgs = (ArrayList) savedInstanceState.getSerializable("photo-select-imgs");
            photoSelectFragment = new PhotoSelectFragment(imgs, false);
            description = savedInstanceState.getString("disease_information");
            diseaseTitle = savedInstanceState.getString("disease_title");
            // Saved through putSerializable as a boxed long, which getLong reads back, with -1
            // when it is missing.
            consultId = savedInstanceState.getLong("consult_id", -1);
            orderNo = savedInstanceState.getString("order_no");
            diseaseName.setText(diseaseTitle);
            currentContact = (ContactEntity) savedInstanceState
                    .getSerializable("contact_information");

        } else {
            photoSelectFragment = new PhotoSelectFragment();
        }
        // replace puts a single photo fragment in the container, whether it was restored or new.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framePictureContainer, photoSelectFragment).commit();

        diseaseName.setServerApi(mStub);
        doctorName.setText(scheduleEntity.getDoctorName());
        int duration = 0;
        // Any failure leaves the defaults: an empty schedules list throws at get(0) before fee or
        // chargeable is set, so duration 0, fee 0 and chargeable false, and the free wording is
        // shown.
        try {
            duration = scheduleEntity.getSchedules().get(0).getRank();
            fee = scheduleEntity.getSchedules().get(0).getTotal();
            // Paid only when getRemaining returns exactly 1; any other value is treated as free.
            chargeable = scheduleEntity.getSchedules().get(0).getRemaining() == 1;
        } catch (Exception e) {

        }
        // The paid wording follows the charge flag alone, as proceedAfterSubmit does; otherwise the
        // free wording and the "submit" label are shown.
        if (chargeable) {
            // The fee int is turned into a string by concatenation before StringUtils.fenToYuan
            // converts it for display.
            doctorFee.setText(StringUtils.fenToYuan("" + fee) + "元/最长" + duration + "分钟");
            submitButton.setText("下一步：选择支付方式");
        } else {
            doctorFee.setText("免费义诊");
            submitButton.setText("提交");
        }

        itemNameLayout.setOnClickListener(this);
        uploadImgBtn.setOnClickListener(this);
        agreementUrl.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemNameLayout:
                showContactPicker();
                break;
            case R.id.upload_img_btn:
                if (photoSelectFragment != null)
                    photoSelectFragment.startLoadImg();
                break;
            case R.id.agreement_url:
                // openAgreement opens the agreement web page.
                openAgreement();
                break;
            case R.id.video_submite_btn:
                submitApply();
                break;
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void openAgreement() {
        startActivity(WebShareAcvtiity.makeIntent(this, "http://embed.clinic.example/agreement/zixun", false, 0));
    }

    /**
     * Returns the first contact whose isDefault is true, or null when the list is empty or none is
     * flagged. Exceptions from mStub.getContacts propagate to the caller, and a null list would
     * throw NullPointerException in the loop.
     */
    final ContactEntity loadDefaultContact() throws
            OperationFailedException, JSONException {
        ContactEntity conatactEntity = null;
        List<ContactEntity> contacts = mStub.getContacts();
        for (ContactEntity entity : contacts) {
            if (entity.isDefault()) {
                conatactEntity = entity;
                break;
            }
        }
        return conatactEntity;
    }

    private void submitApply() {
        if (validateInput()) {
            try {
                // A missing first schedule, or any other exception here, shows a dialog whose
                // button is handled by FinishDialogClickListener instead of starting the task.
                long time = scheduleEntity.getSchedules().get(0).getTime();
                new DoctorDetailTask(this, scheduleEntity.getDate(),
                        time, new DoctorApplyCallback(this)).execute();
            } catch (Exception e) {
                showDialog("排班出错，重新购买！");
            }
        }
    }

    /**
     * The flag is raised before VideoApplyTask starts; the images come from the photo fragment at
     * this moment, so photos added later are not sent.
     */
    final void startUpload() {
        submitting = true;
        new VideoApplyTask(this, this, photoSelectFragment.getImgs()).execute();
    }

    private void showContactPicker() {
        contactSelector = new ContactSelectionHandler(this, mStub, true, this);
        contactSelector.loadContacts();
    }

    @Override
    public void onContactSeleted(final ContactEntity contact, boolean isCanceled, String tag) {
        // A null contact, for example after cancelling, keeps the previous selection and its
        // displayed name.
        if (contact != null) {
            currentContact = contact;
            nameText.setText(contact.getName());
        }
    }

    public void showUploadButton() {
        uploadImgBtn.setVisibility(View.VISIBLE);
        pictureContainer.setVisibility(View.GONE);
    }

    public void showPictureContainer() {
        uploadImgBtn.setVisibility(View.GONE);
        pictureContainer.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the trimmed text the user typed, not the fields last set by validateInput.
        outState.putString("disease_title", diseaseName.getEditableText().toString()
                .trim());
        outState.putString("disease_information", diseaseDescription
                .getEditableText().toString().trim());
        outState.putSerializable("photo-select-imgs", photoSelectFragment.getImgs());
        outState.putSerializable("contact_information", currentContact);
        outState.putSerializable("consult_id", consultId);
        outState.putString("order_no", orderNo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks run in order and stop at the first failure: agreement, contact, a non-empty
     * description, then at least 10 characters including Chinese. For example, a 2-character
     * description fails the length test, and 12 Latin letters fail the Chinese test. The disease
     * title is read only after all checks pass and may be empty.
     */
    private boolean validateInput() {
        if (!agreementCheckbox.isChecked()) {
            ToastUtils.showToast(this,
                    "请先同意协议");
            return false;
        }

        if (currentContact == null) {
            ToastUtils.showToast(this,
                    "请选择就诊人");
            return false;
        }

        description = diseaseDescription.getEditableText().toString()
                .trim();
        if (description.length() <= 0) {
            ToastUtils.showToast(this,
                    "请填写疾病描述");
            return false;
        }
        if (description.length() < 10
                || !Validator.containsChinese(description)) {
            ToastUtils.showToastRes(this,
                    R.string.submit_consult_description_little);
            return false;
        }
        diseaseTitle = diseaseName.getEditableText().toString().trim();

        return true;
    }

    /**
     * Paid requests open the payment-channel screen with the order number and fee under request
     * code 21; free ones go straight to the success screen.
     */
    final void proceedAfterSubmit() {
        if (chargeable) {
            startActivityForResult(AppointmentPayChannelActivity.createVideoConsultIntent(this,
                    orderNo, fee, scheduleEntity.getDoctorName()), 21);
        } else {
            goToSuccess();
        }

    }

    /**
     * Clears the submitting flag and finishes, so back navigation from the success screen skips
     * this form.
     */
    private void goToSuccess() {
        startActivity(VideoApplySuccessActivity.newIntent(this, consultId, chargeable));
        submitting = false;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (contactSelector != null) {
            // Every result is forwarded first, so a contact-picker result and the payment result
            // can each find their handler.
            contactSelector.onActivityResult(requestCode, resultCode, data);
        }
        // The payment result (request code 21) leads to the success screen, or to a retry prompt.
        if (requestCode == 21) {
            if (resultCode == RESULT_OK) {
                goToSuccess();
            } else {
                // A cancelled or failed payment clears the flag so the user can submit again; the
                // dialog's button goes to FinishDialogClickListener.
                showDialog("支付失败，请重新购买！");
                submitting = false;
            }
        }
    }

    void showDialog(String message) {
        LoadingDialog.showConfirmDialog(this, null,
                message, "确定", new FinishDialogClickListener(this));
    }

    /**
     * Despite its name, this starts only the city lookup; the activity passes itself to the
     * locator, and the chosen city comes back through onCityChosen.
     */
    private void loadDoctorInfo() {
        CityLocator locator = new CityLocator();
        locator.locate(this, this, mStub, false);
    }

    @Override
    public void onCityChosen(CityEntity city) {
        // A null city would throw NullPointerException here.
        areaName = city.getAreaName();
    }
}
