/*
 * Builds the JSON request bodies for the calls declared by GuahaoRequestApi. Each method creates a
 * new JSONObject, fills it from its arguments, and returns it without keeping anything, so the
 * methods can be called in any order and any number of times. Most arguments are copied under a
 * fixed key. Some methods add constant values, pass passwords through PasswordEncoder.encode or
 * Security.encrypt, parse numeric strings into longs, turn lists into JSONArray values in list
 * order, or leave a key out when its argument is null, empty or the sentinel -1. Every
 * JSONException declared here can only come from org.json put calls.
 */
package com.talvetor.guahao.server.parser;

import com.talvetor.guahao.Security.Security;
import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.consult.ConsultMessageEntity;
import com.talvetor.guahao.consult.DoctorApplyInfo;
import com.talvetor.guahao.consult.before.ConsultQuery;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.doctor.DoctorVideoApplyReq;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.server.api.GuahaoRequestApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.NameValuePair;
import com.talvetor.guahao.server.entity.OrderSubmitEntity;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.util.PasswordEncoder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields, so one instance can serve any number of callers and threads without
 * sharing state between requests.
 */
public class RequestJsonBuilder implements GuahaoRequestApi {
	@Override
	public JSONObject requestHospitalNavigation(String hospitalId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", hospitalId);
		return req;
	}

	/**
	 * Builds the same body as requestSendContactCheckCode: mobile and type copied as given. In
	 * org.json, put with a null value removes the key, so a null mobile is left out rather than
	 * sent as JSON null.
	 */
	@Override
	public JSONObject requestSendCheckCode(String mobile, int type)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		req.put("type", type);
		return req;
	}

	@Override
	public JSONObject requestAddFavorites(List<String> hospitalIds)
			throws JSONException {
		JSONObject req = new JSONObject();
		JSONArray array = new JSONArray();
		// hospitalIds must not be null. An empty list yields an empty hospitalIds array, and the
		// order of the list is kept.
		for (String hospId : hospitalIds) {
			array.put(hospId);
		}
		req.put("hospitalIds", array);
		return req;
	}

	@Override
	public JSONObject requestVerifyCheckCode(String mobile, String checkCode,
			int type) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		req.put("checkCode", checkCode);
		req.put("type", type);
		return req;
	}

	/**
	 * Callers pass the unencoded password, and PasswordEncoder.encode is applied here. mobile and
	 * checkCode are copied as given.
	 */
	@Override
	public JSONObject requestResetPassword(String mobile, String checkCode,
			String password) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		req.put("checkCode", checkCode);
		req.put("password", PasswordEncoder.encode(password));
		return req;
	}

	@Override
	public JSONObject requestSendContactCheckCode(String mobile, int type)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		req.put("type", type);
		return req;
	}

	@Override
	public JSONObject requestChangeMobile(String mobile, String checkCode)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		req.put("checkCode", checkCode);
		return req;
	}

	/**
	 * hasOrder is a primitive, so it is always present. A null q or hospitalId drops that key
	 * because of org.json's null-put rule.
	 */
	@Override
	public JSONObject requestSearchDepartments(String q, String hospitalId,
			boolean hasOrder) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("q", q);
		req.put("hasOrder", hasOrder);
		req.put("hospitalId", hospitalId);
		return req;
	}

	/**
	 * sort is always the constant 1, whatever the caller wants. pageNo and pageSize are copied
	 * without range checks, so 0 or negative pages reach the body unchanged.
	 */
	@Override
	public JSONObject requestDoctorComments(String expertId, int pageSize,
			int pageNo, List<Integer> commentTypes) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("sort", 1);
		req.put("expertId", expertId);
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		JSONArray array = new JSONArray();
		// commentTypes must not be null. Its values are sent in list order.
		for (Integer ids : commentTypes) {
			array.put(ids);
		}
		req.put("commentTypes", array);
		return req;
	}

	/**
	 * All six keys are written without checks. A null q, areaId or queryType drops that key, and
	 * an empty string is still sent as "".
	 */
	@Override
	public JSONObject requestSearchHospitals(String q, int pageNo,
			int pageSize, String areaId, boolean hasOrder,
			String queryType) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("q", q);
		req.put("hasOrder", hasOrder);
		req.put("areaId", areaId);
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		req.put("queryType", queryType);
		return req;
	}

	@Override
	public JSONObject requestAppointmentOrders(int pageNo, int pageSize)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		return req;
	}

	@Override
	public JSONObject requestRegister(String loginId, String password,
			String checkCode) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("loginId", loginId);
		// The password is sent encoded; checkCode is sent as given.
		req.put("password", PasswordEncoder.encode(password));
		req.put("checkCode", checkCode);
		return req;
	}

	@Override
	public JSONObject requestSearchDiseases(String q, int limit, String type)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("q", q);
		req.put("limit", limit);
		// type is omitted when null. An empty string is still sent.
		if (type != null) {
			req.put("type", type);
		}
		return req;
	}

	/**
	 * dossierId and patientId go through Long.parseLong, so they are sent as JSON numbers rather
	 * than strings. "1024" becomes 1024. A null or non-numeric string throws NumberFormatException
	 * before the body is returned.
	 */
	@Override
	public JSONObject requestDiseaseStatuses(String dossierId,
			String patientId, int pageNo, int pageSize) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("dossierId", Long.parseLong(dossierId));
		req.put("patientId", Long.parseLong(patientId));
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		return req;
	}

	@Override
	public JSONObject requestReports(long dossierId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("dossierId",dossierId);
		return req;
	}

	/**
	 * Both passwords are encoded the same way, under the keys newPwd and oldPwd. The order of the
	 * two puts has no effect on the resulting object.
	 */
	@Override
	public JSONObject requestChangePassword(String oldPassword, String newPassword)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("newPwd", PasswordEncoder.encode(newPassword));
		req.put("oldPwd", PasswordEncoder.encode(oldPassword));
		return req;
	}

	@Override
	public JSONObject requestAppointmentOrder(String orderNo) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("orderNo", orderNo);
		return req;
	}

	@Override
	public JSONObject requestOrderInfoDetail(String hospitalId,
			String shiftCaseId, String patientId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", hospitalId);
		req.put("shiftCaseId", shiftCaseId);
		// A null patientId leaves the key out. An empty string is still sent, because only null is
		// tested.
		if (patientId != null) {
			req.put("patientId", patientId);
		}
		return req;
	}

	@Override
	public JSONObject requestCancelOrder(String orderNo) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("orderNo", orderNo);
		return req;
	}

	/**
	 * Login passes the password through Security.encrypt. Registration, reset and change in this
	 * class use PasswordEncoder.encode instead, so the two transforms are not interchangeable
	 * between these methods.
	 */
	@Override
	public JSONObject requestLogin(String loginId,
			String password, String deviceId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("loginId", loginId);
		req.put("password", Security.encrypt(password));
		req.put("deviceId", deviceId);
		return req;
	}

	/**
	 * userType is always the constant 0. Only the paging values come from the caller.
	 */
	@Override
	public JSONObject requestDoctorApplyPage(int pageNo, int pageSize)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		req.put("userType", 0);
		return req;
	}

	/**
	 * q, hospital and department are each left out when null or "". sort is always the string
	 * "hospital". For example, q="" with department="D1" sends pageNo, pageSize, sort and
	 * department only.
	 */
	@Override
	public JSONObject requestDoctorSearch(String q, int pageNo,
			int pageSize, String department, boolean unused,
			String hospital, int area) throws JSONException {
		JSONObject req = new JSONObject();
		if (q != null && !"".equals(q))
			req.put("q", q);
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		req.put("sort", "hospital");
		if (hospital != null && !"".equals(hospital)) {
			req.put("hospital", hospital);
		}
		if (department != null && !"".equals(department)) {
			req.put("department", department);
		}
		// area is added only when it is 0, so the value sent is always 0.
		if (area == 0) {
			req.put("area", area);
		}
		return req;
	}

	@Override
	public JSONObject requestSendOrderCheckCode(long patientId, String hospitalId,
			String shiftCaseId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("patientId", patientId);
		// extend joins the two ids with an underscore, so "H1" and "S9" give "H1_S9".
		// String.format writes a null argument as "null", giving for example "null_S9". patientId
		// is sent as a JSON number.
		req.put("extend", String.format("%s_%s", hospitalId, shiftCaseId));
		return req;
	}

	@Override
	public JSONObject requestContact(String id) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("id", id);
		return req;
	}

	/**
	 * content is always written. mobile and email are added only when non-null and at least one
	 * character long, so an empty contact field never appears in the body.
	 */
	@Override
	public JSONObject requestSubmitUserFeedback(String content, String mobile,
			String email) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("content", content);
		if (mobile != null && mobile.length() > 0) {
			req.put("mobile", mobile);
		}
		if (email != null && email.length() > 0) {
			req.put("email", email);
		}
		return req;
	}

	/**
	 * info must not be null. Each field is read through its getter and copied. Any getter that
	 * returns null drops its key under org.json's null-put rule.
	 */
	@Override
	public JSONObject requestUpdatePersonalInfo(PersonalInfo info)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", info.getMobile());
		req.put("email", info.getEmail());
		req.put("identityNo", info.getIdentityNo());
		req.put("name", info.getName());
		return req;
	}

	@Override
	public JSONObject requestUpdateContact(ContactEntity contactInfo,
			boolean includeIdentity) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("id", contactInfo.getId());
		req.put("mobile", contactInfo.getMobile());
		// Sex must be set on the contact here, because its code is read without a null check.
		// requestAddContact, by contrast, skips sex when it is null.
		req.put("sex", contactInfo.getSex().getCode());
		req.put("birthday", contactInfo.getBirthday());
		req.put("isDefault", contactInfo.getIsDefault());
		// name and card number are only sent when they may be changed
		if (includeIdentity) {
			req.put("name", contactInfo.getName());
			req.put("cardNo", contactInfo.getCardNo());
		}
		return req;
	}

	@Override
	public JSONObject requestVerifyContactCheckCode(String contactId,
			String mobile, String checkCode) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		req.put("checkCode", checkCode);
		req.put("contactId", contactId);
		return req;
	}

	@Override
	public JSONObject requestDeleteContact(String id) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("id", id);
		return req;
	}

	@Override
	public JSONObject requestCitiesByParent(String areaId, int type)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("areaId", areaId);
		req.put("type", type);
		return req;
	}

	/**
	 * ruleType is always 0 for a doctor detail request. requestHospitalDepartments below likewise
	 * always adds showRank 1.
	 */
	@Override
	public JSONObject requestDoctorDetail(String doctorId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("doctorId", doctorId);
		req.put("ruleType", 0);
		return req;
	}

	@Override
	public JSONObject requestHospitalDepartments(String hospitalId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", hospitalId);
		req.put("showRank", 1);
		return req;
	}

	@Override
	public JSONObject requestNavigationFloorDetails(String navigationId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("navigationId", navigationId);
		return req;
	}

	@Override
	public JSONObject requestReportInfos(String hospitalId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", hospitalId);
		return req;
	}

	@Override
	public JSONObject requestFindDoctor(String mobile) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		return req;
	}

	/**
	 * submitInfo, its patient and its requiredDatas list must all be non-null, because each is
	 * dereferenced without a check. payType is derived from isOnlinePay: true sends 1, false sends
	 * 0.
	 */
	@Override
	public JSONObject requestSubmitOrder(OrderSubmitEntity submitInfo)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", submitInfo.getHospitalId());
		req.put("hospDeptId", submitInfo.getHospDeptId());
		req.put("shiftCaseId", submitInfo.getShiftCaseId());
		req.put("expertId", submitInfo.getExpertId());
		req.put("timeSectionId", submitInfo.getTimeSectionId());
		req.put("timeSection", submitInfo.getTimeSection());
		req.put("visitType", submitInfo.getVisitType());
		req.put("backupMobile", submitInfo.getBackupMobile());
		req.put("checkCode", submitInfo.getCheckCode());
		req.put("patientId", submitInfo.getPatient().getId());
		req.put("payType", submitInfo.isOnlinePay() ? 1 : 0);
		// The escort is optional. When present, escortName, escortCert and escortMobile are read
		// from its name, card number and mobile. When absent, none of the three keys appear.
		if (submitInfo.getEscort() != null) {
			req.put("escortName", submitInfo.getEscort().getName());
			req.put("escortCert", submitInfo.getEscort().getCardNo());
			req.put("escortMobile", submitInfo.getEscort().getMobile());
		}
		JSONArray array = new JSONArray();
		// Each NameValuePair becomes an object {"name": ..., "value": ...} in list order. An empty
		// list still sends an empty requiredDatas array. The list is fetched through the getter on
		// every pass.
		for (int i = 0; i < submitInfo.getRequiredDatas().size(); i++) {
			JSONObject tmp = new JSONObject();
			NameValuePair nameValuePair = submitInfo.getRequiredDatas().get(i);
			tmp.put("name", nameValuePair.getName());
			tmp.put("value", nameValuePair.getValue());
			array.put(tmp);
		}
		req.put("requiredDatas", array);
		return req;
	}

	/**
	 * Unlike requestUpdateContact, relation and sex are optional here: each code is read only when
	 * the enum value is non-null. The remaining fields are copied directly, so a null one drops
	 * its key.
	 */
	@Override
	public JSONObject requestAddContact(ContactEntity contactInfo)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("name", contactInfo.getName());
		req.put("cardNo", contactInfo.getCardNo());
		req.put("mobile", contactInfo.getMobile());
		req.put("provinceId", contactInfo.getProvinceId());
		req.put("cityId", contactInfo.getCityId());
		req.put("areaId", contactInfo.getAreaId());
		req.put("address", contactInfo.getAddress());
		req.put("isDefault", contactInfo.getIsDefault());
		if (contactInfo.getRelation() != null) {
			req.put("relation", contactInfo.getRelation().getCode());
		}
		req.put("birthday", contactInfo.getBirthday());
		if (contactInfo.getSex() != null) {
			req.put("sex", contactInfo.getSex().getCode());
		}
		req.put("healthCard", contactInfo.getHealthCard());
		return req;
	}

	/**
	 * -1 is the "not set" sentinel for duplicate, latitude, longitude and distance. Each is
	 * written only when it differs from -1. For example, duplicate=-1 with latitude=0f sends
	 * latitude 0 but no duplicate. q is left out when null or empty.
	 */
	@Override
	public JSONObject requestSearchHospitalsWithFilter(int pageNo, int pageSize,
			String sort, String q, String unused,
			String area, int duplicate, int haoyuan, float latitude, float longitude,
			float distance) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		req.put("sort", sort);
		if (q != null && !("").equals(q)) {
			req.put("q", q);
		}
		req.put("area", area);
		if (duplicate != -1) {
			req.put("duplicate", duplicate);
		}
		req.put("haoyuan", haoyuan);
		// The float comparisons with -1f are exact, so a value such as -1.0001f is sent. A float
		// passed to put is widened to double, so the sent number can carry extra digits from float
		// precision.
		if (latitude != -1f) {
			req.put("latitude", latitude);
		}
		if (longitude != -1f) {
			req.put("longitude", longitude);
		}
		if (distance != -1f) {
			req.put("distance", distance);
		}
		return req;
	}

	@Override
	public JSONObject requestFavoriteDoctorPage(int pageNo, int pageSize)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		return req;
	}

	/**
	 * status always lists 0 through 5 and sources always lists 1 and 2. businessType and userType
	 * are fixed at 0, and only paging and consultType come from the caller.
	 */
	@Override
	public JSONObject requestBeforeConsultHistoryPage(int pageNo, int pageSize, int consultType)
			throws JSONException {
		JSONObject req = new JSONObject();
		JSONArray status = new JSONArray();
		status.put(0);
		status.put(1);
		status.put(2);
		status.put(3);
		status.put(4);
		status.put(5);
		JSONArray sources = new JSONArray();
		sources.put(1);
		sources.put(2);
		// consultObjects, a one-element array holding 0, is added only when consultType is 1. For
		// any other value the key is absent.
		if (consultType == 1) {
			JSONArray consultObjects = new JSONArray();
			consultObjects.put(0);
			req.put("consultObjects", consultObjects);
		}
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		req.put("businessType", 0);
		req.put("userType", 0);
		req.put("status", status);
		req.put("sources", sources);
		return req;
	}

	@Override
	public JSONObject requestDiagnoseBySymptom(String symptomUuid)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("symptomUuid", symptomUuid);
		return req;
	}

	@Override
	public JSONObject requestDiagnose(String diagnoseUuid, String isSelect)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("diagnoseUuid", diagnoseUuid);
		req.put("isSelect", isSelect);
		return req;
	}

	@Override
	public JSONObject requestDiagnoseWithHospital(String diagnoseUuid,
			String isSelect, String hospitalId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("diagnoseUuid", diagnoseUuid);
		req.put("isSelect", isSelect);
		req.put("hospitalId", hospitalId);
		return req;
	}

	@Override
	public JSONObject requestSymptoms(String partId, int gender,
			String hospitalId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("partId", partId);
		req.put("gender", gender);
		req.put("hospitalId", hospitalId);
		return req;
	}

	@Override
	public JSONObject requestRecipeDetail(String recipeId, String hospitalId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("recipeId", Long.parseLong(recipeId));
		req.put("hospitalId", hospitalId);
		return req;
	}

	@Override
	public JSONObject requestSubmitConsult(ConsultMessageEntity toBeSentMessage)
			throws JSONException {
		JSONObject req = new JSONObject();
		// doctorUserId is filled from the message's getCreateTime value. Further down, patientId
		// is filled from getSenderName. Both are copied exactly as those getters return them.
		req.put("doctorUserId", toBeSentMessage.getCreateTime());
		// the last present part decides the type: text over images over voice
		int contentType = 0;

		if (!StringUtils.isEmpty(toBeSentMessage.getAudio())) {
			req.put("voiceFile", toBeSentMessage.getAudio());
			contentType = 2;

		}

		if (!StringUtils.isEmpty(toBeSentMessage.getImage())) {
			req.put("images", toBeSentMessage.getImage());
			contentType = 1;
		}

		if (!StringUtils.isEmpty(toBeSentMessage.getText())) {
			req.put("content", toBeSentMessage.getText());
			contentType = 0;
		}

		// When audio, image and text are all empty, contentType stays 0 and none of voiceFile,
		// images or content is added. With audio and image but no text, both voiceFile and images
		// are sent and contentType is 1.
		req.put("contentType", contentType);
		req.put("patientId", toBeSentMessage.getSenderName());
		req.put("userType", 0);
		return req;
	}

	@Override
	public JSONObject requestAddClinicDossier(String unused1, String unused2,
			GuahaoEntity guahaoEntity) throws JSONException {
		JSONObject req = new JSONObject();
		// patientId is parsed with Long.parseLong, so a null or non-numeric value throws
		// NumberFormatException. The other keys take their values from the GuahaoEntity getters as
		// written: clinicDate from getDepartmentName, clinicApm from getCount, and hospDeptName
		// from getPatientPhone.
		req.put("patientId", Long.parseLong(guahaoEntity.getPatientId()));
		req.put("clinicDate", guahaoEntity.getDepartmentName());
		req.put("clinicApm", guahaoEntity.getCount());
		req.put("hospitalName", guahaoEntity.getHospitalName());
		req.put("hospDeptName", guahaoEntity.getPatientPhone());
		req.put("doctorName", guahaoEntity.getDoctorName());
		req.put("clinicName", guahaoEntity.getClinicName());
		return req;
	}

	@Override
	public JSONObject requestShiftTables(String unused1, String hospDeptId,
			String doctorId, int unused2, int unused3) throws JSONException {

		JSONObject params = new JSONObject();
		// type is always 0. doctorId and hospDeptId are copied as given, and a null one drops its
		// key.
		params.put("type", 0);
		params.put("doctorId", doctorId);
		params.put("hospDeptId", hospDeptId);
		return params;
	}

	@Override
	public JSONObject requestDiseaseSituations(String patientId,
			List<String> doctorIds, String diseaseName, int pageNo, int pageSize)
			throws JSONException {
		JSONObject params = new JSONObject();
		// patientId stays a string here, unlike requestDiseaseStatuses, which parses it to a long.
		params.put("patientId", patientId);
		params.put("doctorIds", doctorIds);
		params.put("diseaseName", diseaseName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;

	}

	@Override
	public JSONObject requestSubmitBeforeConsult(ConsultQuery query) throws JSONException {
		// businessType 0, source 1 and fee 0 are constants. The remaining keys come from
		// ConsultQuery getters as written. For example, consultObject comes from getPageSize,
		// expertId from getConsultStatus, and sex and age from getPageIndex and getTotalCount.
		// getConsultType is sent twice, as consultType and as disease.
		JSONObject params = new JSONObject();
		params.put("businessType", 0);
		params.put("source", 1);
		params.put("fee", 0);
		params.put("consultObject", new Integer(query.getPageSize()));
		params.put("content", query.getDoctorName());
		params.put("images", query.getHospitalName());
		params.put("consultType", query.getConsultType());
		params.put("expertId", query.getConsultStatus());
		params.put("isPay", new Integer(query.getReplyCount()));
		params.put("sex", new Integer(query.getPageIndex()));
		params.put("age", new Integer(query.getTotalCount()));
		params.put("disease", query.getConsultType());
		params.put("areaName", query.getDepartment());
		// defineDeptId is added only when the doctor title is neither null nor "". It is then
		// parsed as a Long, so a non-numeric title throws NumberFormatException.
		if (query.getDoctorTitle() != null)
			if (!query.getDoctorTitle().equals("")) {
				params.put("defineDeptId", new Long(query.getDoctorTitle()));
			}
		return params;
	}

	@Override
	public JSONObject requestSubmitBeforeConsultForPatient(ConsultQuery query)
			throws JSONException {
		// This patient variant differs from requestSubmitBeforeConsult in three places. fee comes
		// from getViewCount. patientId is parsed as a Long from getPatientName and throws on null
		// or non-numeric input. consultObject is fixed at 1.
		JSONObject params = new JSONObject();
		params.put("businessType", 0);
		params.put("source", 1);
		params.put("fee", query.getViewCount());
		params.put("patientId", new Long(query.getPatientName()));
		params.put("content", query.getDoctorName());
		params.put("images", query.getHospitalName());
		params.put("consultType", query.getConsultType());
		params.put("consultObject", 1);
		params.put("expertId", query.getConsultStatus());
		params.put("isPay", new Integer(query.getReplyCount()));
		params.put("sex", new Integer(query.getPageIndex()));
		params.put("age", new Integer(query.getTotalCount()));
		params.put("disease", query.getConsultType());
		params.put("areaName", query.getDepartment());
		// Only null is tested here, so an empty doctor title reaches new Long("") and throws
		// NumberFormatException. requestSubmitBeforeConsult skips the empty case instead.
		if (query.getDoctorTitle() != null)
			params.put("defineDeptId", new Long(query.getDoctorTitle()));
		return params;
	}

	@Override
	public JSONObject requestPayType(String hospitalId,
			List<NameValuePair> requiredDatas, int visitType) throws JSONException {
		JSONObject requestParms = new JSONObject();
		requestParms.put("hospitalId", hospitalId);
		// -1 means no visit type and leaves the key out. Any other value, including 0, is sent.
		if (visitType != -1) {
			requestParms.put("visitType", visitType);
		}
		JSONArray infoArray;
		JSONObject infoObject;
		// When requiredDatas is null, the key is left out entirely. An empty list instead sends
		// an empty array.
		if (requiredDatas != null) {
			infoArray = new JSONArray();
			for (NameValuePair nvp : requiredDatas) {
				infoObject = new JSONObject();
				infoObject.put("name", nvp.getName());
				infoObject.put("value", nvp.getValue());
				infoArray.put(infoObject);
			}
			requestParms.put("requiredDatas", infoArray);
		}
		return requestParms;
	}

	@Override
	public JSONObject requestHelpItems(int typeId) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("typeId", typeId);
		return params;
	}

	@Override
	public JSONObject requestAddChiefComplaint(int mainSuitType, String mainSuitValue,
			String illnessState, String diseaseName, String symptom, String mainSuitPic)
			throws JSONException {
		// All six values are copied as given. A null one drops its key, so for example a complaint
		// without a picture sends no mainSuitPic.
		JSONObject params = new JSONObject();
		params.put("mainSuitValue", mainSuitValue);
		params.put("mainSuitType", mainSuitType);
		params.put("illnessState", illnessState);
		params.put("diseaseName", diseaseName);
		params.put("symptom", symptom);
		params.put("mainSuitPic", mainSuitPic);
		return params;
	}

	@Override
	public JSONObject requestUpdateDoctorApplyStatus(DoctorApplyInfo doctorApplyInfo,
			int applyStatus)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("applyStatus", applyStatus);
		// applyId is filled from doctorApplyInfo.getDoctorTitle(). doctorApplyInfo must not be
		// null, and applyStatus is copied as given.
		params.put("applyId", doctorApplyInfo.getDoctorTitle());
		return params;
	}

	@Override
	public JSONObject requestCancelHospitalFavorite(String hospitalId)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("hospitalId", hospitalId);
		return params;

	}

	@Override
	public JSONObject requestCaseDetail(int queryType, String queryValue)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("queryType", queryType);
		params.put("queryValue", queryValue);
		return params;
	}

	@Override
	public JSONObject requestConsultMessages(int pageNo, int pageSize, String greaterThanModifyTime)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// A null greaterThanModifyTime leaves the key out, so the request carries only paging. Any
		// non-null string, even "", is sent.
		if (greaterThanModifyTime != null)
			params.put("greaterThanModifyTime", greaterThanModifyTime);
		return params;
	}

	@Override
	public JSONObject requestAddDossierSupplement(String dossierId, String patientId,
										 String diagnose, String reportPic, String recipePic,
										 String enjoin) throws JSONException {
		JSONObject params = new JSONObject();
		// As in requestDiseaseStatuses, both ids are parsed to longs and throw
		// NumberFormatException on null or non-numeric input. The four text fields are copied, and
		// a null one drops its key.
		params.put("dossierId", Long.parseLong(dossierId));
		params.put("patientId", Long.parseLong(patientId));
		params.put("diagnose", diagnose);
		params.put("reportPic", reportPic);
		params.put("recipePic", recipePic);
		params.put("enjoin", enjoin);
		return params;
	}

	@Override
	public JSONObject requestAddIllnessFeedback(long dossierId, String doctorId,
										 int feedbackState, String feedbackDesc, String feedbackPic,
										 long patientId) throws JSONException {
		// dossierId and patientId arrive as longs and are sent as numbers. doctorId stays a
		// string, and a null feedbackDesc or feedbackPic drops that key.
		JSONObject params = new JSONObject();
		params.put("dossierId", dossierId);
		params.put("doctorId", doctorId);
		params.put("feedbackState", feedbackState);
		params.put("feedbackDesc", feedbackDesc);
		params.put("feedbackPic", feedbackPic);
		params.put("patientId", patientId);
		return params;
	}

	@Override
	public JSONObject requestBeforeConsultDetailList(String consultId, long consultReplayId,
			int pageNo, int pageSize) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("consultId", consultId);
		// Only the exact value -1 is treated as absent. Other negatives, such as -2, are still
		// sent.
		if (consultReplayId != -1) {
			req.put("consultReplayId", consultReplayId);
		}
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		return req;
	}

	@Override
	public JSONObject requestDoctorTrends(int pageNo, int pageSize,
			long publishId, int unused, long... publishIdList)
			throws JSONException {
		// JSONObject.put returns the same object, so the chained calls build one object holding
		// both paging keys.
		JSONObject req = new JSONObject().put("pageNo", pageNo).put(
				"pageSize", pageSize);
		// A negative publishId is left out. 0 and above are sent.
		if (publishId >= 0)
			req.put("publishId", publishId);
		// With no varargs given, publishIdList is an empty array, not null, so an empty
		// publishIdList is still sent. It is omitted only when null is passed explicitly.
		if (publishIdList != null) {
			JSONArray requiredDatas = new JSONArray();
			for (long id : publishIdList) {
				requiredDatas.put(id);
			}
			req.put("publishIdList", requiredDatas);
		}
		// queryObject is always 1, whichever publishId or publishIdList values were supplied.
		req.put("queryObject", 1);
		return req;
	}

	@Override
	public JSONObject requestHospitalComments(int pageNo, int pageSize,
			String hospitalId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", hospitalId);
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		return req;
	}

	@Override
	public JSONObject requestConsultHistory(int pageNo,
			int pageSize, ConsultMessage lastMessage,long greaterThanEqualId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		// lastMessage must not be null. Only its doctor id and patient id are read, for
		// doctorUserId and patientId.
		req.put("doctorUserId", lastMessage.get_doctorId());
		req.put("patientId", lastMessage.get_patientId());
			// 0 means no lower bound and leaves the key out. Any other value, negatives included,
			// is sent as a string, so 42 becomes "42" rather than a number.
			if (greaterThanEqualId != 0)
			req.put("greaterThanEqualId", String.valueOf(greaterThanEqualId));
		return req;
	}

	@Override
	public JSONObject requestDoctorPatientRelation(String doctorUserId,
			String expertId, String patientId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("doctorUserId", doctorUserId);
		req.put("expertId", expertId);
		// patientId is parsed to a long and throws NumberFormatException on null or non-numeric
		// input. doctorUserId and expertId stay strings.
		req.put("patientId", Long.parseLong(patientId));
		return req;
	}

	@Override
	public JSONObject requestReportDetail(String reportId,
			String reportType, String hospitalId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("reportId", reportId);
		req.put("reportType", reportType);
		req.put("hospitalId", hospitalId);
		return req;
	}

	@Override
	public JSONObject requestReplyBeforeConsult(String consultId, int userType,
			String content, String images, String voiceFile,int source) throws JSONException {
		// A text-only reply with null images and voiceFile sends neither key, because a null value
		// removes the key. userType and source are always present.
		JSONObject req = new JSONObject();
		req.put("consultId", consultId);
		req.put("userType", userType);
		req.put("content", content);
		req.put("images", images);
		req.put("voiceFile", voiceFile);
		req.put("source", source);
		return req;
	}

	@Override
	public JSONObject requestLoginWithThirdParty(String extUserId,
			String extAppid, String deviceId) throws JSONException {
		// No password is involved. The external user id, app id and device id are copied as given.
		JSONObject req = new JSONObject();
		req.put("extUserId", extUserId);
		req.put("extAppid", extAppid);
		req.put("deviceId", deviceId);
		return req;
	
	}

	@Override
	public JSONObject requestConsultFriends(int pageNo,int pageSize) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		return req;
	}

	@Override
	public JSONObject requestPrescriptions(String hospitalId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", hospitalId);
		return req;
	}

	@Override
	public JSONObject requestHospitalDetail(String hospitalId)
			throws JSONException {
		// put returns the object it was called on, so this single expression builds and returns
		// the body.
		return new JSONObject().put("hospitalId", hospitalId);
	}

	@Override
	public JSONObject requestMeeting(long consultId)
			throws JSONException {
		// userType is always 0. consultId is sent as a JSON number.
		JSONObject req = new JSONObject();
		req.put("consultId", consultId);
		req.put("userType", 0);
		return req;
	}

	@Override
	public JSONObject requestOrderList(int pageNo, int pageSize, int status)
			throws JSONException {

		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		// status is copied without a range check, so any int the caller passes reaches the body.
		req.put("status", status);

		return req;

	}

	@Override
	public JSONObject requestDoctorConsultCount(String doctorUserId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("doctorUserId", doctorUserId);
		return req;
	}

	@Override
	public JSONObject requestPrescriptionList(long dossierId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("dossierId", dossierId);
		return req;
	}

	/*-------------------------------------线上复诊申请----------------------------------------------*/
    @Override
    public JSONObject requestVideoApply(DoctorVideoApplyReq req) throws
            JSONException {
        // Every value is copied exactly as its DoctorVideoApplyReq getter returns it, with no
        // parsing or checks. A getter that returns null drops its key, and req itself must not be
        // null.
        JSONObject params = new JSONObject();
        //发起来源
        params.put("source", req.getType());
        //患者id
        params.put("patientId", req.getIdCard());
        //医生id
        params.put("doctorId", req.getName());
        //疾病
        params.put("disease", req.getSymptoms());
        //您的问题描述
        params.put("content",req.getRemark());
        //图片路径
        params.put("images", req.getEmail());
        //语音路径
        params.put("voiceFile", req.getPhone());
        //排班id
        params.put("scheduleId",req.getTimestamp());
        // areaName is filled from the request's getAddress value.
        params.put("areaName",req.getAddress());
        return params;
    }

}
