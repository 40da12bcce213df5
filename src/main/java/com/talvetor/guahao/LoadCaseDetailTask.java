/*
 * Loads one case's detail in the background through the activity's mStub and spreads it over the
 * case-history screen. showCaseDetail first copies the guahao part into text views. If a
 * present-illness text exists, it then shows the diagnosis block and a photo fragment built from a
 * comma-separated string. Last, if a perfect part exists, it fills the two edit fields only where
 * they are blank. It then starts LoadPhotoListTask for two more comma-separated path lists.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talvetor.guahao.casedetail.entity.CaseDetailEntity;
import com.talvetor.guahao.casedetail.entity.MainSuitEntity;
import com.talvetor.guahao.casedetail.entity.PerfectEntity;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

class LoadCaseDetailTask extends ProgressAsyncTask<CaseDetailEntity> {
    final CompleteCaseHistoryActivity activity;

    /**
     * The two ids come from the constructor; the three fields below are working values that
     * showCaseDetail sets.
     */
    private String caseId;
    private String patientId;
    private ArrayList<String> photoUrlList;
    private String photoUrlText;
    private String[] symptomArray;

    @Override public CaseDetailEntity call() throws OperationFailedException, JSONException {
        return loadCaseDetail();
    }

    @Override protected void onSuccess(CaseDetailEntity entity)
            throws PackageManager.NameNotFoundException {
        showCaseDetail(entity);
    }

    protected LoadCaseDetailTask(CompleteCaseHistoryActivity activity, Activity context,
                                 String caseId, String patientId) {
        super(context);
        this.activity = activity;
        this.caseId = caseId;
        this.patientId = patientId;
    }

    public CaseDetailEntity loadCaseDetail() throws OperationFailedException, JSONException {
        return activity.mStub.getCaseDetail(0, caseId);
    }

    protected void showCaseDetail(CaseDetailEntity entity)
            throws PackageManager.NameNotFoundException {
        // Base success handling runs before any view is filled.
        super.onSuccess(entity);
        activity.guahaoEntity = entity.getGuahao();
        activity.dateTv.setText(activity.guahaoEntity.getDepartmentName());
        activity.weekTv.setText(activity.guahaoEntity.getVisitDate());
        String ampmText = "";
        // Status 1 to 4 picks the time-of-day label (morning, afternoon, evening, all day). Any
        // other value leaves the label empty.
        switch (activity.guahaoEntity.getStatus()) {
            case 1:
                ampmText = "上午";
                break;
            case 2:
                ampmText = "下午";
                break;
            case 3:
                ampmText = "晚间";
                break;
            case 4:
                ampmText = "全天";
                break;
        }
        activity.ampmTv.setText(ampmText);
        activity.doctorNameTv.setText(activity.guahaoEntity.getPatientId());
        activity.doctorAcademicTitleTv.setText(activity.guahaoEntity.getAddress());
        activity.doctorTechnicalTitleTv.setText(activity.guahaoEntity.getClinicName());
        String clinicType = activity.guahaoEntity.getFee();
        // A null or empty fee hides the whole clinic-type row instead of showing a blank value.
        if (clinicType != null && clinicType.length() > 0) {
            activity.clinicTypeTv.setText(clinicType);
        } else {
            activity.clinicTypeLl.setVisibility(View.GONE);
        }
        activity.hospDeptNameTv.setText(activity.guahaoEntity.getPatientPhone());
        activity.hospitalNameTv.setText(activity.guahaoEntity.getPatientName());
        MainSuitEntity mainSuitEntity = entity.getMainSuit();
        // mainSuitEntity and its present-illness text must be non-null here. An empty text leaves
        // bqzsLl as it was and skips the photo fragment.
        if (mainSuitEntity.getPresentIllness().length() > 0) {
            activity.bqzsLl.setVisibility(View.VISIBLE);
            String illnessStateCode = mainSuitEntity.getChiefComplaint();
            // Code "1" shows 已确诊 and "2" shows 未确诊. Anything else, null included, shows the
            // unknown-status text.
            if ("1".equals(illnessStateCode)) {
                activity.illnessStateTv.setText("已确诊");
            } else if ("2".equals(illnessStateCode)) {
                activity.illnessStateTv.setText("未确诊");
            } else {
                activity.illnessStateTv.setText("诊断状态未知");
            }
            activity.diseaseNameTv.setText(mainSuitEntity.getPresentIllness());
            activity.symptomTv.setText(mainSuitEntity.getPastHistory());
            photoUrlText = mainSuitEntity.getAllergyHistory();
            if (photoUrlText != null && photoUrlText.length() > 0) {
                // "a.jpg,b.jpg" gives two entries. The list is copied into an ArrayList because
                // Arrays.asList returns a fixed-size list.
                symptomArray = photoUrlText.split(",");
                List<String> photoUrl = Arrays.asList(symptomArray);
                photoUrlList = new ArrayList<>(photoUrl);
                activity.photoFragment = PhotoSelectFragment.newInstance(photoUrlList);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace swaps out any fragment already in the container, so a reload does not
                // stack photo views.
                transaction.replace(R.id.compelet_casehistory_bqzs_img, activity.photoFragment);
                transaction.commit();
            }
        }
        PerfectEntity perfectEntity = entity.getPerfect();
        // Without a perfect part, the edit fields and the photo download are both skipped.
        if (perfectEntity == null) {
            return;
        }
        // Text the user already typed (non-blank after trim) is kept; only blank fields are filled
        // from the server.
        if (activity.enjoinEdit.getText().toString().trim().length() <= 0) {
            activity.enjoinEdit.setText(perfectEntity.getSmokingHistory());
        }
        if (activity.diagnoseEdit.getText().toString().trim().length() <= 0) {
            activity.diagnoseEdit.setText(perfectEntity.getHeight());
        }
        String jcbgPath = perfectEntity.getWeight();
        List<String> jcbgPaths = null;
        // A null or empty string leaves the list null, and LoadPhotoListTask treats a null list as
        // holding no photos.
        if (jcbgPath != null && jcbgPath.length() > 0) {
            jcbgPaths = Arrays.asList(jcbgPath.split(","));
        }
        String cfdPath = perfectEntity.getBloodType();
        List<String> cfdPaths = null;
        if (cfdPath != null && cfdPath.length() > 0) {
            cfdPaths = Arrays.asList(cfdPath.split(","));
        }
        // && binds tighter than ||, so this reads: the first list has a non-empty first entry, or
        // the second list does. For example, ",a.png" has an empty first entry, so that list alone
        // does not start the task.
        if ((jcbgPaths != null && jcbgPaths.size() > 0)
                && jcbgPaths.get(0).length() > 0
                || (cfdPaths != null && cfdPaths.size() > 0)
                && cfdPaths.get(0).length() > 0) {
            // Both lists are passed even if one is null; they become slot 0 and slot 1 of the
            // task's result.
            new LoadPhotoListTask(activity, activity, jcbgPaths, cfdPaths).execute();
        }
    }
}
