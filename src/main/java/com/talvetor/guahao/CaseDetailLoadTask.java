/*
 * Fetches one case-history record in the background and fills the sections of
 * CaseHistoryDetailActivity from it on success. call runs loadCaseDetail off the UI thread, and
 * onSuccess passes the CaseDetailEntity to handleCaseDetail, which writes straight into the
 * activity's fields and views. handleCaseDetail also updates activity.dossierId and then starts a
 * ReportLoadTask with it, which may in turn start a PrescriptionLoadTask; those tasks only reveal
 * moreCasehistoryLayout. The activity is the shared state throughout: several photo sections
 * overwrite the same activity.photoUrls list, and the final visibility checks read layouts set
 * earlier in the same pass.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talvetor.guahao.casedetail.entity.CaseDetailEntity;
import com.talvetor.guahao.casedetail.entity.FeedbackEntity;
import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.casedetail.entity.MainSuitEntity;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

class CaseDetailLoadTask extends ProgressAsyncTask {
	/**
	 * Activity whose views and fields handleCaseDetail writes; DialogOkListener reads it to close
	 * the screen.
	 */
	final CaseHistoryDetailActivity activity;

	private String patientId;
	private String shiftCaseId;
	private String caseHistoryId;

	/**
	 * Scratch holders reused by each photo section; each comma list is split here before being
	 * copied into activity.photoUrls.
	 */
	private String photoUrlsText;
	private String[] photoUrls;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadCaseDetail();
	}

	@Override
	protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
		handleCaseDetail((CaseDetailEntity) t);
	}

	protected CaseDetailLoadTask(
			CaseHistoryDetailActivity activity, Activity context,
			String patientId, String shiftCaseId, String caseHistoryId) {
		super(context);
		this.activity = activity;
		this.patientId = patientId;
		this.shiftCaseId = shiftCaseId;
		this.caseHistoryId = caseHistoryId;
	}

	public CaseDetailEntity loadCaseDetail()
			throws OperationFailedException, JSONException {

		// A non-empty caseHistoryId takes priority and is queried with type 1; a null or empty one
		// falls back to type 0 with the activity's current dossierId.
		if (caseHistoryId != null && caseHistoryId.length() > 0) {
			return activity.mStub.getCaseDetail(1, caseHistoryId);
		} else {
			return activity.mStub.getCaseDetail(0, activity.dossierId);
		}

	}

	protected void handleCaseDetail(CaseDetailEntity result)
			throws PackageManager.NameNotFoundException {
		// Runs ProgressAsyncTask's own success handling before any view is touched.
		super.onSuccess(result);
		GuahaoEntity mGuahaoEntity = result.getGuahao();
		MainSuitEntity mainSuit = result.getMainSuit();
		FeedbackEntity feedback = result.getFeedback();
		// Stored on the activity, so the later checks in this method read the same object through
		// activity.perfectEntity.
		activity.perfectEntity = result.getPerfect();
		// A registration block whose getInsuranceType is blank ends here: the dialog's OK button
		// finishes the activity, and none of the sections below are filled.
		if (mGuahaoEntity != null
				&& mGuahaoEntity.getInsuranceType().trim().length() <= 0) {
			new AlertDialog.Builder(activity).setTitle("提示")
					.setMessage("没有查询到该用户的病历详情")
					.setPositiveButton("确定", new DialogOkListener(this)).show();
		} else {

			if ((mGuahaoEntity != null)
					&& mGuahaoEntity.getDepartmentName().length() > 0) {
				if (activity.patientName.trim().length() <= 0) {
					activity.patientName = mGuahaoEntity.getOrderNo();
					if(activity.patientName.trim().length() > 0) {
						activity.setupActionBar(activity.patientName);
					}
				}
				// These assignments come before the report check below, so the report load uses
				// the dossierId returned here rather than the one used to fetch this record.
				activity.dossierId = mGuahaoEntity.getInsuranceType();
				activity.patientId = mGuahaoEntity.getHospitalName();
				activity.hospitalId = mGuahaoEntity.getDoctorName();
				activity.guahaoInfoLayout.setVisibility(View.VISIBLE);

				activity.dateTv.setText(mGuahaoEntity.getDepartmentName());
				activity.weekTv.setText(mGuahaoEntity.getVisitDate());

				// Maps getStatus 1 to 4 to a morning, afternoon, evening or all-day label; any
				// other status leaves the period text empty.
				String ampm = "";
				switch (mGuahaoEntity.getStatus()) {
				case 1:
					ampm = "上午";
					break;
				case 2:
					ampm = "下午";
					break;
				case 3:
					ampm = "晚间";
					break;
				case 4:
					ampm = "全天";
					break;
				default:
					break;
				}

				activity.ampmTv.setText(ampm);
				activity.doctorNameTv.setText(mGuahaoEntity.getPatientId());

				activity.doctorAcademicTitleTv.setText(mGuahaoEntity
						.getAddress());
				activity.doctorTechnicalTitleTv.setText(mGuahaoEntity
						.getClinicName());
				String fee = mGuahaoEntity.getFee();
				// typeLayout is only made visible here; a null or empty fee leaves its visibility
				// as it was.
				if (fee != null && fee.length() > 0) {
					activity.typeLayout.setVisibility(View.VISIBLE);
					activity.clinicTypeTv.setText(fee);
				}
				activity.hospDeptNameTv.setText(mGuahaoEntity.getPatientPhone());
				activity.hospitalNameTv.setText(mGuahaoEntity.getPatientName());
			} else {
				activity.guahaoInfoLayout.setVisibility(View.GONE);
			}

			/** 开始加载报告单 */
			if (activity.dossierId != null && activity.dossierId.length() > 0) {
				// Runs only with a non-empty dossierId; the report result, and the prescription
				// query that follows an empty one, can only make moreCasehistoryLayout visible.
				new ReportLoadTask(activity, activity,
						activity.dossierId).execute();
			}
			// The section appears only when getPresentIllness is non-empty; getChiefComplaint then
			// selects the diagnosis label, with "1" confirmed, "2" unconfirmed and anything else
			// unknown.
			if (mainSuit.getPresentIllness().length() > 0) {
				activity.mainsuitLayout.setVisibility(View.VISIBLE);

				String diagnoseState = mainSuit.getChiefComplaint();
				if ("1".equals(diagnoseState)) {
					activity.illnessStateTv.setText("已确诊");
				} else if ("2".equals(diagnoseState)) {
					activity.illnessStateTv.setText("未确诊");
				} else {
					activity.illnessStateTv.setText("诊断状态未知");
				}
				activity.diseaseNameTv.setText(mainSuit.getPresentIllness());
				activity.symptomTv.setText(mainSuit.getPastHistory());
				photoUrlsText = mainSuit.getAllergyHistory();
				if (photoUrlsText != null && photoUrlsText.length() > 0) {
					// String.split drops trailing empty strings, so "a.jpg,b.jpg," gives two URLs;
					// copying into a new ArrayList makes the list resizable, which the
					// Arrays.asList view is not.
					photoUrls = photoUrlsText.split(",");
					List<String> list = Arrays.asList(photoUrls);
					// Each photo section with data replaces activity.photoUrls, so after this
					// method it holds the list of the last such section.
					activity.photoUrls = new ArrayList<String>(list);
					activity.secondPhotoFragment = PhotoSelectFragment
							.newInstance(activity.photoUrls, true, false);

					FragmentTransaction ft = activity
							.getSupportFragmentManager().beginTransaction();
					// replace removes whatever fragment already sits in the container, so a
					// repeated load does not stack photo grids.
					ft.replace(R.id.casehistory_detail_BQZS_fl,
							activity.secondPhotoFragment);
					ft.commit();
				}
			}

			// The same getContent value both gates the section and picks the state label: "1"
			// improved, "2" cured, "3" worse, anything else blank.
			if (feedback.getContent().length() > 0) {
				activity.diseaseStatusLayout.setVisibility(View.VISIBLE);
				String feedbackText = "";
				// Rating 0 gives the visit-day label and a positive rating N gives day N after the
				// visit, e.g. 3 gives 诊后第3天; a negative rating leaves both day views empty.
				if (feedback.getRating() == 0) {
					feedbackText = "就诊当天";
				} else if (feedback.getRating() > 0) {
					feedbackText = "诊后第" + feedback.getRating() + "天";
				}

				activity.afterDaysTv.setText(feedbackText);
				activity.diseaseAfterDayTv.setText(feedbackText);

				String feedbackState = feedback.getContent();
				if ("1".equals(feedbackState)) {
					activity.stateTv.setText("好转");
					activity.diseaseStatusTv.setText("好转");
				} else if ("2".equals(feedbackState)) {
					activity.stateTv.setText("痊愈");
					activity.diseaseStatusTv.setText("痊愈");
				} else if ("3".equals(feedbackState)) {
					activity.stateTv.setText("加重");
					activity.diseaseStatusTv.setText("加重");
				} else {
					activity.stateTv.setText("");
					activity.diseaseStatusTv.setText("");
				}

				activity.feedbackDescTv.setText(feedback.getReply());
				photoUrlsText = feedback.getReplyTime();
				if (photoUrlsText != null && photoUrlsText.length() > 0) {
					photoUrls = photoUrlsText.split(",");
					List<String> list = Arrays.asList(photoUrls);
					activity.photoUrls = new ArrayList<String>(list);
					activity.thirdPhotoFragment = PhotoSelectFragment
							.newInstance(activity.photoUrls, true, false);

					FragmentTransaction ft = activity
							.getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.casehistory_detail_feedback_fl,
							activity.thirdPhotoFragment);
					ft.commit();
				}
			}

			// Each perfectEntity field is checked on its own; a null perfectEntity skips both text
			// sections and hides both photo sections below.
			if (activity.perfectEntity != null
					&& activity.perfectEntity.getSmokingHistory().length() > 0) {
				activity.enjoinLayout.setVisibility(View.VISIBLE);
				activity.enjoinTv.setText(activity.perfectEntity.getSmokingHistory());
			}

			if (activity.perfectEntity != null
					&& activity.perfectEntity.getHeight().length() > 0) {
				activity.diagnoseLayout.setVisibility(View.VISIBLE);
				activity.diagnoseTv.setText(activity.perfectEntity.getHeight());
			}

			// These two strings are split as comma-separated photo URLs; unlike the text sections
			// above, their layouts are explicitly hidden when the string is empty.
			photoUrlsText = activity.perfectEntity != null
					? activity.perfectEntity.getWeight() : null;

			if (photoUrlsText != null && photoUrlsText.length() > 0) {
				activity.jcbgLayout.setVisibility(View.VISIBLE);
				photoUrls = photoUrlsText.split(",");
				List<String> list = Arrays.asList(photoUrls);
				activity.photoUrls = new ArrayList<String>(list);
				activity.fourthPhotoFragment = PhotoSelectFragment.newInstance(
						activity.photoUrls, true, false);

				FragmentTransaction ft = activity
						.getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.casehistory_detail_JCBG_fl,
						activity.fourthPhotoFragment);
				ft.commit();
			} else {
				activity.jcbgLayout.setVisibility(View.GONE);
			}

			photoUrlsText = activity.perfectEntity != null
					? activity.perfectEntity.getBloodType() : null;

			if (photoUrlsText != null && photoUrlsText.length() > 0) {
				activity.zlfaLayout.setVisibility(View.VISIBLE);
				photoUrls = photoUrlsText.split(",");
				List<String> list = Arrays.asList(photoUrls);
				activity.photoUrls = new ArrayList<String>(list);
				activity.fifthPhotoFragment = PhotoSelectFragment.newInstance(
						activity.photoUrls, true, false);

				FragmentTransaction ft = activity
						.getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.casehistory_detail_ZLFA_fl,
						activity.fifthPhotoFragment);
				ft.commit();
			} else {
				activity.zlfaLayout.setVisibility(View.GONE);
			}

			// This method only shows mainsuitPerfectLayout; when none of the four sections is
			// visible, its visibility is left unchanged.
			if (activity.mainsuitLayout.getVisibility() == View.VISIBLE
					|| activity.jcbgLayout.getVisibility() == View.VISIBLE
					|| activity.zlfaLayout.getVisibility() == View.VISIBLE
					|| activity.enjoinLayout.getVisibility() == View.VISIBLE) {
				activity.mainsuitPerfectLayout.setVisibility(View.VISIBLE);
			}

			// Reads the visibility each layout has at this moment, including feedbackLayout and
			// moreCasehistoryLayout, which this method does not set.
			if (activity.guahaoInfoLayout.getVisibility() == View.VISIBLE
					|| activity.mainsuitLayout.getVisibility() == View.VISIBLE
					|| activity.feedbackLayout.getVisibility() == View.VISIBLE
					|| activity.mainsuitPerfectLayout.getVisibility() == View.VISIBLE
					|| activity.moreCasehistoryLayout.getVisibility() == View.VISIBLE) {
				activity.detailRelativeLayout.setVisibility(View.VISIBLE);
				activity.firstActionButton.setVisibility(View.VISIBLE);
				String[] actions;
				// activity.action is a comma list of action codes; blank entries and code 2 are
				// skipped, and every other entry rewrites the same secondActionButton, so the last
				// one decides. For "1,3" the button shows the post-visit record text; for "1,5" it
				// ends hidden with empty text. A non-numeric entry makes Integer.parseInt throw
				// NumberFormatException.
				if (activity.action.trim().length() > 0) {
					activity.detailRelativeLayout.setVisibility(View.VISIBLE);
					actions = activity.action.split(",");
					for (int i = 0; i < actions.length; i++) {
						if (actions[i] != null && (actions[i].trim().length() > 0)) {
							if (Integer.parseInt(actions[i]) != 2) {
								activity.secondActionButton.setVisibility(View.VISIBLE);
								String actionText = "";
								switch (Integer.parseInt(actions[i])) {
								case 1:
									actionText = "填写病情主诉";
									break;
								case 2:
									actionText = "完善病历";
									break;
								case 3:
									actionText = "诊后记录";
									break;
								default:
									activity.secondActionButton.setVisibility(View.GONE);
									break;
								}
								activity.secondActionButton.setText(actionText);
							}
						}
					}
				}
			}
		}
	}
}
