/*
 * Declares the calls that send requests to the server and hand back its reply undecoded. Each
 * method takes typed arguments such as paging numbers, ids, query text or entity objects. Each
 * returns a JSONObject and declares JSONException. Turning that JSONObject into entities is left
 * to the caller, and ResponseParser methods take the same JSONObject type as their first argument.
 * Ids are Strings in most methods but longs in a few, and paging order varies, so check each
 * signature before a call.
 */
package com.talvetor.guahao.server.api;

import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.consult.ConsultMessageEntity;
import com.talvetor.guahao.consult.DoctorApplyInfo;
import com.talvetor.guahao.consult.before.ConsultQuery;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.doctor.DoctorVideoApplyReq;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.NameValuePair;
import com.talvetor.guahao.server.entity.OrderSubmitEntity;
import com.talvetor.guahao.server.entity.PersonalInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface GuahaoRequestApi {

	public JSONObject requestHelpItems(int typeId) throws JSONException;

	public JSONObject requestAppointmentOrders(int pageNo, int pageSize) throws JSONException;

	/**
	 * status is a third int after the paging pair, so the compiler cannot catch a mix-up: (1, 20,
	 * 0) and (0, 1, 20) both compile.
	 */
	public JSONObject requestOrderList(int pageNo, int pageSize, int status)
			throws JSONException;

	/**
	 * publishId is a single long, while publishIdList is varargs. Callers may pass no trailing values, which
	 * gives an empty array, or an explicit null array. The type rules out neither case.
	 */
	public JSONObject requestDoctorTrends(int pageNo, int pageSize, long publishId,
			int unused, long... publishIdList) throws JSONException;

	public JSONObject requestConsultHistory(int pageNo, int pageSize,
			ConsultMessage lastMessage, long greaterThanEqualId) throws JSONException;

	/**
	 * greaterThanModifyTime is text, not a number or date type, so the caller fixes its format.
	 */
	public JSONObject requestConsultMessages(int pageNo, int pageSize, String greaterThanModifyTime)
			throws JSONException;

	/**
	 * The eleven parameters come in runs of one type: four Strings after the paging pair, two
	 * ints, then three floats, so swapping latitude and longitude still compiles. A float keeps
	 * about seven significant digits, so a coordinate like 116.397128 is held only to about five
	 * decimal places.
	 */
	public JSONObject requestSearchHospitalsWithFilter(int pageNo, int pageSize,
			String sort, String q, String unused, String area, int duplicate,
			int haoyuan, float latitude, float longitude, float distance) throws JSONException;

	/**
	 * queryType is a bare int rather than an enum, so the compiler does not restrict it to known
	 * codes.
	 */
	public JSONObject requestCaseDetail(int queryType, String queryValue)
			throws JSONException;

	/**
	 * Five of the six parameters are Strings, including mainSuitPic, so picture data goes in as a
	 * String value.
	 */
	public JSONObject requestAddChiefComplaint(int mainSuitType, String mainSuitValue,
			String illnessState, String diseaseName, String symptom, String mainSuitPic)
			throws JSONException;

	/**
	 * dossierId is a long here and in requestPrescriptionList, but a String in
	 * requestDiseaseStatuses and requestAddDossierSupplement, so a caller holding one form must
	 * convert it.
	 */
	public JSONObject requestReports(long dossierId) throws JSONException;

	/**
	 * doctorId, feedbackDesc and feedbackPic are all Strings, and dossierId and patientId are both longs. A swap within
	 * either group compiles without error.
	 */
	public JSONObject requestAddIllnessFeedback(long dossierId, String doctorId, int feedbackState,
			String feedbackDesc, String feedbackPic, long patientId) throws JSONException;

	/**
	 * patientId is a long here, while requestDiseaseStatuses, requestDiseaseSituations and
	 * requestOrderInfoDetail take it as a String.
	 */
	public JSONObject requestSendOrderCheckCode(long patientId, String hospitalId, String shiftCaseId)
			throws JSONException;

	public JSONObject requestSubmitConsult(ConsultMessageEntity toBeSentMessage)
			throws JSONException;

	public JSONObject requestSubmitBeforeConsult(ConsultQuery query) throws JSONException;

	public JSONObject requestUpdateDoctorApplyStatus(DoctorApplyInfo doctorApplyInfo, int applyStatus)
			throws JSONException;

	public JSONObject requestVideoApply(DoctorVideoApplyReq req)
			throws JSONException;

	public JSONObject requestAddContact(ContactEntity contactInfo)
			throws JSONException;

	/**
	 * Takes the same ContactEntity input as requestAddContact, plus a boolean.
	 */
	public JSONObject requestUpdateContact(ContactEntity contactInfo,
			boolean includeIdentity) throws JSONException;

	public JSONObject requestSubmitOrder(OrderSubmitEntity submitInfo)
			throws JSONException;

	public JSONObject requestUpdatePersonalInfo(PersonalInfo info)
			throws JSONException;

	public JSONObject requestHospitalNavigation(String hospitalId) throws JSONException;

	/**
	 * Has the same (String, int) shape as requestSendContactCheckCode, so calling the wrong one of
	 * the two compiles without error.
	 */
	public JSONObject requestSendCheckCode(String mobile, int type)
			throws JSONException;

	public JSONObject requestSearchHospitals(String q, int pageNo, int pageSize,
			String areaId, boolean hasOrder, String queryType) throws JSONException;

	/**
	 * Takes the same six leading parameter types as requestSearchHospitals, in the same order, plus a
	 * trailing int.
	 */
	public JSONObject requestDoctorSearch(String q, int pageNo, int pageSize,
			String department, boolean unused, String hospital, int area)
			throws JSONException;

	/**
	 * pageSize comes before pageNo here, the reverse of requestAppointmentOrders and most other
	 * paged calls, so (id, 1, 20, types) asks for page 20 with size 1.
	 */
	public JSONObject requestDoctorComments(String expertId, int pageSize, int pageNo,
			List<Integer> commentTypes) throws JSONException;

	public JSONObject requestSearchDiseases(String q, int limit, String type)
			throws JSONException;

	/**
	 * The Strings content, images and voiceFile are adjacent and share a type, so a misordered call still
	 * compiles.
	 */
	public JSONObject requestReplyBeforeConsult(String consultId, int userType,
			String content, String images, String voiceFile, int source)
			throws JSONException;

	/**
	 * consultReplayId is a long placed before two ints, and an int passed there widens to long
	 * without a cast, so misordered numbers can still compile.
	 */
	public JSONObject requestBeforeConsultDetailList(String consultId, long consultReplayId, int pageNo,
			int pageSize) throws JSONException;

	public JSONObject requestChangePassword(String oldPassword, String newPassword)
			throws JSONException;

	public JSONObject requestVerifyCheckCode(String mobile, String checkCode, int type)
			throws JSONException;

	public JSONObject requestDiseaseStatuses(String dossierId, String patientId,
			int pageNo, int pageSize) throws JSONException;

	public JSONObject requestAddClinicDossier(String unused1, String unused2,
			GuahaoEntity guahaoEntity) throws JSONException;

	public JSONObject requestRegister(String loginId, String password, String checkCode)
			throws JSONException;

	/**
	 * hospDeptId and doctorId are adjacent Strings, so swapping them compiles without error.
	 */
	public JSONObject requestShiftTables(String unused1, String hospDeptId,
			String doctorId, int unused2, int unused3) throws JSONException;

	/**
	 * All six parameters are Strings, so only the caller keeps the ids, the diagnosis text and the
	 * two picture fields in order.
	 */
	public JSONObject requestAddDossierSupplement(String dossierId, String patientId, String diagnose,
			String reportPic, String recipePic, String enjoin) throws JSONException;

	public JSONObject requestSearchDepartments(String q, String hospitalId,
			boolean hasOrder) throws JSONException;

	/**
	 * NameValuePair is this app's server.entity class, not the org.apache.http one with the same
	 * simple name, and a list of the Apache type does not compile against this signature.
	 */
	public JSONObject requestPayType(String hospitalId,
			List<NameValuePair> requiredDatas, int visitType) throws JSONException;

	public JSONObject requestDiseaseSituations(String patientId, List<String> doctorIds,
			String diseaseName, int pageNo, int pageSize) throws JSONException;

	/**
	 * Takes a whole list of hospital ids, while requestCancelHospitalFavorite removes one String
	 * id per call.
	 */
	public JSONObject requestAddFavorites(List<String> hospitalIds)
			throws JSONException;

	public JSONObject requestConsultFriends(int pageNo, int pageSize)
			throws JSONException;

	public JSONObject requestBeforeConsultHistoryPage(int pageNo, int pageSize, int consultType)
			throws JSONException;

	public JSONObject requestHospitalComments(int pageNo, int pageSize, String hospitalId)
			throws JSONException;

	public JSONObject requestPrescriptionList(long dossierId) throws JSONException;

	public JSONObject requestSubmitBeforeConsultForPatient(ConsultQuery query)
			throws JSONException;

	public JSONObject requestDoctorDetail(String doctorId) throws JSONException;

	public JSONObject requestSendContactCheckCode(String mobile, int type)
			throws JSONException;

	public JSONObject requestSymptoms(String partId, int gender,
			String hospitalId) throws JSONException;

	public JSONObject requestChangeMobile(String mobile, String checkCode)
			throws JSONException;

	public JSONObject requestResetPassword(String mobile, String checkCode,
			String password) throws JSONException;

	public JSONObject requestFavoriteDoctorPage(int pageNo, int pageSize)
			throws JSONException;

	/**
	 * consultId is a long here but a String in requestReplyBeforeConsult and
	 * requestBeforeConsultDetailList.
	 */
	public JSONObject requestMeeting(long consultId) throws JSONException;

	public JSONObject requestDeleteContact(String id) throws JSONException;

	public JSONObject requestCitiesByParent(String areaId, int type)
			throws JSONException;

	/**
	 * isSelect is a String rather than a boolean, so the compiler does not limit it to two values.
	 */
	public JSONObject requestDiagnose(String diagnoseUuid, String isSelect)
			throws JSONException;

	public JSONObject requestLoginWithThirdParty(String extUserId, String extAppid,
			String deviceId) throws JSONException;

	public JSONObject requestDoctorApplyPage(int pageNo, int pageSize)
			throws JSONException;

	public JSONObject requestCancelOrder(String orderNo) throws JSONException;

	public JSONObject requestRecipeDetail(String recipeId, String hospitalId)
			throws JSONException;

	public JSONObject requestLogin(String loginId, String password,
			String deviceId) throws JSONException;

	public JSONObject requestAppointmentOrder(String orderNo) throws JSONException;

	/**
	 * Three adjacent String ids in the order hospitalId, shiftCaseId, patientId.
	 * requestSendOrderCheckCode instead leads with a long patientId.
	 */
	public JSONObject requestOrderInfoDetail(String hospitalId, String shiftCaseId,
			String patientId) throws JSONException;

	public JSONObject requestContact(String id) throws JSONException;

	public JSONObject requestSubmitUserFeedback(String content, String mobile,
			String email) throws JSONException;

	public JSONObject requestHospitalDetail(String hospitalId) throws JSONException;

	public JSONObject requestDiagnoseWithHospital(String diagnoseUuid, String isSelect,
			String hospitalId) throws JSONException;

	public JSONObject requestDiagnoseBySymptom(String symptomUuid) throws JSONException;

	public JSONObject requestVerifyContactCheckCode(String contactId, String mobile,
			String checkCode) throws JSONException;

	public JSONObject requestReportInfos(String hospitalId) throws JSONException;

	public JSONObject requestReportDetail(String reportId, String reportType,
			String hospitalId) throws JSONException;

	public JSONObject requestCancelHospitalFavorite(String hospitalId) throws JSONException;

	/**
	 * doctorUserId, expertId and patientId are all Strings, so nothing in the types tells a
	 * doctor's user id from an expert id.
	 */
	public JSONObject requestDoctorPatientRelation(String doctorUserId, String expertId,
			String patientId) throws JSONException;

	public JSONObject requestNavigationFloorDetails(String navigationId) throws JSONException;

	public JSONObject requestHospitalDepartments(String hospitalId) throws JSONException;

	public JSONObject requestFindDoctor(String mobile) throws JSONException;

	public JSONObject requestPrescriptions(String hospitalId) throws JSONException;

	public JSONObject requestDoctorConsultCount(String doctorUserId) throws JSONException;
}
