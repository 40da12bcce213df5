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

/**
 * Every call returns the response as a raw JSONObject and declares only JSONException. The
 * signatures do not validate any result; ResponseParser's check and parse methods take exactly
 * this type.
 */
public interface GuahaoRequestApi {

	public JSONObject requestByCode(int code) throws JSONException;

	public JSONObject requestByIdPair(int arg1, int arg2) throws JSONException;

	public JSONObject requestByIdTriple(int arg1, int arg2, int arg3)
			throws JSONException;

	/**
	 * times is a single long, while arg5 is varargs. Callers may pass no trailing values, which
	 * gives an empty array, or an explicit null array. The type rules out neither case.
	 */
	public JSONObject requestWithTimeSlots(int arg1, int arg2, long times,
			int arg4, long... arg5) throws JSONException;

	public JSONObject requestSendConsultMessage(int arg1, int arg2,
			ConsultMessage msg, long time) throws JSONException;

	public JSONObject requestByIdAndText(int arg1, int arg2, String arg3)
			throws JSONException;

	/**
	 * Eleven positional arguments in runs of String, int and float. Swapping two arguments of the
	 * same type still compiles, so call sites must keep this exact order.
	 */
	public JSONObject requestSubmitConsultRating(int arg1, int arg2,
			String arg3, String arg4, String arg5, String arg6, int arg7,
			int arg8, float arg9, float arg10, float arg11) throws JSONException;

	public JSONObject requestByCodeAndText(int arg1, String arg2)
			throws JSONException;

	/**
	 * Five Strings after the int. Their order is the only thing that separates them at the call
	 * site.
	 */
	public JSONObject requestRegisterWithDetails(int arg1, String arg2,
			String arg3, String arg4, String arg5, String arg6)
			throws JSONException;

	public JSONObject requestByLongId(long arg1) throws JSONException;

	/**
	 * serialNo, phone and nonce are all Strings, and id and arg7 are both longs. A swap within
	 * either group compiles without error.
	 */
	public JSONObject requestCreateOrder(long id, String serialNo, int timeSlot,
			String phone, String nonce, long arg7) throws JSONException;

	public JSONObject requestByLongIdAndText(long arg1, String arg2, String arg3)
			throws JSONException;

	public JSONObject requestWithAq(ConsultMessageEntity entity)
			throws JSONException;

	public JSONObject requestWithX(ConsultQuery query) throws JSONException;

	public JSONObject requestWithUAndCode(DoctorApplyInfo info, int code)
			throws JSONException;

	public JSONObject requestVideoApply(DoctorVideoApplyReq req)
			throws JSONException;

	public JSONObject requestSaveContact(ContactEntity contact)
			throws JSONException;

	/**
	 * Takes the same ContactEntity input as requestSaveContact, plus a boolean.
	 */
	public JSONObject requestUpdateContact(ContactEntity contact,
			boolean flag) throws JSONException;

	public JSONObject requestSubmitOrder(OrderSubmitEntity entity)
			throws JSONException;

	public JSONObject requestUpdatePersonalInfo(PersonalInfo info)
			throws JSONException;

	public JSONObject requestByName(String arg1) throws JSONException;

	public JSONObject requestByNameAndCode(String arg1, int arg2)
			throws JSONException;

	public JSONObject requestSearchDoctors(String arg1, int arg2, int arg3,
			String arg4, boolean arg5, String arg6) throws JSONException;

	/**
	 * Takes the same six leading parameters as requestSearchDoctors, in the same order, plus a
	 * trailing int.
	 */
	public JSONObject requestSearchDoctorsPaged(String arg1, int arg2, int arg3,
			String arg4, boolean arg5, String arg6, int arg7)
			throws JSONException;

	/**
	 * The list holds boxed Integers, so its type does not exclude null elements.
	 */
	public JSONObject requestByNameAndIdList(String arg1, int arg2, int arg3,
			List<Integer> arg4) throws JSONException;

	public JSONObject requestByNameCodeText(String arg1, int arg2, String arg3)
			throws JSONException;

	/**
	 * The Strings arg3, arg4 and arg5 are adjacent and share a type, so a misordered call still
	 * compiles.
	 */
	public JSONObject requestBookAppointment(String arg1, int arg2,
			String arg3, String arg4, String arg5, int arg6)
			throws JSONException;

	public JSONObject requestByNameLongPair(String arg1, long arg2, int arg3,
			int arg4) throws JSONException;

	public JSONObject requestByTwoStrings(String arg1, String arg2)
			throws JSONException;

	public JSONObject requestByStringsAndCode(String arg1, String arg2, int arg3)
			throws JSONException;

	public JSONObject requestByStringsAndCodePair(String arg1, String arg2,
			int arg3, int arg4) throws JSONException;

	public JSONObject requestWithCaseDetail(String arg1, String arg2,
			GuahaoEntity detail) throws JSONException;

	public JSONObject requestByStringTriple(String arg1, String arg2, String arg3)
			throws JSONException;

	public JSONObject requestPagedByStrings(String arg1, String arg2,
			String arg3, int arg4, int arg5) throws JSONException;

	/**
	 * Six parameters of the same type. Argument order is the only thing that tells them apart.
	 */
	public JSONObject requestByStringSix(String arg1, String arg2, String arg3,
			String arg4, String arg5, String arg6) throws JSONException;

	public JSONObject requestByStringAndFlag(String arg1, String arg2,
			boolean arg3) throws JSONException;

	/**
	 * NameValuePair here is the project's own server.entity type, not the Apache HTTP class of the
	 * same name.
	 */
	public JSONObject requestWithParamList(String arg1,
			List<NameValuePair> arg2, int arg3) throws JSONException;

	public JSONObject requestWithStringList(String arg1, List<String> arg2,
			String arg3, int arg4, int arg5) throws JSONException;

	public JSONObject requestByStringList(List<String> strList)
			throws JSONException;

	public JSONObject requestDeleteByIds(int arg1, int arg2)
			throws JSONException;

	public JSONObject requestUpdateByIds(int arg1, int arg2, int arg3)
			throws JSONException;

	public JSONObject requestHospitalPaged(int arg1, int arg2, String arg3)
			throws JSONException;

	public JSONObject requestDeleteByLongId(long arg1) throws JSONException;

	public JSONObject requestDeleteWithX(ConsultQuery query)
			throws JSONException;

	public JSONObject requestDeleteByName(String arg1) throws JSONException;

	public JSONObject requestDeleteByNameCode(String arg1, int arg2)
			throws JSONException;

	public JSONObject requestDepartmentsByPart(String arg1, int arg2,
			String arg3) throws JSONException;

	public JSONObject requestDeleteByStrings(String arg1, String arg2)
			throws JSONException;

	public JSONObject requestResetPassword(String arg1, String arg2,
			String arg3) throws JSONException;

	public JSONObject requestCancelByIds(int arg1, int arg2)
			throws JSONException;

	public JSONObject requestCancelByLongId(long arg1) throws JSONException;

	public JSONObject requestCancelByName(String arg1) throws JSONException;

	public JSONObject requestCancelByNameCode(String arg1, int arg2)
			throws JSONException;

	public JSONObject requestByUAndModify(String arg1, String arg2)
			throws JSONException;

	public JSONObject requestCancelByStringTriple(String arg1, String arg2,
			String arg3) throws JSONException;

	public JSONObject requestReviewByIds(int arg1, int arg2)
			throws JSONException;

	public JSONObject requestReviewByName(String arg1) throws JSONException;

	public JSONObject requestRecipeDetail(String arg1, String arg2)
			throws JSONException;

	public JSONObject requestReviewByStringTriple(String arg1, String arg2,
			String arg3) throws JSONException;

	public JSONObject requestStatusByName(String arg1) throws JSONException;

	public JSONObject requestStatusByStringTriple(String arg1, String arg2,
			String arg3) throws JSONException;

	public JSONObject requestPayByName(String arg1) throws JSONException;

	public JSONObject requestPayByStringTriple(String arg1, String arg2,
			String arg3) throws JSONException;

	public JSONObject requestHospitalDetail(String arg1) throws JSONException;

	public JSONObject requestDiagnoseWithHospital(String arg1, String arg2,
			String arg3) throws JSONException;

	public JSONObject requestCommentByName(String arg1) throws JSONException;

	public JSONObject requestBindContactMobile(String arg1, String arg2,
			String arg3) throws JSONException;

	public JSONObject requestFollowByName(String arg1) throws JSONException;

	public JSONObject requestFollowByStringTriple(String arg1, String arg2,
			String arg3) throws JSONException;

	public JSONObject requestUnfollowByName(String arg1) throws JSONException;

	public JSONObject requestUnfollowByStringTriple(String arg1, String arg2,
			String arg3) throws JSONException;

	public JSONObject requestLogoutByName(String arg1) throws JSONException;

	public JSONObject requestLoginByName(String arg1) throws JSONException;

	public JSONObject requestProfileByName(String arg1) throws JSONException;

	public JSONObject requestNotifyByName(String arg1) throws JSONException;

	public JSONObject requestCheckByName(String arg1) throws JSONException;
}
