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
 * Builds the JSON body for each GuahaoRequestApi call. Every method returns a new JSONObject and
 * keeps no state, so calls can run in any order. The keys written here are what the server
 * receives, even where a parameter name points elsewhere.
 */
public class RequestJsonBuilder implements GuahaoRequestApi {
	@Override
	public JSONObject requestByName(String hospitalId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", hospitalId);
		return req;
	}

	@Override
	public JSONObject requestByNameAndCode(String hospitalId, int flag)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", hospitalId);
		req.put("type", flag);
		return req;
	}

	@Override
	public JSONObject requestByStringList(List<String> hospIdList)
			throws JSONException {
		JSONObject req = new JSONObject();
		JSONArray array = new JSONArray();
		// hospIdList must not be null. An empty list yields an empty hospitalIds array, and the
		// order of the list is kept.
		for (String hospId : hospIdList) {
			array.put(hospId);
		}
		req.put("hospitalIds", array);
		return req;
	}

	@Override
	public JSONObject requestByStringsAndCode(String mobile, String checkCode,
			int type) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		req.put("checkCode", checkCode);
		req.put("type", type);
		return req;
	}

	@Override
	public JSONObject requestResetPassword(String mobile, String checkCode,
			String password) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		req.put("checkCode", checkCode);
		// Only the encoded form of the new password is put in the body; the plain value never
		// reaches the request.
		req.put("password", PasswordEncoder.encode(password));
		return req;
	}

	@Override
	public JSONObject requestDeleteByNameCode(String mobile, int type)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		req.put("type", type);
		return req;
	}

	@Override
	public JSONObject requestDeleteByStrings(String hospitalId, String goodAt)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", hospitalId);
		req.put("checkCode", goodAt);
		return req;
	}

	@Override
	public JSONObject requestByStringAndFlag(String hospitalId, String goodAt,
			boolean isAccountLogin) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("q", hospitalId);
		req.put("hasOrder", isAccountLogin);
		req.put("hospitalId", goodAt);
		return req;
	}

	@Override
	public JSONObject requestByNameAndIdList(String hospitalId, int pageSize,
			int pageNo, List<Integer> goodAtFlag) throws JSONException {
		JSONObject req = new JSONObject();
		// sort is always 1 for this query.
		req.put("sort", 1);
		req.put("expertId", hospitalId);
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		JSONArray array = new JSONArray();
		// goodAtFlag must not be null. Its values are sent in list order as commentTypes.
		for (Integer ids : goodAtFlag) {
			array.put(ids);
		}
		req.put("commentTypes", array);
		return req;
	}

	@Override
	public JSONObject requestSearchDoctors(String hospitalId, int pageNo,
			int pageSize, String goodAt, boolean isAccountLogin,
			String searchKey) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("q", hospitalId);
		req.put("hasOrder", isAccountLogin);
		req.put("areaId", goodAt);
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		req.put("queryType", searchKey);
		return req;
	}

	@Override
	public JSONObject requestByIdPair(int pageNo, int pageSize)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		return req;
	}

	@Override
	public JSONObject requestByStringTriple(String mobile, String checkCode,
			String others) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("loginId", mobile);
		// The second parameter is sent as the encoded password and the third as checkCode,
		// whatever the parameter names suggest.
		req.put("password", PasswordEncoder.encode(checkCode));
		req.put("checkCode", others);
		return req;
	}

	@Override
	public JSONObject requestByNameCodeText(String mobile, int flag, String text)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("q", mobile);
		req.put("limit", flag);
		// type is omitted when text is null. An empty string is still sent.
		if (text != null) {
			req.put("type", text);
		}
		return req;
	}

	@Override
	public JSONObject requestByStringsAndCodePair(String mobile,
			String password, int pageNo, int pageSize) throws JSONException {
		JSONObject req = new JSONObject();
		// Both ids must be decimal strings that fit in a long. Null or other text throws
		// NumberFormatException before any JSON is built. The ids go out as numbers, not strings.
		req.put("dossierId", Long.parseLong(mobile));
		req.put("patientId", Long.parseLong(password));
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		return req;
	}

	@Override
	public JSONObject requestByLongId(long contactId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("dossierId",contactId);
		return req;
	}

	@Override
	public JSONObject requestByTwoStrings(String password, String checkCode)
			throws JSONException {
		JSONObject req = new JSONObject();
		// The second argument becomes newPwd and the first becomes oldPwd, so swapping the
		// arguments at a call site swaps old and new password. Both are encoded before they are
		// put.
		req.put("newPwd", PasswordEncoder.encode(checkCode));
		req.put("oldPwd", PasswordEncoder.encode(password));
		return req;
	}

	@Override
	public JSONObject requestStatusByName(String orderNo) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("orderNo", orderNo);
		return req;
	}

	@Override
	public JSONObject requestStatusByStringTriple(String hopitalId,
			String shiftId, String caselId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", hopitalId);
		req.put("shiftCaseId", shiftId);
		// patientId is omitted only when null. An empty string is still sent.
		if (caselId != null) {
			req.put("patientId", caselId);
		}
		return req;
	}

	@Override
	public JSONObject requestReviewByName(String orderNo) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("orderNo", orderNo);
		return req;
	}

	@Override
	public JSONObject requestReviewByStringTriple(String loginId,
			String password, String any) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("loginId", loginId);
		// This login form runs the password through Security.encrypt, not PasswordEncoder. The two
		// are not interchangeable, so each request keeps its own scheme.
		req.put("password", Security.encrypt(password));
		req.put("deviceId", any);
		return req;
	}

	@Override
	public JSONObject requestReviewByIds(int pageNo, int pageSize)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		// userType is fixed at 0 here.
		req.put("userType", 0);
		return req;
	}

	@Override
	public JSONObject requestSearchDoctorsPaged(String hospitalId, int pageNo,
			int pageSize, String goodAt, boolean isAccountLogin,
			String searchKey, int searchByType) throws JSONException {
		JSONObject req = new JSONObject();
		// q, hospital and department are each left out when null or empty, so the server sees no
		// key rather than an empty string. sort is always "hospital".
		if (hospitalId != null && !"".equals(hospitalId))
			req.put("q", hospitalId);
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		req.put("sort", "hospital");
		if (searchKey != null && !"".equals(searchKey)) {
			req.put("hospital", searchKey);
		}
		if (goodAt != null && !"".equals(goodAt)) {
			req.put("department", goodAt);
		}
		// area is added only when searchByType is 0, and the value sent is then always 0.
		if (searchByType == 0) {
			req.put("area", searchByType);
		}
		return req;
	}

	@Override
	public JSONObject requestByLongIdAndText(long hospitalId, String doctorId,
			String goodAt) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("patientId", hospitalId);
		// Both values are joined with an underscore, for example "12" and "ab" give "12_ab". A
		// null part is formatted as the text "null".
		req.put("extend", String.format("%s_%s", doctorId, goodAt));
		return req;
	}

	@Override
	public JSONObject requestPayByName(String orderNo) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("id", orderNo);
		return req;
	}

	@Override
	public JSONObject requestPayByStringTriple(String any1, String any2,
			String any3) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("content", any1);
		// mobile and email are each left out when null or empty. content is always sent.
		if (any2 != null && any2.length() > 0) {
			req.put("mobile", any2);
		}
		if (any3 != null && any3.length() > 0) {
			req.put("email", any3);
		}
		return req;
	}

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
		// requestSaveContact, by contrast, skips sex when it is null.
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
	public JSONObject requestBindContactMobile(String contactId,
			String mobile, String checkCode) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", mobile);
		req.put("checkCode", checkCode);
		req.put("contactId", contactId);
		return req;
	}

	@Override
	public JSONObject requestCancelByName(String orderNo) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("id", orderNo);
		return req;
	}

	@Override
	public JSONObject requestCancelByNameCode(String orderNo, int type)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("areaId", orderNo);
		req.put("type", type);
		return req;
	}

	@Override
	public JSONObject requestDeleteByName(String contactId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("doctorId", contactId);
		// ruleType is always 0.
		req.put("ruleType", 0);
		return req;
	}

	@Override
	public JSONObject requestLoginByName(String contactId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", contactId);
		// showRank is always 1.
		req.put("showRank", 1);
		return req;
	}

	@Override
	public JSONObject requestLogoutByName(String contactId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("navigationId", contactId);
		return req;
	}

	@Override
	public JSONObject requestFollowByName(String hospitalId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", hospitalId);
		return req;
	}

	@Override
	public JSONObject requestProfileByName(String orderNo) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("mobile", orderNo);
		return req;
	}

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
		// A boolean flag is turned into a numeric payType: 1 when paying online, 0 otherwise.
		req.put("payType", submitInfo.isOnlinePay() ? 1 : 0);
		// Escort fields are sent as a group, and only when an escort is set. Without an escort the
		// three keys are absent, not null.
		if (submitInfo.getEscort() != null) {
			req.put("escortName", submitInfo.getEscort().getName());
			req.put("escortCert", submitInfo.getEscort().getCardNo());
			req.put("escortMobile", submitInfo.getEscort().getMobile());
		}
		JSONArray array = new JSONArray();
		// Every element of getRequiredDatas() must be a NameValuePair, or the cast throws
		// ClassCastException. The list itself must not be null. An empty list still sends an empty
		// requiredDatas array.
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

	@Override
	public JSONObject requestSaveContact(ContactEntity contactInfo)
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
		// Relation and sex are optional in this body. Each is sent as its code only when present.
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

	@Override
	public JSONObject requestSubmitConsultRating(int pageIndex, int pageSize,
			String areaName, String hospitalId, String departName,
			String consultType, int isPay, int sex, float age, float fee,
			float consultObject) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageIndex);
		req.put("pageSize", pageSize);
		req.put("sort", areaName);
		if (hospitalId != null && !("").equals(hospitalId)) {
			req.put("q", hospitalId);
		}
		req.put("area", consultType);
		// -1 marks an unset filter. For the floats it is an exact comparison with -1f, so any
		// other value, including 0, is sent.
		if (isPay != -1) {
			req.put("duplicate", isPay);
		}
		req.put("haoyuan", sex);
		if (age != -1f) {
			req.put("latitude", age);
		}
		if (fee != -1f) {
			req.put("longitude", fee);
		}
		if (consultObject != -1f) {
			req.put("distance", consultObject);
		}
		return req;
	}

	@Override
	public JSONObject requestCancelByIds(int pageIndex, int pageSize)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageIndex);
		req.put("pageSize", pageSize);
		return req;
	}

	@Override
	public JSONObject requestUpdateByIds(int pageSize, int pageNo, int expertId)
			throws JSONException {
		JSONObject req = new JSONObject();
		// The status filter is always the fixed list 0 through 5, and sources is always 1 and 2.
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
		// consultObjects, a one-element array holding 0, is added only when expertId is 1. For any
		// other value the key is absent.
		if (expertId == 1) {
			JSONArray consultObjects = new JSONArray();
			consultObjects.put(0);
			req.put("consultObjects", consultObjects);
		}
		req.put("pageNo", pageSize);
		req.put("pageSize", pageNo);
		req.put("businessType", 0);
		req.put("userType", 0);
		req.put("status", status);
		req.put("sources", sources);
		return req;
	}

	@Override
	public JSONObject requestCommentByName(String hospitalId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("symptomUuid", hospitalId);
		return req;
	}

	@Override
	public JSONObject requestByUAndModify(String hospId, String selector)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("diagnoseUuid", hospId);
		req.put("isSelect", selector);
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
	public JSONObject requestDepartmentsByPart(String partId, int gender,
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
		// recipeId must be numeric text; it is sent as a long.
		req.put("recipeId", Long.parseLong(recipeId));
		req.put("hospitalId", hospitalId);
		return req;
	}

	@Override
	public JSONObject requestWithAq(ConsultMessageEntity toBeSentMessage)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("doctorUserId", toBeSentMessage.getCreateTime());
		// the last present part decides the type: text over images over voice
		int contentType = 0;

		// If voice, images and content are all empty, contentType stays 0 and none of the three
		// keys is sent.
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

		req.put("contentType", contentType);
		req.put("patientId", toBeSentMessage.getSenderName());
		// userType is fixed at 0 for messages sent from here.
		req.put("userType", 0);
		return req;
	}

	@Override
	public JSONObject requestWithCaseDetail(String hospitalId, String caselId,
			GuahaoEntity guahaoEntity) throws JSONException {
		JSONObject req = new JSONObject();
		// The entity's patientId must be numeric text. It is sent as a long, and a null or
		// non-numeric value throws NumberFormatException.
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
	public JSONObject requestPagedByStrings(String patientId, String diseaseId,
			String disaeaseName, int pageSize, int pageNo) throws JSONException {

		JSONObject params = new JSONObject();
		params.put("type", 0);
		params.put("doctorId", disaeaseName);
		params.put("hospDeptId", diseaseId);
		return params;
	}

	@Override
	public JSONObject requestWithStringList(String patientId,
			List<String> doctroIds, String diseaseId, int pageNo, int pageSize)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("patientId", patientId);
		params.put("doctorIds", doctroIds);
		params.put("diseaseName", diseaseId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;

	}

	@Override
	public JSONObject requestWithX(ConsultQuery query) throws JSONException {
		JSONObject params = new JSONObject();
		// businessType 0, source 1 and fee 0 are fixed. Only the remaining fields come from the
		// query.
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
		// defineDeptId is sent only when it is neither null nor empty. It must then parse as a
		// long, or NumberFormatException is thrown.
		if (query.getDoctorTitle() != null)
			if (!query.getDoctorTitle().equals("")) {
				params.put("defineDeptId", new Long(query.getDoctorTitle()));
			}
		return params;
	}

	@Override
	public JSONObject requestDeleteWithX(ConsultQuery query)
			throws JSONException {
		JSONObject params = new JSONObject();
		// businessType and source are fixed, and consultObject is always 1. fee is taken from the
		// query.
		params.put("businessType", 0);
		params.put("source", 1);
		params.put("fee", query.getViewCount());
		// patientId must be numeric text; it is converted to a Long before being put.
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
		// Only null is checked here, so defineDeptId must be null or numeric text. An empty string
		// throws NumberFormatException.
		if (query.getDoctorTitle() != null)
			params.put("defineDeptId", new Long(query.getDoctorTitle()));
		return params;
	}

	@Override
	public JSONObject requestWithParamList(String hospitalId,
			List<NameValuePair> paramList, int disease) throws JSONException {
		JSONObject requestParms = new JSONObject();
		requestParms.put("hospitalId", hospitalId);
		// -1 means no visit type, and the key is left out.
		if (disease != -1) {
			requestParms.put("visitType", disease);
		}
		JSONArray infoArray;
		JSONObject infoObject;
		// When paramList is null, requiredDatas is left out entirely. An empty list instead sends
		// an empty array.
		if (paramList != null) {
			infoArray = new JSONArray();
			for (NameValuePair nvp : paramList) {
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
	public JSONObject requestByCode(int videoId) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("typeId", videoId);
		return params;
	}

	@Override
	public JSONObject requestRegisterWithDetails(int disease, String hospitalId,
			String from, String status, String token, String data4)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("mainSuitValue", hospitalId);
		params.put("mainSuitType", disease);
		params.put("illnessState", from);
		params.put("diseaseName", status);
		params.put("symptom", token);
		params.put("mainSuitPic", data4);
		return params;
	}

	@Override
	public JSONObject requestWithUAndCode(DoctorApplyInfo doctorApplyInfo,
			int code)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("applyStatus", code);
		params.put("applyId", doctorApplyInfo.getDoctorTitle());
		return params;
	}

	@Override
	public JSONObject requestUnfollowByName(String doctorId)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("hospitalId", doctorId);
		return params;

	}

	@Override
	public JSONObject requestByCodeAndText(int queryType, String queryValue)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("queryType", queryType);
		params.put("queryValue", queryValue);
		return params;
	}

	@Override
	public JSONObject requestByIdAndText(int pageNumber, int pageSize, String modifyTime)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("pageNo", pageNumber);
		params.put("pageSize", pageSize);
		// The modify-time filter is sent only when a value is given.
		if (modifyTime != null)
			params.put("greaterThanModifyTime", modifyTime);
		return params;
	}

	@Override
	public JSONObject requestByStringSix(String dossierId, String illness,
										 String drugInfo, String checkInPortInfo, String prescript,
										 String id) throws JSONException {
		JSONObject params = new JSONObject();
		// Both ids must parse as long, or NumberFormatException is thrown.
		params.put("dossierId", Long.parseLong(dossierId));
		params.put("patientId", Long.parseLong(illness));
		params.put("diagnose", drugInfo);
		params.put("reportPic", checkInPortInfo);
		params.put("recipePic", prescript);
		params.put("enjoin", id);
		return params;
	}

	@Override
	public JSONObject requestCreateOrder(long orderId, String illness,
										 int code, String drugInfo, String checkInPortInfo,
										 long reportId) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("dossierId", orderId);
		params.put("doctorId", illness);
		params.put("feedbackState", code);
		params.put("feedbackDesc", drugInfo);
		params.put("feedbackPic", checkInPortInfo);
		params.put("patientId", reportId);
		return params;
	}

	@Override
	public JSONObject requestByNameLongPair(String id1, long id2,
			int pageIndex, int pageSize) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("consultId", id1);
		// -1 means no reply id, and the key is left out.
		if (id2 != -1) {
			req.put("consultReplayId", id2);
		}
		req.put("pageNo", pageIndex);
		req.put("pageSize", pageSize);
		return req;
	}

	@Override
	public JSONObject requestWithTimeSlots(int pageIndex, int pageSize,
			long scheduleId, int defaultId, long... documentIds)
			throws JSONException {
		// JSONObject.put returns the same object, so the calls can be chained.
		JSONObject req = new JSONObject().put("pageNo", pageIndex).put(
				"pageSize", pageSize);
		// A negative scheduleId means no publishId. 0 and above are sent.
		if (scheduleId >= 0)
			req.put("publishId", scheduleId);
		// With no varargs given, documentIds is an empty array, not null, so an empty
		// publishIdList is still sent. It is omitted only when null is passed explicitly.
		if (documentIds != null) {
			JSONArray requiredDatas = new JSONArray();
			for (long id : documentIds) {
				requiredDatas.put(id);
			}
			req.put("publishIdList", requiredDatas);
		}
		// queryObject is always 1.
		req.put("queryObject", 1);
		return req;
	}

	@Override
	public JSONObject requestHospitalPaged(int pageNo, int pageSize,
			String hospitalId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", hospitalId);
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		return req;
	}

	@Override
	public JSONObject requestSendConsultMessage(int pageNo,
			int pageSize, ConsultMessage lastMessage,long consultId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		// lastMessage must not be null; both ids are read from it.
		req.put("doctorUserId", lastMessage.get_doctorId());
		req.put("patientId", lastMessage.get_patientId());
			// 0 means no lower bound, and the key is left out. The id is sent as a string, not a
			// number.
			if (consultId != 0)
			req.put("greaterThanEqualId", String.valueOf(consultId));
		return req;
	}

	@Override
	public JSONObject requestUnfollowByStringTriple(String patientId,
			String caseId, String noUse) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("doctorUserId", patientId);
		req.put("expertId", caseId);
		// The third argument must be numeric text; it is sent as a long.
		req.put("patientId", Long.parseLong(noUse));
		return req;
	}

	@Override
	public JSONObject requestFollowByStringTriple(String patientId,
			String caseId, String noUse) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("reportId", patientId);
		req.put("reportType", caseId);
		req.put("hospitalId", noUse);
		return req;
	}

	@Override
	public JSONObject requestBookAppointment(String patientId, int caseId,
			String noUse, String noUse2, String noUse3,int noUse4) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("consultId", patientId);
		req.put("userType", caseId);
		req.put("content", noUse);
		req.put("images", noUse2);
		req.put("voiceFile", noUse3);
		req.put("source", noUse4);
		return req;
	}

	@Override
	public JSONObject requestCancelByStringTriple(String patientId,
			String userId, String jpushId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("extUserId", patientId);
		req.put("extAppid", userId);
		req.put("deviceId", jpushId);
		return req;
	
	}

	@Override
	public JSONObject requestDeleteByIds(int userId,int pushId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("pageNo", userId);
		req.put("pageSize", pushId);
		return req;
	}

	@Override
	public JSONObject requestNotifyByName(String userId) throws JSONException {
		JSONObject req = new JSONObject();
		req.put("hospitalId", userId);
		return req;
	}

	@Override
	public JSONObject requestHospitalDetail(String hospitalId)
			throws JSONException {
		return new JSONObject().put("hospitalId", hospitalId);
	}

	@Override
	public JSONObject requestCancelByLongId(long consultId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("consultId", consultId);
		// userType is fixed at 0.
		req.put("userType", 0);
		return req;
	}

	@Override
	public JSONObject requestByIdTriple(int pageNo, int pageSize, int disease)
			throws JSONException {

		JSONObject req = new JSONObject();
		req.put("pageNo", pageNo);
		req.put("pageSize", pageSize);
		req.put("status", disease);

		return req;

	}

	@Override
	public JSONObject requestCheckByName(String doctorUserId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("doctorUserId", doctorUserId);
		return req;
	}

	@Override
	public JSONObject requestDeleteByLongId(long consultId)
			throws JSONException {
		JSONObject req = new JSONObject();
		req.put("dossierId", consultId);
		return req;
	}

	/*-------------------------------------线上复诊申请----------------------------------------------*/
    @Override
    public JSONObject requestVideoApply(DoctorVideoApplyReq req) throws
            JSONException {
        // Fields are copied as the getters return them. Null values are passed straight to put.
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
        params.put("areaName",req.getAddress());
        return params;
    }

}
