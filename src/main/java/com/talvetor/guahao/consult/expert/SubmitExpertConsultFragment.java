/*
 * Provides the expert consult form: description and disease text, photos through an embedded
 * PhotoSelectFragment, and the patient the consult is for. The patient starts as the user's
 * default contact, loaded by DefaultContactTask, and can be replaced through a contact selection
 * handler; both paths fill the same age, sex, id and name fields. getParams turns this state into
 * a ConsultQuery for the activity, and hasContext tells the activity whether leaving would lose
 * input.
 */
package com.talvetor.guahao.consult.expert;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.consult.before.ConsultQuery;
import com.talvetor.guahao.me.contact.ContactSelectListener;
import com.talvetor.guahao.me.contact.ContactSelectionHandler;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import roboguice.inject.InjectView;

public class SubmitExpertConsultFragment extends RoboSherlockFragment
        implements View.OnClickListener, ContactSelectListener {
    @InjectView(R.id.form_context)
    private View formContext;
    @InjectView(R.id.upload_img_btn)
    private View mUploadImgBtn;
    @InjectView(R.id.framePictureContainer)
    private View mPhotoLayout;
    @InjectView(R.id.consult_dept_layout)
    private View consultDeptLayout;
    @InjectView(R.id.submit_diease_description)
    private EditText descriptionEt;
    @InjectView(R.id.expert_consult_submit_diease)
    private EditText dieaseEt;
    @InjectView(R.id.expert_consult_submit_patient_layout)
    private View patientLayout;
    @InjectView(R.id.expert_consult_submit_patient)
    TextView patientTv;
    private PhotoSelectFragment mPhotoSelectFragment;
    private ContactSelectionHandler dialog;
    public static final int POPUP_PHOTO_ACTIVITY = 1;
    // 登录请求标识
    public static final int REQ_CODE_LOGIN_GET = 3;
    private static final String KEY_PHOTO_SELECT_IMGS = "photo-select-imgs";
    public static final int PREVIEW_IMAGE_ACTIVITY = 0;
    @Inject
    ServerApi mStub;
    String phoneMobile;
    public View lastView;
    String patientId;
    /**
     * Age stays 0 when no contact has been applied or its age could not be parsed; sex starts at 3
     * until a contact supplies its value.
     */
    int age;
    int sex = 3;
    String patientName;
    /**
     * Null until a contact is applied; getParams refuses to build a query while it is null.
     */
    public ContactEntity mContact;
    @Inject
    private Application application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.submit_expert_consult_fragment,
                null, false);
        return view;
    }

    /**
     * Saves the selected image list so a recreated fragment can rebuild its photo picker with the
     * same images.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_PHOTO_SELECT_IMGS,
                mPhotoSelectFragment.getImgs());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the photo picker is rebuilt from the saved list; otherwise it starts
        // empty.
        if (savedInstanceState != null) {
            ArrayList<String> savedImgs = (ArrayList<String>) savedInstanceState
                    .getSerializable(KEY_PHOTO_SELECT_IMGS);
            mPhotoSelectFragment = new PhotoSelectFragment(savedImgs, false);
        } else {
            mPhotoSelectFragment = new PhotoSelectFragment();
        }
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framePictureContainer,
                mPhotoSelectFragment);
        fragmentTransaction.commit();

        mUploadImgBtn.setOnClickListener(this);
        consultDeptLayout.setOnClickListener(this);
        patientLayout.setOnClickListener(this);
        descriptionEt.requestFocus();
        // With incomplete personal info the user is asked to complete it and no default contact is
        // loaded, so mContact stays null until a patient is picked.
        if (!((GuahaoApplication) application).isInfoComplete()) {

            CompletePersonActivity.showIncompleteDialog(getActivity(), true, true);

        } else {
            new DefaultContactTask(this, getActivity()).execute();
        }
    }

    /**
     * Returns null after a toast when no patient is set. Otherwise fills a ConsultQuery through
     * the setters shown: age into totalCount, sex into pageIndex, comma-joined image paths into
     * hospitalName, description into doctorName, patient id into patientName, patient name into
     * endDate and disease text into consultType.
     */
    public ConsultQuery getParams() {
        if (mContact == null) {
            ToastUtils.showToastRes(getActivity(), R.string.appointment_info_choose_patient);
            return null;
        }

        String imgsStr = formatImages(mPhotoSelectFragment.getImgs());

        ConsultQuery consultQuery = new ConsultQuery();
        consultQuery.setTotalCount(this.age);
        consultQuery.setPageIndex(this.sex);
        consultQuery.setHospitalName(imgsStr);
        consultQuery.setDoctorName(descriptionEt.getText().toString());
        consultQuery.setPatientName(patientId);
        consultQuery.setEndDate(patientName);
        consultQuery.setConsultType(dieaseEt.getText().toString());

        return consultQuery;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The contact handler only exists once a patient pick has started, hence the null check.
        if (resultCode == Activity.RESULT_OK) {
            if (dialog != null) {
                dialog.onActivityResult(requestCode, resultCode, data);
            }
            mPhotoSelectFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Joins paths with commas and no trailing separator; e.g. [a.jpg, b.jpg] gives "a.jpg,b.jpg".
     * Null and empty lists both give an empty string.
     */
    private String formatImages(List<String> imgs) {
        String imgsStr;
        if (imgs == null) {
            imgsStr = "";
        } else {
            StringBuffer sbBuffer = new StringBuffer();
            for (int i = 0; i < imgs.size(); i++) {
                sbBuffer.append(imgs.get(i));
                if (i != imgs.size() - 1) {
                    sbBuffer.append(",");
                }
            }

            imgsStr = sbBuffer.toString();
        }
        return imgsStr;
    }

    /**
     * Calls the server synchronously and is invoked from DefaultContactTask.call; returns the
     * first contact flagged default, or null when none is.
     */
    final ContactEntity getDefaultContact()
            throws OperationFailedException, JSONException {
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
                // The photo picker is created in onViewCreated, so a click before that does
                // nothing.
                if (mPhotoSelectFragment != null) {
                    mPhotoSelectFragment.startLoadImg();
                }
                break;
            case R.id.expert_consult_submit_patient_layout:
                getSelectPatient();
                break;
        }
    }

    private void getSelectPatient() {
        // A new handler replaces any earlier one and is kept in a field so onActivityResult can
        // forward results to it.
        dialog = new ContactSelectionHandler(getActivity(), mStub, true, this);
        dialog.loadContacts();
    }

    /**
     * Each of these two methods shows one of the upload button and the photo area and hides the
     * other.
     */
    public void hidePhotoFragment() {
        mUploadImgBtn.setVisibility(View.VISIBLE);
        mPhotoLayout.setVisibility(View.GONE);
    }

    public void showPhotoFragment() {
        mUploadImgBtn.setVisibility(View.GONE);
        mPhotoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onContactSeleted(ContactEntity entity, boolean isContactInfoComplete, String patientId) {
        mContact = entity;
        try {
            if (false) {
                throw (ParseException) null;
            }
            age = entity.getAge();
        } catch (ParseException e) {
            age = 0;
            e.printStackTrace();
        }
        sex = entity.getSex().getValue();
        this.patientId = entity.getPatientId();
        patientName = entity.getName();
        patientTv.setText(patientName);
    }

    /**
     * True when the description has any characters, spaces included, or at least one image is
     * selected; the activity uses it to decide whether leaving needs the exit dialog.
     */
    public boolean hasContext() {
        String disease_description = descriptionEt.getText().toString();
        String imgs = formatImages(mPhotoSelectFragment.getImgs());

        if ((disease_description != null && disease_description.length() > 0) ||
                (imgs != null && imgs.length() > 0)) {
            return true;
        } else {
            return false;
        }
    }

}
