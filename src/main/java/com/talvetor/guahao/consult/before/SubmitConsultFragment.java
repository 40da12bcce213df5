/*
 * Holds the consultation form: a department picker, age, sex, a description, and a nested
 * PhotoSelectFragment for attached images. onViewCreated installs the photo fragment, restoring
 * its image list after recreation, wires the click handlers, and starts DefaultContactTask and
 * DepartmentLoadTask. currentDepartId, lastView and the department views are package-visible and
 * are updated by DepartmentClickListener. getParams packs all of this into a ConsultQuery when the
 * activity submits. hasContext tells the activity whether leaving needs confirmation.
 */
package com.talvetor.guahao.consult.before;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import roboguice.inject.InjectView;

import android.support.v4.app.FragmentTransaction;

/**
 * 提交咨询fragment
 */
public class SubmitConsultFragment extends RoboSherlockFragment implements View.OnClickListener {

    /**
     * 基本信息
     */
    @InjectView(R.id.consult_dept)
    TextView consultDept;//科室
    @InjectView(R.id.consult_dept_btn)
    private ImageView consultDeptBtn;//科室展开按钮
    @InjectView(R.id.consult_dept_layout)
    private View consultDeptLayout;//科室选择
    @InjectView(R.id.dept_popwindow)
    private View deptPopwindow;//科室展开
    @InjectView(R.id.submit_patient_info_age)
    EditText ageEt;//年龄
    @InjectView(R.id.sex_men)
    private View mMenLayout;//男
    @InjectView(R.id.sex_text_men)
    private TextView mMenText;//男
    @InjectView(R.id.sex_img_men)
    private ImageView mMenImg;//男
    @InjectView(R.id.sex_women)
    private View mWomenLayout;//女
    @InjectView(R.id.sex_text_women)
    private TextView mWomenText;//女
    @InjectView(R.id.sex_img_women)
    private ImageView mWomenImg;//女

    /**
     * 补充信息
     */
    @InjectView(R.id.upload_img_btn)
    private View mUploadImgBtn;  //点击上传图片的按钮
    @InjectView(R.id.framePictureContainer)
    private View mPhotoLayout;//点击出现的图片
    @InjectView(R.id.submit_diease_description)
    private EditText descriptionEt;//疾病描述
    @InjectView(R.id.flow_layout)
    LinearLayout flowLayout;//流式布局
    @InjectView(R.id.form_context)
    private View formContext;
    /**
     * Created in onViewCreated. onSaveInstanceState, getParams and hasContext use it directly, so
     * they must run after the view exists.
     */
    private PhotoSelectFragment mPhotoSelectFragment;//选图

    public static final int PREVIEW_IMAGE_ACTIVITY = 0;
    public static final int POPUP_PHOTO_ACTIVITY = 1;
    public static final int REQ_CODE_LOGIN_GET = 3;//登录

    @Inject
    private Application application;

    public ContactEntity mContact;

    /**
     * Id of the department last tapped, set by DepartmentClickListener. It stays empty when none
     * is chosen and is sent as the query's doctorTitle.
     */
    public String currentDepartId = "";
    /**
     * The department tag currently highlighted; DepartmentClickListener resets its style when a
     * different tag is tapped.
     */
    public View lastView;
    /**
     * Stays 3 until a sex is tapped. changeSexImgBg shows both options unselected for 3, and the
     * value is sent unchanged as the query's pageIndex.
     */
    int sex = 3;
    /**
     * Whether the department dropdown is shown; only openDeptLayout changes it.
     */
    private boolean deptOpenFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.submit_consult_fragment, null, false);
        return view;
    }

    private static final String KEY_PHOTO_SELECT_IMGS = "photo-select-imgs";

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the selected image paths so that onViewCreated can rebuild the photo fragment with
        // them after recreation.
        bundle.putSerializable(KEY_PHOTO_SELECT_IMGS, mPhotoSelectFragment.getImgs());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation, a new PhotoSelectFragment is built from the saved paths (with false as
        // the second argument), so the selected images survive rotation.
        if (savedInstanceState != null) {
            ArrayList<String> imgs = (ArrayList<String>) savedInstanceState
                    .getSerializable(KEY_PHOTO_SELECT_IMGS);
            mPhotoSelectFragment = new PhotoSelectFragment(imgs, false);
        } else {
            mPhotoSelectFragment = new PhotoSelectFragment();
        }

        // replace, rather than add, keeps a recreated view from stacking a second photo fragment
        // in the container.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.framePictureContainer, mPhotoSelectFragment);
        transaction.commit();

        mMenLayout.setOnClickListener(this);
        mWomenLayout.setOnClickListener(this);
        mUploadImgBtn.setOnClickListener(this);
        consultDeptLayout.setOnClickListener(this);
        descriptionEt.requestFocus();
        GuahaoApplication app = (GuahaoApplication) application;
        // Both tasks start on every view creation, including after recreation.
        new DefaultContactTask(this, getActivity()).execute();
        new DepartmentLoadTask(this, getActivity()).execute();
    }

    /**
     * Packs the form using ConsultQuery's setters as they stand: age into totalCount, sex into
     * pageIndex, the comma-joined image paths into hospitalName, phoneMobile into startDate, the
     * description into doctorName, patientId into patientName, patientName into endDate, and
     * currentDepartId into doctorTitle. Integer.parseInt throws on an empty or non-numeric age,
     * and SubmitConsultActivity catches that.
     */
    public ConsultQuery getParams() {
        String Description = formatImages(mPhotoSelectFragment.getImgs());
        ConsultQuery query = new ConsultQuery();
        query.setTotalCount(Integer.parseInt(ageEt.getText().toString()));
        query.setPageIndex(sex);
        query.setHospitalName(Description);
        query.setStartDate(phoneMobile);
        query.setDoctorName(descriptionEt.getText().toString());
        query.setPatientName(patientId);
        query.setEndDate(patientName);
        query.setDoctorTitle(currentDepartId);
        return query;
    }

    /**
     * patientId, patientName and phoneMobile are never assigned in this class, so they stay null
     * unless set from elsewhere in the package.
     */
    String patientId;
    String patientName;
    String phoneMobile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are passed on, and results for REQ_CODE_LOGIN_GET are held back;
        // every other request code goes to the photo fragment.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != REQ_CODE_LOGIN_GET)
                mPhotoSelectFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 图片格式化，以逗号连接
     */
    private String formatImages(List<String> images) {
        // Joins the paths with commas and no trailing separator. For example, [a.jpg, b.jpg] gives
        // "a.jpg,b.jpg", one image gives just its path, and a null or empty list gives "".
        if (images == null) {
            return "";
        } else {
            StringBuffer sBuf = new StringBuffer();
            for (int i = 0; i < images.size(); i++) {
                sBuf.append(images.get(i));
                if (i != images.size() - 1) {
                    sBuf.append(",");
                }
            }
            return sBuf.toString();
        }
    }

    @Inject
    ServerApi mStub;

    /**
     * Calls mStub.getContacts() on the calling thread and returns the first contact whose
     * isDefault() is true, or null when none is. Server and JSON errors propagate as the declared
     * exceptions.
     */
    final ContactEntity getDefaultContact() throws OperationFailedException,
            JSONException {
        List<ContactEntity> contacts = mStub.getContacts();
        for (ContactEntity contact : contacts) {
            if (contact.isDefault()) {
                return contact;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_img_btn:
                // The photo fragment exists only after onViewCreated has run, so a click before
                // that does nothing.
                if (mPhotoSelectFragment != null)
                    mPhotoSelectFragment.startLoadImg();
                break;
            case R.id.sex_men:
                sex = 1;
                changeSexImgBg(sex);
                break;

            case R.id.sex_women:
                sex = 2;
                changeSexImgBg(sex);
                break;
            case R.id.consult_dept_layout:
                openDeptLayout();
                break;
        }
    }

    /**
     * Flips deptOpenFlag and shows or hides the dropdown with the matching arrow icon.
     * DepartmentClickListener also calls it after every pick.
     */
    final void openDeptLayout() {
        deptOpenFlag = !deptOpenFlag;
        if (deptOpenFlag) {
            consultDeptBtn.setImageResource(R.drawable.btn_blue_open);
            deptPopwindow.setVisibility(View.VISIBLE);
        } else {
            consultDeptBtn.setImageResource(R.drawable.btn_blue_close);
            deptPopwindow.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏选图功能
     */
    public void hidePhotoFragment() {
        // Reached through SubmitConsultActivity. This method and showPhotoFragment keep exactly
        // one of the upload button and the photo container visible.
        mUploadImgBtn.setVisibility(View.VISIBLE);
        mPhotoLayout.setVisibility(View.GONE);
    }

    /**
     * 展示选图功能
     */
    public void showPhotoFragment() {
        mUploadImgBtn.setVisibility(View.GONE);
        mPhotoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 改变男女图标并设置字体颜色
     */
    final void changeSexImgBg(int setFlag) {
        if (setFlag == 1) {
            mMenImg.setImageResource(R.drawable.submit_patient_info_man_select);
            mMenText.setTextColor(getActivity().getResources().getColor(R.color.sex_text_color_men));
            mWomenImg.setImageResource(R.drawable.submit_patient_info_woman_unselect);
            mWomenText.setTextColor(getActivity().getResources().getColor(R.color.sex_text_color_nomal));
        } else if (setFlag == 2) {
            mMenImg.setImageResource(R.drawable.submit_patient_info_man_unselect);
            mMenText.setTextColor(getActivity().getResources().getColor(R.color.sex_text_color_nomal));
            mWomenImg.setImageResource(R.drawable.submit_patient_info_woman_select);
            mWomenText.setTextColor(getActivity().getResources().getColor(R.color.sex_text_color_women));
        } else {
            mMenImg.setImageResource(R.drawable.submit_patient_info_man_unselect);
            mMenText.setTextColor(getActivity().getResources().getColor(R.color.sex_text_color_nomal));
            mWomenImg.setImageResource(R.drawable.submit_patient_info_woman_unselect);
            mWomenText.setTextColor(getActivity().getResources().getColor(R.color.sex_text_color_nomal));
        }
    }

    public boolean hasContext() {
        String description = descriptionEt.getText().toString();
        String imgs = formatImages(mPhotoSelectFragment.getImgs());
        // Whitespace-only text counts as content here, even though the activity trims the text
        // when it validates a submit. formatImages never returns null, so only the length test on
        // imgs matters.
        if ((description != null && description.length() > 0) || (imgs != null && imgs.length() > 0)) {
            return true;
        } else {
            return false;
        }
    }
}
