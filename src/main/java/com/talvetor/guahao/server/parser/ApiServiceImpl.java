/*
 * Implements ServerApi as a Guice singleton that turns each app call into one or more JSON posts
 * to fixed server paths. Nearly every method follows the same path. It builds a JSONObject, either
 * inline or through generator, and passes it with a path and a boolean flag to client.request. It
 * then hands the reply to a matching resultHandler method, whose result it returns. Login,
 * third-party login, mobile change and logout also write the account state that client keeps, and
 * the city and login-state methods read client without any request. The consult submit and reply
 * methods first upload local image and audio files through client.upload and put the returned
 * server URLs in place of the local paths. Three consult methods loop page by page and merge all
 * pages into one result.
 */
package com.talvetor.guahao.server.parser;

import android.app.Activity;
import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.talvetor.guahao.HomeConfigItem;
import com.talvetor.guahao.casedetail.entity.CaseDetailEntity;
import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.consult.ConsultFriendEntity;
import com.talvetor.guahao.consult.RecommendDoctor;
import com.talvetor.guahao.consult.ConsultMessageEntity;
import com.talvetor.guahao.consult.ConsultProfileEntity;
import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.consult.before.ConsultComment;
import com.talvetor.guahao.consult.before.ConsultQuery;
import com.talvetor.guahao.consult.before.ConsultStatusInfo;
import com.talvetor.guahao.consult.ConsultInfo;
import com.talvetor.guahao.consult.DoctorListResult;
import com.talvetor.guahao.consult.expert.ConsultPageInfo;
import com.talvetor.guahao.consult.ConsultHistoryPage;
import com.talvetor.guahao.consult.DoctorApplyInfo;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.doctor.ConsultResult;
import com.talvetor.guahao.doctor.DoctorVideoApplyReq;
import com.talvetor.guahao.util.JsonListHelper;
import com.talvetor.guahao.hospital.AttentionHospitalEntity;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.intelligentDiagnose.DiagnoseEntity;
import com.talvetor.guahao.intelligentDiagnose.OrganEntity;
import com.talvetor.guahao.intelligentDiagnose.SymptomEntity;
import com.talvetor.guahao.me.OrderListEntity;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.prescription.PrescriptionDetailEntity;
import com.talvetor.guahao.prescription.PrescriptionListEntity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.reports.ReportDetailInfoEntity;
import com.talvetor.guahao.reports.ReportEntity;
import com.talvetor.guahao.reports.ReportInfoEntity;
import com.talvetor.guahao.server.entity.AdvertEntity;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.AttentionEntity;
import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.CommentEntity;
import com.talvetor.guahao.server.entity.CommentReqEntity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DiseaseEntity;
import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.server.entity.DiseaseStatusEntity;
import com.talvetor.guahao.server.entity.DoctPracticePointEntity;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.DoctorCommentReq;
import com.talvetor.guahao.server.entity.DoctorConsultTypeEntity;
import com.talvetor.guahao.server.entity.DoctorDetailEntity;
import com.talvetor.guahao.server.entity.DoctorFavriteReq;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.DoctorMasterVote;
import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.server.entity.DoctorTrendsEntity;
import com.talvetor.guahao.server.entity.FindDoctorEntity;
import com.talvetor.guahao.server.entity.HelpItem;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.entity.KeyValueEntity;
import com.talvetor.guahao.server.entity.NameValuePair;
import com.talvetor.guahao.server.entity.OrderCountByStatus;
import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.entity.OrderSubmitEntity;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.entity.PrescriptionEntity;
import com.talvetor.guahao.server.entity.SearchDoctDeptResEntity;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.entity.SubmitOrderResult;
import com.talvetor.guahao.server.entity.VersionInfo;
import com.talvetor.guahao.server.entity.WeixinPayParamEntity;
import com.talvetor.guahao.server.entity.BannerEntity;
import com.talvetor.guahao.server.entity.DeptEntity;
import com.talvetor.guahao.server.entity.AppraisePage;
import com.talvetor.guahao.server.entity.HospitalNavigationEntity;
import com.talvetor.guahao.server.entity.FloorDetailEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.entity.ExpertEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.server.api.CityLocalStore;
import com.talvetor.guahao.server.api.GuahaoRequestApi;
import com.talvetor.guahao.server.api.ResponseParser;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.video.DoctorComment;
import com.talvetor.guahao.video.MeetingEntity;
import com.talvetor.guahao.video.VideoConsultTimeEntity;
import com.talvetor.guahao.video.VideoScheduleEntity;
import com.talvetor.guahao.video.VideoUserInfo;
import com.talvetor.guahao.videoconsult.VideoConsultListEntity;
import com.talvetor.guahao.videoconsult.VideoConsultScheduleListEntity;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guice builds a single instance and injects the four fields below, so the two in-memory strings
 * authToken and userId are shared by every caller that receives this object.
 */
@Singleton
public class ApiServiceImpl implements ServerApi {

    /**
     * Sends every request and upload, and holds the account, authentication, user id, login state
     * and current city. login, loginWithThirdParty, changeMobile and logout write to it, and
     * isLoggedIn and the city methods read it directly.
     */
    @Inject
    private CityLocalStore client;
    /**
     * Builds the request body for most methods from their arguments. Methods that need only a few
     * fixed keys build their JSONObject inline instead and never touch this builder.
     */
    @Inject
    private GuahaoRequestApi generator;
    /**
     * Turns each reply JSONObject into the value a method returns. login calls its checkResult on
     * the raw reply before reading the authentication and userId fields from it.
     */
    @Inject
    private ResponseParser resultHandler;
    /**
     * Used only in getAppointmentOrder, to obtain the PushManager instance for reading an order's
     * message status.
     */
    @Inject
    private Application application;

    /**
     * Held in memory only. getWeixinUnionId and setWeixinUnionId read and write it, and it starts as "", so
     * getWeixinUnionId returns "" until a value is stored. It is separate from the authentication held by
     * client, which the login calls update.
     */
    private String authToken = "";
    /**
     * Held only in this singleton, like authToken. It is set through setWeixinAvatarUrl and read by
     * getWeixinAvatarUrl. The login calls never write it; they store the user id on client instead.
     */
    private String userId = "";

    /**
     * Sends the registration through client with the flag false, as the other account calls made
     * before a login do. Nothing is stored on client here, unlike login, so a successful register
     * leaves the stored authentication unchanged.
     */
    @Override
    public void register(String tel, String node, String password)
            throws OperationFailedException, JSONException {

        JSONObject params = generator.requestRegister(tel, node, password);
        JSONObject result = client.request("/user/account/register.json", params, false);
        resultHandler.parseRegister(result);

    }

    /**
     * mode is handed unchanged to requestSendCheckCode. Nothing is returned, so a caller learns of
     * a failure only from an exception raised by the builder, client or parseSendCheckCode.
     */
    @Override
    public void sendCheckCode(String mobile, int mode)
            throws OperationFailedException, JSONException {

        JSONObject params = generator.requestSendCheckCode(mobile, mode);
        JSONObject result = client.request("/common/checkcode/getcode.json", params, false);
        resultHandler.parseSendCheckCode(result);

    }

    @Override
    public void sendOrderCheckCode(String password, String mobile, String sessionId)
            throws OperationFailedException, JSONException {
        // password is parsed as a long before the builder sees it. A value such as "12a", or null,
        // throws NumberFormatException here, before any request is sent.
        JSONObject params = generator.requestSendOrderCheckCode(Long.parseLong(password), mobile, sessionId);
        JSONObject result = client.request("/order/ordermsg/getcheckcode.json", params, false);
        // Reuses the same reply check as sendCheckCode, since both replies only confirm that a
        // code was sent.
        resultHandler.parseSendCheckCode(result);
    }

    @Override
    public void verifyCheckCode(String validationCode, String mobile, int verifyType)
            throws OperationFailedException, JSONException {
        // The code, mobile and verifyType go to the builder unchanged, and parseVerifyCheckCode
        // checks the reply. verifyContactCheckCode reuses that parser for the contact variant.
        JSONObject params = generator.requestVerifyCheckCode(validationCode, mobile, verifyType);
        JSONObject result = client.request("/common/checkcode/verify.json", params, false);
        resultHandler.parseVerifyCheckCode(result);
    }

    @Override
    public void resetPasswordByCheckCode(String mobile, String code, String type)
            throws OperationFailedException, JSONException {

        // Resets by check code with the flag false. changePassword below changes the password for
        // a known patient id and passes true instead.
        JSONObject params = generator.requestResetPassword(mobile, code, type);
        JSONObject result = client.request("/user/account/findpassword.json", params, false);
        resultHandler.parseFindPassword(result);
    }

    @Override
    public void changePassword(String patientId, String password)
            throws OperationFailedException, JSONException {
        JSONObject params = generator.requestChangePassword(patientId, password);
        // Passes true as the flag, like the other calls on the signed-in user's own data, such as
        // updatePersonalInfo and cancelOrder.
        JSONObject result = client.request("/user/account/modifypassword.json", params, true);
        resultHandler.parseModifyPassword(result);
    }

    @Override
    public void login(String mobile, String password, String validationCode)
            throws OperationFailedException, JSONException {

        JSONObject params = generator.requestLogin(mobile, password, validationCode);
        JSONObject result = client.request("/user/account/login.json", params, false);
        // checkResult runs first, so a rejected login throws before any of the account fields
        // below are overwritten and the previous login stays as it was.
        resultHandler.checkResult(result);
        // The account is set before the reply fields are read. If authentication or userId is
        // missing, getString throws JSONException after setAccount has already run, and
        // saveLoginInfo is never reached.
        client.setAccount(mobile);
        client.setAuthentication(result.getString("authentication"));
        client.setUserId(result.getString("userId"));
        // saveLoginInfo comes last so that it sees the account, authentication and user id that
        // were just set.
        client.saveLoginInfo();

    }

    @Override
    public boolean loginWithThirdParty(String idType, String idNo, String idPower)
            throws OperationFailedException, JSONException {
        boolean isValid = true;
        // Sends the third-party id type, number and power through the builder with the flag false,
        // and parseExtLogin checks the reply before isBind is read from it.
        JSONObject params = generator.requestLoginWithThirdParty(idType, idNo, idPower);
        JSONObject result = client.request("/user/account/extlogin.json", params, false);
        resultHandler.parseExtLogin(result);
        // optInt returns 0 when isBind is absent or not a number, so such a reply is treated as an
        // unbound account.
        int isBind = result.optInt("isBind");

        // Only isBind 1 stores credentials. Any other value, for example 0 or 2, leaves client
        // untouched and makes the method return false. Unlike login, setAccount is not called in
        // either branch.
        if (isBind == 1) {// 已绑定账号
            client.setAuthentication(result.getString("authentication"));
            client.setUserId(result.getString("userId"));
            client.saveLoginInfo();
        } else {
            isValid = false;
        }
        return isValid;
    }


    @Override
    public List<DeptEntity> getHospitalDepartments(String hospitalId) throws OperationFailedException, JSONException {
        // Lists one hospital's departments through the builder, with the flag false, and returns
        // parseDepartments' list unchanged.
        JSONObject jsonObject = generator.requestHospitalDepartments(hospitalId);
        JSONObject resultObj = client.request("/hospital/department/listbyhospitalid.json", jsonObject, false);
        List<DeptEntity> ret = resultHandler.parseDepartments(resultObj);
        return ret;
    }

    @Override
    public List<ShiftTable> getShiftTables(String deptId, String startDate, String endDate, int pageNo, int pageSize)
            throws OperationFailedException, ParseException, JSONException {
        // startDate and endDate reach the builder as the strings given, together with the page
        // number and size, and are not parsed in this method.
        JSONObject jsonObject = generator.requestShiftTables(deptId, startDate, endDate, pageNo, pageSize);
        JSONObject resultObj = client.request("/doctor/doctorshiftcase/list.json", jsonObject, false);
        List<ShiftTable> ret = resultHandler.parseShiftTables(resultObj);
        return ret;
    }

    @Override
    public VersionInfo getVersionInfo() throws OperationFailedException, JSONException {
        // The body is an empty JSONObject, so the whole answer comes from the reply, which
        // parseVersionInfo reads.
        JSONObject pjson = new JSONObject();
        JSONObject json = client.request("/common/version/getinfo.json", pjson, false);
        VersionInfo result = resultHandler.parseVersionInfo(json);
        return result;
    }

    @Override
    public PersonalInfo getPersonalInfo(boolean showRealNameVerify) throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();
        // The key is added only when true is passed. With false the body stays empty instead of
        // carrying showRealNameVerify 0.
        if (showRealNameVerify) {
            json.put("showRealNameVerify", 1);
        }

        JSONObject responseObj = client.request("/user/profile/getinfo.json", json, true);
        PersonalInfo ret = resultHandler.parsePersonalInfo(responseObj);
        return ret;
    }

    @Override
    public PagedResult<CommentEntity> getDoctorComments(String diseaseId,
                                                      int pageSize, int pageNo,
                                                      List<Integer> commentTypes)
            throws OperationFailedException, ParseException, JSONException {

        // The comment types list goes to requestDoctorComments. getDoctorCommentsByDisease and
        // getHospitalComments post to the same comment list path with bodies built in other ways.
        JSONObject json = generator.requestDoctorComments(diseaseId, pageSize, pageNo, commentTypes);
        JSONObject resultJson = client.request("/comment/expertcomment/list.json", json, false);
        PagedResult<CommentEntity> ret = resultHandler.parseCommentPage(resultJson);
        return ret;
    }

    @Override
    public void updatePersonalInfo(PersonalInfo updateParam) throws OperationFailedException, JSONException {
        // The whole PersonalInfo goes to the builder. changeMobile, updateSexAndIdentityNo and
        // updateNameSexAndIdentityNo post to this same profile path with smaller bodies.
        JSONObject json = generator.requestUpdatePersonalInfo(updateParam);

        JSONObject responseObj = client.request("/user/profile/updateinfo.json", json, true);
        resultHandler.parseUpdateProfile(responseObj);
    }

    @Override
    public PagedResult<AppointmentOrder> getAppointmentOrders(int pageNo, int pageSize) throws OperationFailedException, ParseException, JSONException {
        JSONObject json = generator.requestAppointmentOrders(pageNo, pageSize);
        // Same order list path as getOrderList. Here the builder gets no status, and the reply is
        // parsed into a paged list of AppointmentOrder.
        JSONObject resultJson = client.request("/order/orderinfo/list.json", json, true);
        PagedResult<AppointmentOrder> ret = resultHandler.parseAppointmentOrders(resultJson);
        return ret;
    }

    @Override
    public List<HelpItem> getHelpItems(int type) throws OperationFailedException, JSONException {
        // type is handed to requestHelpItems, and the flag false is passed, as for the other
        // public lookups.
        JSONObject json = generator.requestHelpItems(type);
        JSONObject resultJson = client.request("/rest/help/queryList.json", json, false);
        List<HelpItem> ret = resultHandler.parseHelpItems(resultJson);

        return ret;
    }

    @Override
    public void cancelOrder(String orderNo) throws OperationFailedException, JSONException {
        // Cancels by order number with the flag true. parseCancelOrder checks the reply and
        // nothing is returned.
        JSONObject json = generator.requestCancelOrder(orderNo);
        JSONObject resultJson = client.request("/order/cancelorder/cancel.json", json, true);
        resultHandler.parseCancelOrder(resultJson);
    }

    @Override
    public AppointmentOrder getAppointmentOrder(String orderNo) throws OperationFailedException, ParseException, JSONException {
        // The push status is read before the network call. needPush is true only when
        // getMessageStatus returns 0 for this order number under the type "appointment", so a
        // status of 1 gives false.
        boolean needPush = PushManager.getInstance(application).getMessageStatus(orderNo, "appointment") == 0;
        JSONObject json = generator.requestAppointmentOrder(orderNo);
        JSONObject resultJson = client.request("/order/orderinfo/detail.json", json, true);
        AppointmentOrder ret = resultHandler.parseAppointmentOrder(resultJson);
        // setNeedPush is called on whatever parseAppointmentOrder returns, so that parser has to
        // return a non-null order for this line to succeed.
        ret.setNeedPush(needPush);
        return ret;
    }

    @Override
    public OrderInfo getOrderInfo(String clinicId, String doctorId)
            throws OperationFailedException, JSONException {
        // Delegates with a null schedule id, so both order info methods share one builder, one
        // path and one parser.
        return getOrderInfoDetail(clinicId, doctorId, null);
    }

    @Override
    public OrderInfo getOrderInfoDetail(String clinicId, String doctorId,
                                        String doctorScheduleId) throws OperationFailedException, JSONException {
        // doctorScheduleId may be null, as getOrderInfo passes. The three ids go to
        // requestOrderInfoDetail unchanged.
        JSONObject json = generator.requestOrderInfoDetail(clinicId, doctorId, doctorScheduleId);
        JSONObject resultJson = client.request("/order/orderconfig/getconfig.json",
                json, true);
        return resultHandler.parseOrderInfo(resultJson);
    }

    @Override
    public OrderRule getOrderRule(String hospitalId, String deptId, String doctorId) throws OperationFailedException, JSONException {
        // Reads the order rule from the doctor detail path that getDoctorDetail and
        // getDoctorHomePage also use. ruleType is fixed at 1 here, as getDoctorHomePage also
        // sends.
        JSONObject json = new JSONObject();
        json.put("doctorId", doctorId);
        json.put("ruleType", 1);

        JSONObject resultJson = client.request("/doctor/doctordetail/getinfobyid.json", json, false);

        return resultHandler.parseOrderRule(resultJson);
    }

    @Override
    public SubmitOrderResult submitOrder(OrderSubmitEntity orderSubmitEntity) throws OperationFailedException, JSONException {

        // The whole submission entity goes to the builder, and the reply is parsed into a
        // SubmitOrderResult for the caller.
        JSONObject paramsObj = generator.requestSubmitOrder(orderSubmitEntity);
        JSONObject repJson = client.request("/order/submitorder/submit.json", paramsObj, true);

        return resultHandler.parseSubmitOrderResult(repJson);
    }

    @Override
    public void logout() {

        // Any exception from the request or its check is caught and printed. logout declares no
        // exceptions, and a failed server call does not prevent the local sign-out.
        try {
            JSONObject json = new JSONObject();

            JSONObject resultJson = client.request("/user/account/logout.json", json, true);
            resultHandler.parseLogout(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block whether or not the server call succeeded, so client drops its
        // login state in both cases.
        client.clearLoginInfo();
    }

    @Override
    public PagedResult<HospitalBriefEntity> getHospitalBriefs(int pageNo, int pageSize, String areaName, String where)
            throws OperationFailedException, JSONException {
        // where becomes the query text q, while lng and lat are null. sortType 1, sort 2 and -1
        // for price, minPrice and maxPrice are fixed, and areaName passes through unchanged.
        return searchHospitalsWithFilter(pageNo, pageSize, where,
                null, null, areaName, 1, 2, -1, -1, -1);
    }

    /**
     * Full hospital search; every filter goes straight to requestSearchHospitalsWithFilter.
     */
    public PagedResult<HospitalBriefEntity> searchHospitalsWithFilter(
            int pageNo, int pageSize, String q, String lng, String lat,
            String areaName, int sortType, int sort, float price,
            float minPrice, float maxPrice) throws OperationFailedException, JSONException {
        // The three float prices reach the builder exactly as given, so the -1 values that
        // getHospitalBriefs passes arrive unchanged.
        JSONObject requestParams = generator.requestSearchHospitalsWithFilter(pageNo, pageSize, q,
                lng, lat, areaName, sortType, sort, price, minPrice, maxPrice);
        JSONObject resultObj = client.request("/hospital/hospitalsearch/list.json", requestParams, false);
        return resultHandler.parseHospitalBriefs(resultObj);
    }

    @Override
    public void submitUserFeedback(String channelId, String uppushActId, String userInfo)
            throws OperationFailedException, JSONException {

        // The channel id, push id and user info go to the builder, and parseSubmitResponse checks
        // the reply. addChiefComplaint reuses that same check.
        JSONObject params = generator.requestSubmitUserFeedback(channelId, uppushActId, userInfo);
        JSONObject jsonObj = client.request("/common/feedback/submit.json", params, false);
        resultHandler.parseSubmitResponse(jsonObj);

    }

    @Override
    public PagedResult<DoctorBriefEntity> searchDoctors(
            String areaName, int pageNo, int pageSize, String q,
            boolean timeOrder, String jobTitleCodes, int sortType)
            throws OperationFailedException, JSONException {
        // timeOrder, jobTitleCodes and sortType pass straight to requestDoctorSearch.
        // findRecommendedDoctors posts to the same search path with an inline body and another
        // parser.
        JSONObject requestParams = generator.requestDoctorSearch(areaName, pageNo, pageSize, q,
                timeOrder, jobTitleCodes, sortType);
        JSONObject jsonObj = client.request("/doctor/doctorsearch/list.json", requestParams,
                false);
        return resultHandler.parseDoctorBriefPage(jsonObj);
    }

    @Override
    public List<DoctorBriefEntity> getFavoriteDoctors()
            throws OperationFailedException, JSONException {
        // Sends an empty body with the flag true. parseDoctorBriefs reads the reply, and
        // getAppointmentDoctors uses that same parser for its list.
        JSONObject json = new JSONObject();
        JSONObject respJson = client.request(
                "/rest/member/fav/queryDoctorFav.json", json, true);
        return resultHandler.parseDoctorBriefs(respJson);
    }

    @Override
    public DoctorDetailEntity getDoctorDetail(String doctorId)
            throws OperationFailedException, JSONException {

        // Uses the doctor detail path shared with getOrderRule and getDoctorHomePage, but builds
        // the body through requestDoctorDetail and passes the flag false.
        JSONObject json = generator.requestDoctorDetail(doctorId);
        JSONObject respJson = client.request("/doctor/doctordetail/getinfobyid.json", json,
                false);
        return resultHandler.parseDoctorDetail(respJson);
    }

    @Override
    public void addFavorites(List<String> attentions)
            throws OperationFailedException, JSONException {
        // Posts to the hospital favorite add path that addHospitalFavorites also uses. Here the
        // body comes from the builder and parseAddFavorite checks the reply.
        JSONObject json = generator.requestAddFavorites(attentions);
        JSONObject respJson = client.request(
                "/favorite/hospitalfavorite/add.json", json, true);
        resultHandler.parseAddFavorite(respJson);
    }

    @Override
    public void addDoctorFavorite(String patientId, String favoriteTime, String addSource, String remark) throws OperationFailedException, JSONException {

        JSONObject pjson = new JSONObject();

        // The single id is wrapped in a one-element JSON array under doctorIds, so the body has
        // the same array form a multi-doctor request would have.
        JSONArray doctorIds = new JSONArray();
        doctorIds.put(patientId);
        pjson.put("doctorIds", doctorIds);

        JSONObject respJson = client.request(
                "/favorite/doctorfavorite/add.json", pjson, true
        );

        // Shares parseAddFavorite with addFavorites, and nothing is returned.
        resultHandler.parseAddFavorite(respJson);
    }

    @Override
    public PagedResult<SearchDoctHospResEntity> searchHospitals(String q, int type, int page, String ranges, boolean isVisitActivity,
                                                                String typeCode) throws OperationFailedException, JSONException {
        // The six search arguments go to requestSearchHospitals unchanged, and the reply is parsed
        // as a paged list of SearchDoctHospResEntity.
        JSONObject requestParams = generator.requestSearchHospitals(q, type, page, ranges,
                isVisitActivity, typeCode);

        JSONObject jsonResp = client.request(
                "/hospital/assemblesearch/hospitallist.json", requestParams,
                false);
        return resultHandler.parseSearchHospitals(jsonResp);
    }


    @Override
    public List<SearchDoctDeptResEntity> searchDepartments(String hospCode, String deptName, boolean isVisitActivity)
            throws OperationFailedException, JSONException {
        // hospCode, deptName and isVisitActivity go to the builder unchanged, and the flag false
        // is passed.
        JSONObject requestParams = generator.requestSearchDepartments(hospCode, deptName,
                isVisitActivity);

        JSONObject jsonResp = client.request(
                "/hospital/assemblesearch/deptlist.json", requestParams,
                false);
        return resultHandler.parseSearchDepartments(jsonResp);
    }

    @Override
    public ArrayList<CityEntity> getCities(String type)
            throws OperationFailedException, JSONException {


        JSONObject cityParams = new JSONObject();

        cityParams.put("type", 1);

        JSONObject jsonObj = client.request(
                "/common/area/listopenedcitys.json", cityParams, false);

        // parseCities is shared with getCitiesByParent and getProvinces, so all three return
        // CityEntity lists in the same form.
        return resultHandler.parseCities(jsonObj);

    }

    @Override
    public ArrayList<ContactEntity> getContacts() throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();
        JSONObject responseObj = client.request("/patient/list.json",
                json, true);
        // The cast requires parseContacts to return an ArrayList. Any other List type would throw
        // ClassCastException here.
        return (ArrayList<ContactEntity>) resultHandler.parseContacts(responseObj);
    }

    @Override
    public ContactEntity getContact(String patientId)
            throws OperationFailedException, JSONException {
        // Fetches one patient by id with the flag true, and parseContact builds the entity.
        JSONObject requestParams = generator.requestContact(patientId);
        JSONObject responseObj = client.request(
                "/patient/getpatientbyid.json", requestParams, true);
        return resultHandler.parseContact(responseObj);
    }

    @Override
    public String addContact(ContactEntity contactEntity)
            throws OperationFailedException, JSONException {
        // The whole ContactEntity goes to the builder. The returned string is the patient id that
        // parsePatientId reads from the reply.
        JSONObject requestParams = generator.requestAddContact(contactEntity);
        JSONObject responseObj = client.request(
                "/patient/add.json", requestParams, true);
        return resultHandler.parsePatientId(responseObj);
    }

    @Override
    public void saveContact(ContactEntity contactEntity, boolean setResidentCard)
            throws OperationFailedException, JSONException {
        // setResidentCard goes to requestUpdateContact with the entity, and parseUpdatePatient
        // checks the reply.
        JSONObject requestParams = generator.requestUpdateContact(contactEntity, setResidentCard);
        JSONObject responseObj = client.request(
                "/patient/update.json", requestParams, true);
        resultHandler.parseUpdatePatient(responseObj);
    }

    @Override
    public void sendContactCheckCode(String mobile, int verifyType) throws OperationFailedException, JSONException {

        // The contact variant of sendCheckCode. It uses its own path, passes true as the flag and
        // shares parseSendCheckCode.
        JSONObject params = generator.requestSendContactCheckCode(mobile, verifyType);
        JSONObject jsonObj = client.request(
                "/rest/member/contact/getCheckCode.json", params, true);
        resultHandler.parseSendCheckCode(jsonObj);

    }

    @Override
    public void verifyContactCheckCode(String password, String checkCode, String patientId)
            throws OperationFailedException, JSONException {

        // The password, check code and patient id go to the builder, and parseVerifyCheckCode
        // checks the reply, as verifyCheckCode does.
        JSONObject params = generator.requestVerifyContactCheckCode(password, checkCode, patientId);
        JSONObject jsonObj = client.request(
                "/rest/member/contact/verifyCheckCode.json", params, true);
        resultHandler.parseVerifyCheckCode(jsonObj);

    }

    @Override
    public List<DiseaseEntity> searchDiseases(String q, int type, String areaName) throws OperationFailedException, JSONException {
        // q, type and areaName go to the suggestion builder, and parseDiseases turns the reply
        // into a list of DiseaseEntity.
        JSONObject requestParams = generator.requestSearchDiseases(q, type, areaName);
        JSONObject responseObj = client.request(
                "/common/searchsuggest/list.json", requestParams, false);
        return resultHandler.parseDiseases(responseObj);
    }

    @Override
    public void deleteContact(String favoriteId) throws OperationFailedException, JSONException {
        // The id goes to requestDeleteContact, and parseDeletePatient checks the reply.
        JSONObject requestParams = generator.requestDeleteContact(favoriteId);
        JSONObject responseObj = client.request(
                "/patient/delete.json", requestParams, true);
        resultHandler.parseDeletePatient(responseObj);
    }

    @Override
    public void cancelDoctorFavorite(String requestFavId)
            throws OperationFailedException, JSONException {

        // put returns the same JSONObject, so the chained call yields a body that carries doctorId
        // alone.
        JSONObject json = new JSONObject().put("doctorId", requestFavId);
        JSONObject respJson = client.request(
                "/favorite/doctorfavorite/cancel.json", json, true);
        resultHandler.parseCancelFavorite(respJson);
    }

    @Override
    public void cancelHospitalFavorite(String patientId)
            throws OperationFailedException, JSONException {
        // The body is built by requestCancelHospitalFavorite, and the reply goes through
        // parseCancelFavorite, as for cancelDoctorFavorite.
        JSONObject json = generator.requestCancelHospitalFavorite(patientId);

        JSONObject respJson = client.request(
                "/favorite/hospitalfavorite/cancel.json", json, true);
        resultHandler.parseCancelFavorite(respJson);
    }

    @Override
    public List<CityEntity> getCitiesByParent(String parentId, int type)
            throws OperationFailedException, JSONException {
        // parentId and type go to the builder, and the children come back as CityEntity through
        // parseCities.
        JSONObject cityParams = generator.requestCitiesByParent(parentId, type);
        JSONObject jsonObj = client.request(
                "/common/area/getchildlist.json", cityParams, false);
        return resultHandler.parseCities(jsonObj);
    }

    @Override
    public List<CityEntity> getProvinces() throws OperationFailedException,
            JSONException {
        // An empty body asks for the province list, which parseCities reads like any other city
        // list.
        JSONObject cityParams = new JSONObject();
        JSONObject jsonObj = client.request(
                "/common/area/getprovincelist.json", cityParams, false);
        return resultHandler.parseCities(jsonObj);
    }


    @Override
    public boolean isLoggedIn() {
        // Reads client's state without a request. getDoctorHomePage, getMasterVote,
        // getVideoSchedule and loadVideoSchedules pass this result as their request flag.
        return client.isLoggedIn();
    }

    @Override
    public void saveCity(CityEntity city) {
        // Stores the city on client alone, with no server call. getCurrentCity reads it back.
        client.saveCity(city);
    }

    @Override
    public CityEntity getCurrentCity() {
        // Returns whatever city client holds, with no request made.
        return client.getCity();
    }

    @Override
    public ArrayList<CityEntity> loadCitiesFromFile(Activity activity) throws IOException, ClassNotFoundException {
        // Reads the city list through client.loadCities, which supplies the IOException and
        // ClassNotFoundException declared here. No network call is made.
        return client.loadCities(activity);
    }

    @Override
    public List<AdvertEntity> getAdverts() throws OperationFailedException,
            JSONException {

        // Posts an empty body with the flag false, and parseAdverts turns the reply into a list.
        JSONObject resultJson = client.request("/rest/common/operate.json", new JSONObject(), false);
        List<AdvertEntity> ret = resultHandler.parseAdverts(resultJson);
        return ret;
    }

    @Override
    public String getAlipayPayParamWithoutType(String orderNo)
            throws OperationFailedException, JSONException {
        // Uses the same path and parser as the two-argument getAlipayPayParam, but the body has no
        // type key at all.
        JSONObject requestParams = new JSONObject().put("orderNo", orderNo);
        JSONObject respJson = client.request("/pay/alipay/getpayparam.json",
                requestParams, true);
        return resultHandler.parsePayParam(respJson);
    }

    @Override
    public void submitComment(CommentReqEntity commentEntity)
            throws OperationFailedException, JSONException {
        // The comment entity builds its own JSON through toJson, so generator is not used.
        JSONObject params = commentEntity.toJson();
        JSONObject jsonObj = client.request("/comment/ordercomment/add.json", params, true);
        // checkOperation only checks the reply, and nothing is returned to the caller.
        resultHandler.checkOperation(jsonObj);
    }

    @Override
    public void changeMobile(String oldaccount, String oldpassw)
            throws OperationFailedException, JSONException {
        // Posts to the profile update path with the flag true. The body comes from
        // requestChangeMobile.
        JSONObject params = generator.requestChangeMobile(oldaccount, oldpassw);
        JSONObject jsonObj = client.request("/user/profile/updateinfo.json", params, true);
        resultHandler.checkOperation(jsonObj);
        // getString throws JSONException if the reply lacks authentication, before setAccount
        // runs. Unlike login, saveLoginInfo is not called after these two setters.
        client.setAuthentication(jsonObj.getString("authentication"));
        client.setAccount(oldaccount);
    }

    @Override
    public List<SymptomEntity> getSymptoms(OrganEntity organEntity, String hospitalId) throws OperationFailedException, JSONException {
        // organEntity must be non-null, since its code and sex are read before the request.
        // hospitalId goes to the builder as given.
        JSONObject params = generator.requestSymptoms(organEntity.getCode(), organEntity.getSex(), hospitalId);
        JSONObject jsonObj = client.request("/triage/symptomlist.json", params, false);
        return resultHandler.parseSymptoms(jsonObj);
    }

    @Override
    public DiagnoseEntity diagnoseBySymptom(SymptomEntity symptomEntity, String hospitalId)
            throws OperationFailedException, JSONException {
        // hospitalId is added to the object the builder returns. With Android's JSONObject, put
        // with a null value removes the key instead of storing it.
        JSONObject params = generator.requestDiagnoseBySymptom(symptomEntity.id)
                .put("hospitalId", hospitalId);
        JSONObject jsonObj = client.request("/triage/diagnose.json", params, false);
        return resultHandler.parseDiagnose(jsonObj);
    }

    @Override
    public DiagnoseEntity diagnose(DiagnoseEntity diagnoseEntity)
            throws OperationFailedException, JSONException {
        // diagnose and diagnoseInHospital post to the same choosediagnose path. They differ only
        // in whether the builder also gets a hospital id.
        JSONObject params =
                generator.requestDiagnose(diagnoseEntity.id, diagnoseEntity.answer);
        JSONObject jsonResponse = client.request("/triage/choosediagnose.json",
                params, false);
        return resultHandler.parseDiagnose(jsonResponse);
    }

    @Override
    public DiagnoseEntity diagnoseInHospital(
            DiagnoseEntity diagnoseEntity,
            String hospitalId) throws OperationFailedException, JSONException {
        // The id and answer come from the entity passed in, so it must be non-null. hospitalId is
        // added through requestDiagnoseWithHospital.
        JSONObject params =
                generator.requestDiagnoseWithHospital(diagnoseEntity.id, diagnoseEntity.answer, hospitalId);
        JSONObject jsonResponse = client.request("/triage/choosediagnose.json",
                params, false);
        return resultHandler.parseDiagnose(jsonResponse);
    }

    @Override
    public List<OrganEntity> getOrgans(String hospitalId) throws OperationFailedException, JSONException {
        // The body has hospitalId alone, and the organ list is parsed by parseOrgans.
        JSONObject params = new JSONObject().put("hospitalId", hospitalId);
        JSONObject jsonObj = client.request("/triage/bodylist.json", params, false);
        return resultHandler.parseOrgans(jsonObj);
    }

    @Override
    public List<DoctorBriefEntity> getAppointmentDoctors()
            throws OperationFailedException, JSONException {
        // Empty body with the flag true. The list shares parseDoctorBriefs with
        // getFavoriteDoctors.
        JSONObject json = new JSONObject();
        JSONObject respJson = client.request(
                "/rest/member/queryOrderDoctor.json", json, true);
        return resultHandler.parseDoctorBriefs(respJson);
    }

    @Override
    public PagedResult<DiseaseSituationEntity> getDiseaseSituations(
            String dossierId, List<String> cardNumbers, String begin, int pageNo, int pageSize)
            throws OperationFailedException, JSONException {
        JSONObject paramsObj;


        String url;
        // A non-empty dossierId picks the dossier list path, and null or "" picks the remind path.
        // For example, "57" goes to the dossier list and "" to the remind path. The same builder
        // output is sent in both cases.
        if (dossierId != null && dossierId.length() > 0) {
            url = "/patientmedical/dossier/list.json";
        } else {
            url = "/rest/dossier/queryRemind.json";
        }
        paramsObj = generator.requestDiseaseSituations(dossierId, cardNumbers, begin, pageNo, pageSize);
        JSONObject responseObj = client.request(url, paramsObj, true);
        return resultHandler.parseDiseaseSituations(responseObj);
    }

    @Override
    public List<ConsultMessage> getConsultMessages(int pageNo, int pageSize,
                                                   String consultId) throws OperationFailedException, JSONException {
        // Fetches from pageNo up to the total page count in each reply and returns every message
        // in one list. Starting at 2 with 5 total pages makes four requests, for pages 2, 3, 4 and
        // 5. The do loop makes one request even when the first reply reports 0 pages.
        List<ConsultMessage> result = new ArrayList<ConsultMessage>();
        PagedResult<ConsultMessage> pages = null;
        // 逐页请求，直到取完全部页
        do {
            JSONObject paramsObj = generator.requestConsultMessages(pageNo, pageSize, consultId);
            JSONObject responseObj = client.request("/consult/backconsult/list.json", paramsObj, true);
            // getList is called on the parsed page right away, so parseConsultMessages has to
            // return a non-null page for the loop to continue.
            pages = resultHandler.parseConsultMessages(responseObj);
            result.addAll(pages.getList());
            pageNo += 1;
        } while (pages != null && pageNo <= pages.getTotalPage());
        return result;
    }

    @Override
    public List<ExpertEntity> getWaitingList(String dossierId)
            throws OperationFailedException, JSONException {
        JSONObject paramsObj = new JSONObject().put("hospitalId", dossierId);
        JSONObject responseObj = client.request("/wait/list.json", paramsObj,
                true);
        return resultHandler.parseWaitList(responseObj);
    }

    /**
     * Sends the file as a multipart part named "upload" to the given path through client.upload.
     * The FileBody here is built without a MIME type, unlike uploadCaseHistoryImage.
     * submitConsult, replyBeforeConsult and both submitBeforeConsult methods call it once per
     * file.
     */
    private CaseHistoryUploadImageEntity uploadFile(File file, String url) throws OperationFailedException, JSONException {

        MultipartEntity entity = new MultipartEntity();
        entity.addPart("upload",
                new FileBody(file));
        JSONObject jsonObj = client.upload(url, entity, true);
        return resultHandler.parseUploadImage(jsonObj);
    }

    /**
     * Uploads local media first, then posts the reply. Each path in the image list is uploaded and
     * replaced by the first URL the server returns. A file whose upload returns no data is left
     * out, so the list sent can be shorter than the one given. The entity is changed in place, and
     * this has to happen before requestSubmitConsult reads it. A failed upload throws and stops
     * before the reply is posted; earlier files may already be on the server by then.
     */
    @Override
    public ConsultProfileEntity submitConsult(
            ConsultMessageEntity consultMessageEntity)
            throws OperationFailedException, JSONException {
        // getImage holds the image paths as a JSON list string, which JsonListHelper turns into a
        // List for the upload loop.
        List<String> imgUrls = JsonListHelper.toList(consultMessageEntity
                .getImage());
        List<String> pictureUrls = new ArrayList<String>();
        for (String string : imgUrls) {
            File file = new File(string);
            CaseHistoryUploadImageEntity resultImagesEntity = uploadFile(file, "/upload/consultimageandaudio");
            // Only the first entry of an upload reply is used, and any further entries are
            // ignored.
            if (resultImagesEntity.getData() != null && resultImagesEntity.getData().size() > 0) {
                pictureUrls.add(resultImagesEntity.getData().get(0).url);
            }
        }
        consultMessageEntity.setImage(JsonListHelper
                .toJsonString(pictureUrls));

        // Audio is optional: null or "" skips the upload. An upload reply with no data leaves the
        // local audio path on the entity, which then goes into the request.
        String voiceUrl = consultMessageEntity.getAudio();
        if (voiceUrl != null && !"".equals(voiceUrl)) {
            File file = new File(voiceUrl);
            CaseHistoryUploadImageEntity resultImagesEntity = uploadFile(file, "/upload/consultimageandaudio");
            if (resultImagesEntity.getData() != null && resultImagesEntity.getData().size() > 0) {
                consultMessageEntity.setAudio(resultImagesEntity.getData().get(0).url);
            }
        }


        JSONObject paramsObj = generator
                .requestSubmitConsult(consultMessageEntity);
        JSONObject responseObj = client.request("/consult/backconsult/reply.json",
                paramsObj, true);
        return resultHandler.parseConsultReply(responseObj);
    }

    @Override
    public List<ReportInfoEntity> getReportInfos(String patientId) throws OperationFailedException, JSONException {
        // The patient id goes to requestReportInfos, and parseReportInfos returns the list.
        JSONObject paramsObj = generator.requestReportInfos(patientId);
        JSONObject responseObj = client.request("/report/list.json", paramsObj, true);
        return resultHandler.parseReportInfos(responseObj);
    }

    @Override
    public List<ReportEntity> loadReports(String dossierId) throws OperationFailedException, JSONException {
        // dossierId has to be a decimal string. "abc" or null throws NumberFormatException before
        // any request is made.
        JSONObject paramsObj = generator.requestReports(Long.parseLong(dossierId));
        JSONObject responseObj = client.request("/report/getbydossierid.json", paramsObj, true);
        return resultHandler.parseReports(responseObj);
    }

    @Override
    public List<PrescriptionEntity> getPrescriptions(String patientId)
            throws OperationFailedException, JSONException {
        // patientId is passed as a string, unlike the numeric dossier ids in loadReports and
        // getPrescriptionList.
        JSONObject paramsObj = generator.requestPrescriptions(patientId);
        JSONObject responseObj = client.request("/recipe/list.json", paramsObj, true);
        return resultHandler.parsePrescriptions(responseObj);
    }

    @Override
    public List<PrescriptionListEntity> getPrescriptionList(String dossierId) throws OperationFailedException, JSONException {
        // As in loadReports, a dossierId that is not a long throws NumberFormatException before
        // the request.
        JSONObject paramsObj = generator.requestPrescriptionList(Long.parseLong(dossierId));
        JSONObject responseObj = client.request("/recipe/getbydossierid.json", paramsObj, true);
        return resultHandler.parsePrescriptionList(responseObj);
    }

    @Override
    public List<PrescriptionDetailEntity> getPrescriptionDetails(String dossierId,
                                                                 String recipeId) throws OperationFailedException, JSONException {
        // Both ids go to requestRecipeDetail as strings, without the long conversion
        // getPrescriptionList applies.
        JSONObject paramsObj = generator.requestRecipeDetail(dossierId, recipeId);
        JSONObject responseObj = client.request("/recipe/detail.json", paramsObj, true);
        return resultHandler.parsePrescriptionDetails(responseObj);
    }

    @Override
    public ReportDetailInfoEntity getReportDetail(String dossierId,
                                                  String reportId, String orderId) throws OperationFailedException, JSONException {
        // All three ids go to requestReportDetail unchanged, and the flag true is passed.
        JSONObject paramsObj = generator.requestReportDetail(dossierId, reportId, orderId);
        JSONObject responseObj = client.request("/report/textdetail.json", paramsObj, true);
        return resultHandler.parseReportDetail(responseObj);
    }

    @Override
    public CaseHistoryUploadImageEntity uploadCaseHistoryImage(File file, String url) throws OperationFailedException, JSONException {
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("upload",
                new FileBody(file, "image/*"));
        JSONObject jsonObj = client.upload(url, entity, true);
        return resultHandler.parseUploadImage(jsonObj);

    }

    @Override
    public void addChiefComplaint(int feedbackType, String caseId,
                               String patientId, String cardNumber, String interceptType,
                               String consultId) throws OperationFailedException, JSONException {
        JSONObject paramsObj;
        String url;
        // A non-empty caseId picks the dossier main-suit path, and null or "" picks the order
        // path. All six arguments go to the builder in both cases.
        if (caseId != null && caseId.length() > 0) {
            url = "/patientmedical/mainsuit/add.json";
        } else {
            url = "/rest/dossier/addMainSuitForOrder.json";
        }
        paramsObj = generator.requestAddChiefComplaint(feedbackType, caseId, patientId,
                cardNumber, interceptType, consultId);

        JSONObject responseObj = client.request(url, paramsObj, true);
        resultHandler.parseSubmitResponse(responseObj);
    }

    @Override
    public CaseDetailEntity getCaseDetail(int businessType, String businessId)
            throws OperationFailedException, JSONException {
        // businessType and businessId go to requestCaseDetail, and parseCaseDetail builds the
        // entity.
        JSONObject paramsObj = generator.requestCaseDetail(businessType,
                businessId);
        JSONObject responseObj = client.request("/patientmedical/dossier/detail.json", paramsObj, true);
        return resultHandler.parseCaseDetail(responseObj);
    }

    @Override
    public String addDossierSupplement(String jobTier, String cellPhone,
                                  String jobAddress, String issuePeriodStart,
                                  String issuePeriodEnd, String cardNumber) throws OperationFailedException, JSONException {
        // The six supplement fields go to the builder unchanged. The returned string is what
        // parsePerfectInfo reads from the reply.
        JSONObject paramsObj = generator
                .requestAddDossierSupplement(jobTier, cellPhone, jobAddress, issuePeriodStart,
                        issuePeriodEnd, cardNumber);
        JSONObject responseObj = client.request("/patientmedical/perfect/add.json",
                paramsObj, true);
        return resultHandler.parsePerfectInfo(responseObj);
    }

    @Override
    public String addIllnessFeedback(String condition, String url, int sex,
                               String cueUrl, String consultId, String dossierId) throws OperationFailedException, JSONException {
        // condition and dossierId are converted with Long.parseLong first, so either one being
        // non-numeric throws NumberFormatException and nothing is sent.
        JSONObject paramsObj = generator.requestAddIllnessFeedback(Long.parseLong(condition),
                url, sex, cueUrl, consultId, Long.parseLong(dossierId));
        JSONObject responseObj = client.request("/patientmedical/illnessfeedback/add.json", paramsObj, true);
        return resultHandler.parseIllnessFeedback(responseObj);
    }

    @Override
    public String addClinicDossier(String hospitalId, String deptId, GuahaoEntity info) throws OperationFailedException, JSONException {
        // The GuahaoEntity goes to the builder with the hospital and department ids, and
        // parseClinicAdd returns a string from the reply.
        JSONObject paramsObj = generator.requestAddClinicDossier(hospitalId, deptId, info);
        JSONObject jsonObj = client.request("/patientmedical/clinic/add.json", paramsObj, true);
        return resultHandler.parseClinicAdd(jsonObj);
    }

    @Override
    public HospitalNavigationEntity getHospitalNavigation(String hospitalId) throws OperationFailedException, JSONException {
        // Navigation lookups pass the flag false, and parseNavigationDetail builds the entity.
        JSONObject paramsObj = generator.requestHospitalNavigation(hospitalId);
        JSONObject responseObj = client.request("/hospital/navigation/detail.json", paramsObj,
                false);
        return resultHandler.parseNavigationDetail(responseObj);
    }

    @Override
    public List<FloorDetailEntity> getNavigationFloorDetails(String floorId) throws OperationFailedException, JSONException {
        // The floor id goes to the builder, and parseFloorDetails returns a list of floor details.
        JSONObject paramsObj = generator.requestNavigationFloorDetails(floorId);
        JSONObject responseObj = client.request("/hospital/navigation/detaillist.json", paramsObj,
                false);
        return resultHandler.parseFloorDetails(responseObj);
    }

    @Override
    public AttentionEntity getFavoriteDoctorPage(int pageNo, int pageSize)
            throws OperationFailedException, JSONException {

        // Pages through favorite doctors, and the reply is parsed into an AttentionEntity by
        // parseAttention.
        JSONObject paramsObj = generator.requestFavoriteDoctorPage(pageNo, pageSize);

        JSONObject responseObj = client
                .request("/favorite/doctorfavorite/list.json", paramsObj, true);

        return resultHandler.parseAttention(responseObj);
    }

    @Override
    public HospitalEntity getHospitalDetail(String hospitalId)
            throws OperationFailedException, JSONException {
        JSONObject paramsObj = generator.requestHospitalDetail(hospitalId);
        // The detail and statistics requests run one after the other on the calling thread, each
        // with its own freshly built body. If the first one throws, the second is never sent.
        JSONObject responseObj = client.request("/hospital/hospitaldetail/getinfobyid.json", paramsObj, false);
        // 医院统计信息单独请求
        JSONObject jsonDatas = client.request("/hospital/hospitaldetail/getstatbyhospitalid.json",
                generator.requestHospitalDetail(hospitalId), false);

        // parseHospital receives both replies and merges them into one HospitalEntity.
        return resultHandler.parseHospital(responseObj, jsonDatas);
    }

    @Override
    public OrderListEntity getOrderList(int pageNo, int pageSize, int status)
            throws OperationFailedException, JSONException {
        // Same order list path as getAppointmentOrders. Here status goes into the body and the
        // reply becomes an OrderListEntity.
        JSONObject paramsObj = generator.requestOrderList(pageNo, pageSize, status);
        JSONObject responseObj = client.request("/order/orderinfo/list.json", paramsObj, true);
        return resultHandler.parseOrderList(responseObj);
    }

    @Override
    public List<ConsultHistoryMessage> getConsultHistory(int pageNo,
                                                         int pageSize, ConsultMessage message, long totalCount)
            throws OperationFailedException, JSONException {
        // Uses the same page loop as getConsultMessages. message and totalCount go unchanged into
        // every page request, and only pageNo advances.
        List<ConsultHistoryMessage> result = new ArrayList<ConsultHistoryMessage>();
        PagedResult<ConsultHistoryMessage> pages = null;
        // 逐页请求，直到取完全部页
        do {
            JSONObject paramsObj = generator.requestConsultHistory(pageNo, pageSize, message, totalCount);
            JSONObject responseObj = client.request("/consult/backconsult/detaillist.json", paramsObj, true);
            pages = resultHandler.parseConsultHistory(responseObj);
            result.addAll(pages.getList());
            pageNo += 1;
        } while (pages != null && pageNo <= pages.getTotalPage());
        return result;
    }

    @Override
    public PagedResult<ConsultFriendEntity> getConsultFriends(int pageNo,
                                                              int pageSize) throws OperationFailedException, JSONException {
        // Fetches one page of consult friends, and parseConsultFriends returns it as a
        // PagedResult.
        JSONObject params = generator.requestConsultFriends(pageNo, pageSize);
        JSONObject responseObj = client.request("/rest/consult/friendList.json", params,
                true);
        return resultHandler.parseConsultFriends(responseObj);
    }

    @Override
    public PagedResult<DoctorApplyInfo> getDoctorApplyPage(int pageNo,
                                                            int pageSize) throws OperationFailedException, JSONException {
        // Fetches one page of doctor applications, and parseApplyList returns it.
        JSONObject params = generator.requestDoctorApplyPage(pageNo, pageSize);
        JSONObject responseObj = client.request("/favorite/doctorfavorite/applylist.json", params,
                true);
        return resultHandler.parseApplyList(responseObj);
    }

    @Override
    public void updateDoctorApplyStatus(DoctorApplyInfo info, int state)
            throws OperationFailedException, JSONException {

        // The application and new state go to the builder, and parseUpdateApplyStatus checks the
        // reply.
        JSONObject params = generator.requestUpdateDoctorApplyStatus(info, state);
        JSONObject responseObj = client.request("/favorite/doctorfavorite/updateapplystatus.json", params,
                true);
        resultHandler.parseUpdateApplyStatus(responseObj);

    }

    @Override
    public Integer getDoctorConsultCount(String userId) throws JSONException {
        JSONObject params = generator.requestDoctorConsultCount(userId);
        JSONObject jsonObj = client.request("/rest/consult/consultDoctorNum.json", params, true);
        // isNull is true for a missing key and for a JSON null, so both give 0. A present but
        // non-numeric value makes getInt throw JSONException. No resultHandler method runs, so the
        // reply is read directly.
        if(jsonObj.isNull("consultNum")) {
            return 0;
        } else {
            return jsonObj.getInt("consultNum");
        }
    }

    @Override
    public FindDoctorEntity findDoctor(String mobile) throws OperationFailedException, JSONException {
        // Looks up by mobile with the flag false, and parseFindDoctor builds the entity.
        JSONObject paramsObj = generator.requestFindDoctor(mobile);
        JSONObject responseObj = client.request("/common/finddoctor/findbymobile.json", paramsObj, false);
        return resultHandler.parseFindDoctor(responseObj);
    }

    @Override
    public DoctorHomePageEntity getDoctorHomePage(String expertUuid) throws OperationFailedException, JSONException {
        // Same doctor detail path as getOrderRule. On top of ruleType 1, this body sets five
        // return keys to 1, and parseDoctorHomePage reads the reply.
        JSONObject paramsObj = new JSONObject()
                .put("doctorId", expertUuid)
                .put("ruleType", 1)
                .put("returnRelation", 1)
                .put("returnDiseaseStat", 1)
                .put("returnCacheStatistic", 1)
                .put("returnPublish", 1)
                .put("returnClinicShift", 1);

        // The flag follows isLoggedIn(), so the call passes true for a signed-in user and false
        // otherwise.
        JSONObject responseObj = client.request("/doctor/doctordetail/getinfobyid.json", paramsObj, isLoggedIn());
        return resultHandler.parseDoctorHomePage(responseObj);
    }

    @Override
    public DoctorMasterVote getMasterVote(String expertId, String userId) throws OperationFailedException, JSONException {
        // Both ids are sent as given, and the flag again follows isLoggedIn().
        JSONObject paramsObj = new JSONObject()
                .put("expertId", expertId)
                .put("doctorUserId", userId);
        JSONObject responseObj = client.request("/comment/diseasestatistics/list.json", paramsObj, isLoggedIn());
        return resultHandler.parseMasterVote(responseObj);

    }

    /**
     * Posts to the same endpoint as getDoctorComments, with parameters built inline. commentTypes
     * must be non-null; an empty list sends an empty array.
     */
    @Override
    public PagedResult<CommentEntity> getDoctorCommentsByDisease(
            String expertId, String diseaseId, int pageSize, int pageNo,
            List<Integer> commentTypes)
            throws OperationFailedException, ParseException, JSONException {

        JSONObject paramsObj = new JSONObject()
                .put("expertId", expertId)
                .put("diseaseId", diseaseId)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize);

        JSONArray commentTypesArray = new JSONArray();
        // The types are copied in list order, and duplicates stay in the array.
        for (Integer type : commentTypes) {
            commentTypesArray.put(type);
        }
        paramsObj.put("commentTypes", commentTypesArray);

        JSONObject jsonResp = client.request("/comment/expertcomment/list.json", paramsObj, false);

        PagedResult<CommentEntity> ret = resultHandler.parseCommentPage(jsonResp);
        return ret;
    }

    @Override
    public List<DoctPracticePointEntity> getPracticePoints(String userId) throws OperationFailedException, JSONException {
        // The id goes under doctorUserId, and parsePracticePoints returns the list.
        JSONObject paramsObj = new JSONObject().put("doctorUserId", userId);
        JSONObject responseObj = client.request("/doctor/clinicshift/list.json", paramsObj, false);
        return resultHandler.parsePracticePoints(responseObj);
    }

    @Override
    public void submitDoctorComment(DoctorCommentReq doctorCommentReq)
            throws OperationFailedException, JSONException {
        // The request builds its own JSON. parseSubmitStatus checks the reply, as it does for
        // applyDoctorFavorite.
        JSONObject paramsObj = doctorCommentReq.toJson();
        JSONObject responseObj = client.request("/comment/diseasecomment/submit.json", paramsObj, true);
        resultHandler.parseSubmitStatus(responseObj);
    }

    @Override
    public PagedResult<DoctorPublishEntity> getDoctorPublishes(String doctorUserId, int pageSize, int pageNo) throws OperationFailedException, JSONException {

        JSONObject paramsObj = new JSONObject()
                .put("doctorId", doctorUserId)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .put("queryObject", 0);

        // Same publish list path as queryDoctorTrends, but with the flag false and queryObject 0,
        // and the reply goes through parseDoctorPublishes.
        JSONObject responseObj = client.request("/doctorpublish/list.json", paramsObj, false);

        return resultHandler.parseDoctorPublishes(responseObj);
    }

    @Override
    public void applyDoctorFavorite(DoctorFavriteReq doctorFavriteReq)
            throws OperationFailedException, JSONException {
        // The request object supplies its own JSON through toJson, and parseSubmitStatus checks
        // the reply.
        JSONObject paramsObj = doctorFavriteReq.toJson();
        JSONObject responseObj = client.request("/favorite/doctorfavorite/apply.json", paramsObj, true);
        resultHandler.parseSubmitStatus(responseObj);
    }

    @Override
    public ArrayList<ArrayList<String>> getHospitalFeatureMenus(String hospitalId)
            throws OperationFailedException, JSONException {

        JSONObject paramsObj = new JSONObject().put("hospitalId", hospitalId);
        JSONObject responseObj = client.request("/hospital/featureconfig/list.json", paramsObj, false);

        // parseFeatureConfig returns the menus as a list of string lists.
        return resultHandler.parseFeatureConfig(responseObj);
    }

    @Override
    public String addMedicalCard(String patientId, String hisNo,
                                 String cardType, String relationship, String hosCode)
            throws OperationFailedException, JSONException {

        // patientId is sent as a number, so it has to parse as a long. hisNo goes under
        // medicalCard.
        JSONObject paramsObj = new JSONObject()
                .put("medicalCard", hisNo)
                .put("patientId", Long.parseLong(patientId))
                .put("cardType", cardType)
                .put("relation", relationship);

        // Only card type "3" carries hospitalId, so "1" or null leaves the key out. Calling equals
        // on the literal keeps a null cardType from throwing.
        if ("3".equals(cardType)) {
            paramsObj.put("hospitalId", hosCode);
        }

        JSONObject responseObj = client.request("/card/add.json", paramsObj, true);

        return resultHandler.parseCardAdd(responseObj);
    }

    @Override
    public String updateSexAndIdentityNo(String sex, String idCard) throws OperationFailedException, JSONException {
        JSONObject paramsObj = new JSONObject()
                .put("identityNo", idCard)
                .put("sex", sex);
        // Same profile path as updatePersonalInfo and changeMobile, but only the two keys are
        // sent. parseUpdateInfo supplies the returned string.
        JSONObject responseObj = client.request("/user/profile/updateinfo.json", paramsObj, true);
        return resultHandler.parseUpdateInfo(responseObj);
    }

    @Override
    public String getFavoriteId(String hospitalId) throws OperationFailedException, JSONException {
        // Looks up the favorite record for one hospital, and parseHospitalFavoriteDetail returns
        // its id as a string.
        JSONObject paramsObj = new JSONObject().put("hospitalId", hospitalId);
        JSONObject responseObj = client.request("/favorite/hospitalfavorite/detail.json", paramsObj, true);
        return resultHandler.parseHospitalFavoriteDetail(responseObj);
    }

    @Override
    public String saveReportToDossier(String patientId, String reportId, String dossierId) throws OperationFailedException, JSONException {
        // All three ids have to be numeric strings. The first one that is not throws
        // NumberFormatException before the request.
        JSONObject paramsObj = new JSONObject()
                .put("patientId", Long.parseLong(patientId))
                .put("reportId", Long.parseLong(reportId))
                .put("dossierId", Long.parseLong(dossierId));
        JSONObject responseObj = client.request("/report/save.json", paramsObj, true);
        return resultHandler.parseReportSave(responseObj);
    }

    @Override
    public String saveRecipeToDossier(String patientId, String recipeId, String dossierId) throws OperationFailedException, JSONException {
        // Only dossierId is converted to a number. patientId and recipeId are sent as strings,
        // unlike in saveReportToDossier.
        JSONObject paramsObj = new JSONObject()
                .put("patientId", patientId)
                .put("recipeId", recipeId)
                .put("dossierId", Long.parseLong(dossierId));
        JSONObject responseObj = client.request("/recipe/save.json", paramsObj, true);
        return resultHandler.parseRecipeSave(responseObj);
    }

    @Override
    public ArrayList<HospitalEntity> getFavoriteHospitals() throws OperationFailedException, JSONException {
        // Empty body with the flag true, and parseFavoriteHospitals returns an ArrayList.
        JSONObject responseObj = client.request("/favorite/hospitalfavorite/list.json", new JSONObject(), true);
        return resultHandler.parseFavoriteHospitals(responseObj);
    }

    /**
     * Same profile update as updateSexAndIdentityNo, with name added.
     */
    @Override
    public String updateNameSexAndIdentityNo(String name, String sex, String code) throws OperationFailedException, JSONException {
        JSONObject paramsObj = new JSONObject()
                .put("identityNo", code)
                .put("sex", sex)
                .put("name", name);
        JSONObject responseObj = client.request("/user/profile/updateinfo.json", paramsObj, true);
        return resultHandler.parseUpdateInfo(responseObj);
    }

    @Override
    public void resendOrderMessage(String orderNo) throws OperationFailedException, JSONException {
        // The body has orderNo alone, and parseResendMessage checks the reply.
        JSONObject paramsObj = new JSONObject().put("orderNo", orderNo);
        JSONObject responseObj = client.request("/order/ordermsg/resendmsg.json", paramsObj, true);
        resultHandler.parseResendMessage(responseObj);
    }

    /**
     * Marks a consult read with userType 0. markBeforeConsultRead does the same for before-consults.
     */
    @Override
    public void markConsultRead(String id) throws OperationFailedException, JSONException {
        JSONObject paramsObj = new JSONObject()
                .put("consultId", id)
                .put("userType", 0);
        JSONObject responseObj = client.request("/consult/backconsult/setread.json", paramsObj, true);
        resultHandler.parseSetRead(responseObj);
    }

    @Override
    public List<DiseaseStatusEntity> getDiseaseStatuses(String businessId, String cardNumber,
                                                        int pageNo, int pageSize) throws OperationFailedException, JSONException {
        // The four arguments go to the builder, and parseDiseaseStatuses returns the list.
        JSONObject params = generator.requestDiseaseStatuses(businessId, cardNumber, pageNo, pageSize);
        JSONObject responseObj = client.request("/patientmedical/illnessfeedback/list.json", params, true);
        return resultHandler.parseDiseaseStatuses(responseObj);
    }

    @Override
    public PagedResult<DoctorTrendsEntity> getDoctorTrendsByIds(int pageNo, int pageSize,
                                                                long... ids) throws OperationFailedException, JSONException {
        // Passes -1 for both id and publishType. If no ids are given, userIDs arrives as an empty
        // array, not null.
        return queryDoctorTrends(pageNo, pageSize, -1, -1, ids);
    }

    @Override
    public PagedResult<DoctorTrendsEntity> getDoctorTrends(int pageNo, int pageSize, long id)
            throws OperationFailedException, JSONException {
        // Passes publishType 0 and a null userIDs array, so requestDoctorTrends has to accept a
        // null array.
        return queryDoctorTrends(pageNo, pageSize, id, 0, null);
    }

    /**
     * Shared by both trend methods and not part of ServerApi. It always passes the flag true and
     * parses with parseDoctorTrends.
     */
    public PagedResult<DoctorTrendsEntity> queryDoctorTrends(int pageNo, int pageSize, long id,
                                                             int publishType, long... userIDs) throws OperationFailedException, JSONException {
        JSONObject paramsObj = generator.requestDoctorTrends(pageNo, pageSize, id, publishType, userIDs);
        JSONObject responseObj = client.request("/doctorpublish/list.json", paramsObj, true);
        return resultHandler.parseDoctorTrends(responseObj);
    }

    @Override
    public OrderCountByStatus getOrderCounts() throws OperationFailedException {
        JSONObject orderCountParams = new JSONObject();
        // Empty body with the flag true. Only OperationFailedException is declared, so
        // parseOrderCounts declares no JSONException.
        JSONObject res = client.request("/order/orderstatistics/info.json", orderCountParams, true);
        return resultHandler.parseOrderCounts(res);
    }

    /**
     * commentTypes must be non-null. Its array is added to the object returned by
     * requestHospitalComments.
     */
    @Override
    public AppraisePage getHospitalComments(int pageNo, int pageSize, String expertId, List<Integer> commentTypes) throws OperationFailedException, JSONException {
        JSONObject params = generator.requestHospitalComments(pageNo, pageSize, expertId);

        JSONArray commentTypesArray = new JSONArray();
        for (Integer type : commentTypes) {
            commentTypesArray.put(type);
        }
        params.put("commentTypes", commentTypesArray);

        // Same comment list path as getDoctorComments, but the reply goes through
        // parseAppraisePage into an AppraisePage.
        JSONObject responseObj = client.request("/comment/expertcomment/list.json", params, false);

        return resultHandler.parseAppraisePage(responseObj);

    }

    @Override
    public Integer getDoctorPatientRelation(
            String doctorUserId, String doctorId, String hospitalCode) throws OperationFailedException, JSONException {

        // The three ids go to the builder, and parseRelationType returns the relation as an
        // Integer.
        JSONObject paramsObj = generator.requestDoctorPatientRelation(doctorUserId, doctorId, hospitalCode);
        JSONObject responseObj = client.request("/doctor/doctorpatient/relationtype.json", paramsObj, true);

        return resultHandler.parseRelationType(responseObj);

    }

    @Override
    public ConsultProfileEntity replyBeforeConsult(String cliniCode,
                                                   int consultType, String adviceContent,
                                                   String adviceImgUrl, String adviceAudioUrl,
                                                   int consultId) throws OperationFailedException, JSONException {


        // Uploads files as submitConsult does, but none of the arguments is changed. The uploaded
        // image URLs are re-encoded into a new JSON string for the builder.
        List imgUrls = JsonListHelper.toList(adviceImgUrl);
        List<String> pictureUrls = new ArrayList<String>();
        // The list is raw, so each element is cast to String, and a non-string element throws
        // ClassCastException.
        for (Object string : imgUrls) {
            File file = new File((String) string);
            CaseHistoryUploadImageEntity resultImagesEntity = uploadFile(file, "/upload/consultimageandaudio");
            if (resultImagesEntity.getData() != null && resultImagesEntity.getData().size() > 0) {
                pictureUrls.add(resultImagesEntity.getData().get(0).url);
            }
        }
        String imgUrl = JsonListHelper
                .toJsonString(pictureUrls);

        // voiceUrl stays null when there is no audio or the upload returns no data, so the builder
        // then receives null rather than the local path.
        String voiceUrl = null;
        if (adviceAudioUrl != null && !"".equals(adviceAudioUrl)) {
            File file = new File(adviceAudioUrl);
            CaseHistoryUploadImageEntity resultImagesEntity = uploadFile(file, "/upload/consultimageandaudio");
            if (resultImagesEntity.getData() != null && resultImagesEntity.getData().size() > 0) {
                voiceUrl = resultImagesEntity.getData().get(0).url;
            }
        }

        JSONObject paramsObj = generator.requestReplyBeforeConsult(cliniCode, consultType,
                adviceContent, imgUrl, voiceUrl, consultId);
        JSONObject responseObj = client.request("/consult/beforeconsult/reply.json",
                paramsObj, true);

        return resultHandler.parseBeforeConsultReply(responseObj);
    }

    @Override
    public ConsultHistoryPage getConsultDetail(
            String expertId, long preId, int pageNo, int pageSize) throws OperationFailedException, JSONException {
        ConsultHistoryPage result = null;
        JSONObject paramsObj;
        JSONObject responseObj;
        // 逐页请求，后续页的消息追加到首页结果中
        do {
            paramsObj = generator.requestBeforeConsultDetailList(expertId, preId, pageNo, pageSize);
            responseObj = client.request("/consult/beforeconsult/detaillist.json", paramsObj, false);
            // The first reply becomes the result. Later replies add only their messages, so every
            // other field of the result comes from the first page.
            if (result == null) {
                result = resultHandler.parseBeforeConsultDetail(responseObj, expertId);
            } else {
                result.addMessages(resultHandler.parseBeforeConsultDetail(responseObj, expertId)
                        .getMessages());
            }
            pageNo += 1;
        } while (result != null && pageNo <= result.getPageNo());
        return result;
    }

    @Override
    public ConsultPageInfo getExpertConsult(String expertId, long preId,
                                            int pageNo, int pageSize) throws OperationFailedException, JSONException {
        JSONObject paramsObj;
        JSONObject responseObj;

        // Same builder and path as getConsultDetail, but only one page is fetched, and
        // parseExpertConsult reads it.
        paramsObj = generator.requestBeforeConsultDetailList(expertId, preId, pageNo, pageSize);
        responseObj = client.request("/consult/beforeconsult/detaillist.json", paramsObj, false);

        return resultHandler.parseExpertConsult(responseObj, expertId);
    }

    @Override
    public void submitConsultComment(ConsultComment consultComment)
            throws OperationFailedException, JSONException {
        // The comment builds its own JSON, and checkOperation checks the reply without returning
        // anything.
        JSONObject params = consultComment.toJson();
        JSONObject jsonObj = client.request("/comment/consultcomment/submit.json",
                params, true);
        resultHandler.checkOperation(jsonObj);
    }

    @Override
    public PagedResult<BeforeConsultHistoryEntity> getBeforeConsultHistoryPage(
            int pageNo, int pageSize, int consultType)
            throws OperationFailedException, JSONException {
        // Fetches one page filtered by consultType, and parseBeforeConsultHistoryPage returns it.
        JSONObject params = generator.requestBeforeConsultHistoryPage(pageNo, pageSize, consultType);
        JSONObject jsonObj = client.request("/consult/beforeconsult/list.json",
                params, true);
        return resultHandler.parseBeforeConsultHistoryPage(jsonObj);
    }

    @Override
    public BeforeConsultHistoryEntity submitBeforeConsult(ConsultQuery consultQuery) throws OperationFailedException, JSONException {
        // getHospitalName is read as a JSON list of local image paths. A path whose upload returns
        // no data is dropped from the list.
        List imgUrls = JsonListHelper.toList(consultQuery.getHospitalName());
        List<String> pictureUrls = new ArrayList<String>();
        for (Object string : imgUrls) {
            File file = new File((String) string);
            CaseHistoryUploadImageEntity resultImagesEntity = uploadFile(file, "/upload/consultimageandaudio");
            if (resultImagesEntity.getData() != null && resultImagesEntity.getData().size() > 0) {
                pictureUrls.add(resultImagesEntity.getData().get(0).url);
            }
        }
        // The query is overwritten in place with the uploaded URLs, before
        // requestSubmitBeforeConsult reads it.
        consultQuery.setHospitalName(JsonListHelper
                .toJsonString(pictureUrls));

        JSONObject params = generator.requestSubmitBeforeConsult(consultQuery);
        JSONObject jsonObj = client.request("/consult/beforeconsult/submit.json",
                params, true);

        return resultHandler.parseBeforeConsultSubmit(jsonObj);

    }

    /**
     * Same upload and write-back as submitBeforeConsult, but the request is built with
     * requestSubmitBeforeConsultForPatient before it goes to the same submit endpoint.
     */
    @Override
    public BeforeConsultHistoryEntity submitBeforeConsultForPatient(ConsultQuery consultQuery) throws OperationFailedException, JSONException {
        List imgUrls = JsonListHelper.toList(consultQuery.getHospitalName());
        List<String> pictureUrls = new ArrayList<String>();
        for (Object string : imgUrls) {
            File file = new File((String) string);
            CaseHistoryUploadImageEntity resultImagesEntity = uploadFile(file, "/upload/consultimageandaudio");
            if (resultImagesEntity.getData() != null && resultImagesEntity.getData().size() > 0) {
                pictureUrls.add(resultImagesEntity.getData().get(0).url);
            }
        }
        consultQuery.setHospitalName(JsonListHelper
                .toJsonString(pictureUrls));

        JSONObject paramsObj = generator.requestSubmitBeforeConsultForPatient(consultQuery);
        JSONObject responseObj = client.request("/consult/beforeconsult/submit.json", paramsObj,
                true);
        return resultHandler.parseBeforeConsultSubmit(responseObj);
    }

    @Override
    public void markBeforeConsultRead(String consultId) throws OperationFailedException, JSONException {
        // Same body as markConsultRead, but sent to the before-consult path, and parseSetRead
        // checks the reply.
        JSONObject paramsObj = new JSONObject().put("consultId", consultId)
                .put("userType", 0);
        JSONObject responseObj = client.request("/consult/beforeconsult/setisread.json", paramsObj, true);
        resultHandler.parseSetRead(responseObj);
    }

    @Override
    public List<Department> getDepartments() throws OperationFailedException, JSONException {
        // Asks for a single page of up to 1000 entries. No further page is requested, so any
        // entries beyond that are not returned.
        JSONObject paramsObj = new JSONObject().put("sources", 1).put("pageNo", 1).put("pageSize", 1000);
        JSONObject responseObj = client.request("/consult/beforeconsult/getdefinedeptlist.json", paramsObj, false);
        return resultHandler.parseDefineDepartments(responseObj);
    }

    @Override
    public ArrayList<AttentionHospitalEntity> getAttentionHospitals(
            String q, String cities, String jobTitleCodes, int pageNo, int pageSize)
            throws OperationFailedException, JSONException {

        JSONObject paramsObj = new JSONObject();
        // A null q or cities removes that key, since put with a null value drops the mapping.
        paramsObj.put("q", q);
        paramsObj.put("areaName", cities);
        paramsObj.put("sort", jobTitleCodes);
        paramsObj.put("pageNo", pageNo);
        paramsObj.put("pageSize", pageSize);
        paramsObj.put("haoyuan", 0);

        // Same search path as searchHospitalsWithFilter, but with the flag true and haoyuan fixed
        // at 0.
        JSONObject jsonObj = client.request("/hospital/hospitalsearch/list.json", paramsObj, true);
        return resultHandler.parseAttentionHospitals(jsonObj);
    }

    @Override
    public String addHospitalFavorites(List<String> hosCodes, List<String> hosNames)
            throws OperationFailedException, JSONException {

        // The two arrays keep list order but their lengths are not compared. Index i of
        // hospitalIds matches index i of hospNames only if the caller's two lists line up.
        JSONArray hosCodeJsonArray = new JSONArray();
        for (int i = 0; i < hosCodes.size(); i++) {
            hosCodeJsonArray.put(hosCodes.get(i));
        }
        JSONArray hosNameJsonArray = new JSONArray();
        for (int i1 = 0; i1 < hosNames.size(); i1++) {
            hosNameJsonArray.put(hosNames.get(i1));
        }
        JSONObject requestParams = new JSONObject();
        requestParams.put("hospitalIds", hosCodeJsonArray);
        requestParams.put("hospNames", hosNameJsonArray);

        JSONObject responseJson = client.request("/favorite/hospitalfavorite/add.json", requestParams, true);
        return resultHandler.parseAddHospitalFavorite(responseJson);
    }

    @Override
    public int getPayType(String patientId,
                                    List<NameValuePair> list, int type)
            throws OperationFailedException, JSONException {
        // The patient id, name-value list and type go to requestPayType, and parsePayType returns
        // an int.
        JSONObject paramsObj = generator.requestPayType(patientId, list, type);
        JSONObject responseObj = client.request("/pay/getpaytype.json", paramsObj,
                true);
        return resultHandler.parsePayType(responseObj);
    }

    /**
     * Uses the fixed type 0; call getPayChannels directly for another type.
     */
    @Override
    public List<String> getPayChannels(String hospitalId)
            throws OperationFailedException, JSONException {
        return getPayChannels(hospitalId,
                0);
    }

    /**
     * Uses the fixed client type 0; call getAlipayPayParam directly for another type.
     */
    @Override
    public String getAlipayPayParam(String payId)
            throws OperationFailedException, JSONException {
        return getAlipayPayParam(payId,
                0);
    }

    @Override
    public WeixinPayParamEntity requestWeixinPay(String payId)
            throws OperationFailedException, JSONException {
        // Delegates to getWeixinPayParam with client type 0, the same default the other
        // single-argument pay methods use.
        return getWeixinPayParam(payId,
                0);
    }

    @Override
    public ConsultStatusInfo loadBeforeConsult(String consultId) throws OperationFailedException, JSONException {

        // The body has consultId alone, and parseConsultStatus returns the status.
        JSONObject paramsObj = new JSONObject().put("consultId", consultId);
        JSONObject responseObj = client.request("/consult/beforeconsult/detailbyconsultid.json", paramsObj, true);
        return resultHandler.parseConsultStatus(responseObj);
    }

    @Override
    public long applyVideoConsult(DoctorVideoApplyReq vmr)
            throws OperationFailedException, JSONException {
        // The request goes through requestVideoApply, and parseVideoApply returns a long from the
        // reply.
        JSONObject paramsObj = generator.requestVideoApply(vmr);
        JSONObject responseObj = client.request("/consult/videoconsult/submit.json", paramsObj, true);
        return resultHandler.parseVideoApply(responseObj);
    }

    @Override
    public MeetingEntity getMeeting(long vid) throws OperationFailedException, JSONException {
        // The id goes to requestMeeting, and parseMeeting builds the MeetingEntity.
        JSONObject paramsObj = generator.requestMeeting(vid);
        JSONObject responseObj = client.request("/consult/videoconsult/access.json", paramsObj, true);
        return resultHandler.parseMeeting(responseObj);
    }

    @Override
    public VideoConsultListEntity getVideoConsultList(int pageNo, int pageSize,
                                                      int[] status) throws OperationFailedException, JSONException {

        JSONObject json = new JSONObject();
        json.put("pageNo", pageNo);
        json.put("pageSize", pageSize);
        // userType 0 and sources [1] are fixed; only the page values and the optional status
        // change between calls.
        json.put("userType", 0);

        JSONArray sourcesArray = new JSONArray();
        sourcesArray.put(1);
        json.put("sources", sourcesArray);

        // A null status leaves the key out. {2, 4} becomes [2, 4], and an empty array sends an
        // empty list.
        if (status != null) {
            JSONArray statusArray = new JSONArray();
            for (int i : status) {
                statusArray.put(i);
            }
            json.put("status", statusArray);
        }

        JSONObject responseObj = client.request("/consult/videoconsult/list.json",
                json, true);
        return resultHandler.parseVideoConsultList(responseObj);
    }

    @Override
    public VideoOrderDetailEntity getVideoOrderDetail(long consultId)
            throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();
        // The body has consultId alone, and parseVideoOrderDetail builds the entity.
        json.put("consultId", consultId);

        JSONObject responseObj = client.request("/consult/videoconsult/detailbyconsultid.json", json,
                true);
        return resultHandler.parseVideoOrderDetail(responseObj);
    }

    @Override
    public ConsultResult checkCanApplyVideoConsult(String hosCode, long doctorId)
            throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();
        json.put("doctorId", hosCode);
        json.put("scheduleId", doctorId);

        JSONObject responseObj = client.request("/consult/videoconsult/iscanapply.json", json,
                true);
        return resultHandler.parseCanApply(responseObj);
    }

    @Override
    public DoctorConsultTypeEntity loadDoctorConsultType(String doctorId)
            throws OperationFailedException, JSONException {

        JSONObject json = new JSONObject();
        // source 1 and consultType 2 are fixed, and the flag false is passed.
        json.put("expertId", doctorId);

        json.put("source", 1);

        json.put("consultType", 2);

        JSONObject responseObj = client.request("/consult/consultconfig/detail.json", json,
                false);
        return resultHandler.parseDoctorConsultType(responseObj);
    }

    @Override
    public DoctorListResult<ConsultInfo> getConsultPage(
            int pageNo, int pageSize, String expertUuid)
            throws OperationFailedException, JSONException {

        JSONObject json = new JSONObject();

        json.put("pageNo", pageNo);
        json.put("pageSize", pageSize);

        json.put("businessType", 0);
        json.put("userType", 0);

        // The status array always holds 0 to 5, sources holds 1 and 2, and consultObjects holds 1.
        // The single expertUuid is wrapped in expertUuids.
        JSONArray statusArray = new JSONArray();
        statusArray.put(0);
        statusArray.put(1);
        statusArray.put(2);
        statusArray.put(3);
        statusArray.put(4);
        statusArray.put(5);
        json.put("status", statusArray);

        JSONArray sourcesArray = new JSONArray();
        sourcesArray.put(1);
        sourcesArray.put(2);
        json.put("sources", sourcesArray);

        JSONArray consultObjectsArray = new JSONArray();
        consultObjectsArray.put(1);
        json.put("consultObjects", consultObjectsArray);

        JSONArray expertIdsArray = new JSONArray();
        expertIdsArray.put(expertUuid);
        json.put("expertUuids", expertIdsArray);

        JSONObject responseObj = client.request("/consult/beforeconsult/list.json", json, false);
        return resultHandler.parseConsultPage(responseObj);
    }

    @Override
    public DoctorListResult<RecommendDoctor> getRecommendPage(int pageNo, int pageSize)
            throws OperationFailedException, JSONException {

        JSONObject json = new JSONObject();

        json.put("pageNo", pageNo);
        json.put("pageSize", pageSize);
        // rows is fixed at 12 next to the caller's pageNo and pageSize.
        json.put("rows", 12);

        JSONObject responseObj = client.request("/consult/beforeconsult/recommenddoctors.json", json, false);
        return resultHandler.parseRecommendDoctors(responseObj);
    }

    @Override
    public DoctorListResult<RecommendDoctor> findRecommendedDoctors(int pageNo,
                                                              int pageSize, String standardDepartments,
                                                              List<Department> mDepartments,
                                                              boolean hisPromission, String sort, int volunteerDoctor,
                                                              int haoyuan) throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();

        json.put("pageNo", pageNo);
        json.put("pageSize", pageSize);

        json.put("consult", 2);

        json.put("dynamicFilter", 1);

        // standardDepartment is sent only when StringUtils.isEmpty reports the value as non-empty.
        if (!StringUtils.isEmpty(standardDepartments)) {
            json.put("standardDepartment", standardDepartments);
        }

        // A negative volunteerDoctor, such as -1, leaves the key out, while 0 and above are sent.
        if (volunteerDoctor >= 0) {
            json.put("volunteerDoctor", volunteerDoctor);
        }


        // A null sort removes the key, since put with null drops it.
        json.put("sort", sort);

        json.put("area", haoyuan);

        JSONObject responseObj = client.request("/doctor/doctorsearch/list.json", json, false);
        // mDepartments and hisPromission are not sent. They go to the parser along with the reply.
        return resultHandler.parseSearchRecommendDoctors(responseObj, mDepartments, hisPromission);
    }


    @Override
    public boolean markVideoConsultRead(long consultId, int userType)
            throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();
        json.put("consultId", consultId);
        json.put("userType", userType);

        // consultId and userType go into the body as given, and parseVideoSetRead returns a
        // boolean.
        JSONObject responseObj = client.request("/consult/videoconsult/setread.json", json, true);
        return resultHandler.parseVideoSetRead(responseObj);
    }


    @Override
    public Integer checkConsultLimit(String userId, String expertUuid,
                     String expertName, String expertPhone, int businessType)
            throws OperationFailedException, JSONException {

        JSONObject paramsObj = new JSONObject();
        paramsObj.put("doctorUserId", userId);
        paramsObj.put("expertId", expertUuid);
        paramsObj.put("expertName", expertName);
        paramsObj.put("consultObject", expertPhone);
        paramsObj.put("businessType", businessType);

        // Passes the flag true, and parseConsultLimit returns an Integer.
        JSONObject responseObj = client.request("/consult/beforeconsult/checkconsultlimit.json", paramsObj, true);
        return resultHandler.parseConsultLimit(responseObj);

    }


    /**
     * Uses the fixed type 0; call getPayActivities directly for another type.
     */
    @Override
    public List<KeyValueEntity> getPayActivities(
            String cliniCode, List<String> hospitalId)
            throws OperationFailedException, JSONException {
        return getPayActivities(cliniCode,
                hospitalId, 0);
    }

    /**
     * Uses the fixed client type 0; call getQqPayParam directly for another type.
     */
    @Override
    public String getQqPayParam(String payId) throws OperationFailedException, JSONException {
        return getQqPayParam(payId,
                0);
    }

    /**
     * Returns the in-memory token, which is "" until setWeixinUnionId stores one.
     */
    @Override
    public String getWeixinUnionId() {
        return authToken;
    }

    @Override
    public void setWeixinUnionId(String authentication) {
        // Stores the value as given, so a null here makes getWeixinUnionId return null instead of
        // "".
        this.authToken = authentication;
    }

    @Override
    public String getWeixinAvatarUrl() {
        // Returns the userId field as is, including null if setWeixinAvatarUrl stored one.
        return userId;
    }

    @Override
    public void setWeixinAvatarUrl(String userId) {
        this.userId = userId;
    }


    @Override
    public Integer getVideoConsultWaitCount(long createTime)
            throws OperationFailedException, JSONException {
        JSONObject paramsObj = new JSONObject().put("consultId", createTime);
        JSONObject responseObj = client.request("/consult/videoconsult/getwaitcount.json", paramsObj, true);
        return resultHandler.parseWaitCount(responseObj);
    }

    @Override
    public VideoScheduleEntity getVideoSchedule(String mHpCode, int rows,
                                                int pageSize) throws OperationFailedException, JSONException {

        JSONObject json = new JSONObject()
                .put("doctorId", mHpCode)
                .put("rows", rows)
                .put("haoyuanType", pageSize);

        // The flag follows isLoggedIn(), as in getDoctorHomePage, and parseVideoSchedule reads the
        // reply.
        JSONObject responseObj = client.request(
                "/consult/videoconsult/lastschedulelist.json", json, isLoggedIn());
        return resultHandler.parseVideoSchedule(responseObj);
    }

    @Override
    public List<VideoConsultScheduleListEntity> loadVideoSchedules(String doctorId) throws OperationFailedException, JSONException {

        JSONObject json = new JSONObject().put("doctorId", doctorId);

        // The flag again follows isLoggedIn(), and the schedules come back as a list.
        JSONObject responseObj = client.request("/consult/videoconsult/schedulelist.json",
                json, isLoggedIn());
        return resultHandler.parseVideoScheduleList(responseObj);
    }

    @Override
    public Integer getVideoConsultUnreadCount(List<Integer> status, int userType)
            throws JSONException {
        JSONObject json = new JSONObject();
        if (status != null) {
            // new JSONArray copies the Integers in order, and a null status leaves the key out.
            json.put("status", new JSONArray(status));
        }
        json.put("userType", userType);
        JSONObject rsp = client.request("/consult/videoconsult/getunreadcount.json", json, true);
        // No resultHandler method runs. optInt gives 0 when count is missing or not numeric, so
        // such a reply reads as no unread consults.
        return rsp.optInt("count", 0);
    }

    @Override
    public List<String> getPayChannels(String hospitalId, int type)
            throws OperationFailedException, JSONException {
        // The type is whatever the caller passes. The one-argument form passes 0.
        JSONObject paramsObj = new JSONObject().put("hospitalId", hospitalId)
                .put("type", type);
        JSONObject responseObj = client.request("/pay/paychannellist.json", paramsObj, true);
        return resultHandler.parsePayChannels(responseObj);
    }

    @Override
    public String getAlipayPayParam(String orderNo, int clientType)
            throws OperationFailedException, JSONException {
        // Adds the type key that getAlipayPayParamWithoutType leaves out, on the same path and
        // with the same parser.
        JSONObject requestParams = new JSONObject().put("orderNo", orderNo)
                .put("type", clientType);
        JSONObject respJson = client.request("/pay/alipay/getpayparam.json",
                requestParams, true);
        return resultHandler.parsePayParam(respJson);
    }

    @Override
    public WeixinPayParamEntity getWeixinPayParam(String orderNo, int clientType)
            throws OperationFailedException, JSONException {
        // wxpayVersion is fixed at 3. It is the only extra key compared with the Alipay and QQ
        // requests.
        JSONObject paramsObj = new JSONObject().put("orderNo", orderNo)
                .put("type", clientType).put("wxpayVersion", 3);
        JSONObject reps = client.request("/pay/wxpay/getpayparam.json", paramsObj,
                true);
        return resultHandler.parseWeixinPayParam(reps);
    }

    @Override
    public String getQqPayParam(String orderNo, int clientType)
            throws OperationFailedException, JSONException {
        // Built like the Alipay request, but sent to the QQ pay path, and the reply goes through
        // parsePayParam.
        JSONObject requestParams = new JSONObject().put("orderNo", orderNo)
                .put("type", clientType);
        JSONObject respJson = client.request("/pay/qqpay/getpayparam.json",
                requestParams, true);
        return resultHandler.parsePayParam(respJson);
    }

    @Override
    public List<KeyValueEntity> getPayActivities(String cliniCode,
                                                     List<String> payways, int level) throws OperationFailedException, JSONException {
        JSONObject requestParams = new JSONObject();
        requestParams.put("hospitalId", cliniCode);
        JSONArray json = new JSONArray();
        // payways must be non-null, and an empty list sends an empty payWays array. level is sent
        // under type.
        for (int i = 0; i < payways.size(); i++) {
            json.put(payways.get(i));
        }
        requestParams.put("payWays", json);
        requestParams.put("type", level);
        JSONObject jsonObj = client.request(
                "/pay/payactivitylist.json", requestParams, true);
        return resultHandler.parsePayActivities(jsonObj);
    }

    @Override
    public void updateVideoStatus(long consultId, int userType, int mode)
            throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();
        json.put("consultId", consultId);
        json.put("action", userType);
        json.put("userType", mode);

        JSONObject responseObj = client.request(
                "/consult/videoconsult/myselfactionrecord.json", json, true);
        // Shares parseVideoAction with closeVideoConsult, and nothing is returned.
        resultHandler.parseVideoAction(responseObj);
    }

    @Override
    public VideoConsultTimeEntity reportVideoOnlineStaff(long consultId,
                                                         List<VideoUserInfo> userList) throws OperationFailedException, JSONException {

        JSONArray items = new JSONArray();

        // A null list sends an empty items array rather than leaving the key out, so the body
        // always has items.
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                VideoUserInfo vui = userList.get(i);
                JSONObject user = new JSONObject();
                // Each user becomes an object with userId, plus userType taken from getRole.
                user.put("userId", vui.getUserId());
                user.put("userType", vui.getRole());
                items.put(user);
            }
        }

        JSONObject json = new JSONObject();
        json.put("consultId", consultId);
        json.put("items", items);

        JSONObject responseObj = client.request(
                "/consult/videoconsult/returnonlinestafflist.json", json, true);
        return resultHandler.parseOnlineStaff(responseObj);
    }

    @Override
    public void closeVideoConsult(long consultId, int userType)
            throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();
        json.put("consultId", consultId);
        // consultId and userType go into the body, and parseVideoAction checks the reply.
        json.put("userType", userType);

        JSONObject responseObj = client.request(
                "/consult/videoconsult/close.json", json, true);
        resultHandler.parseVideoAction(responseObj);
    }

    @Override
    public DoctorComment getConsultCommentByOrderId(long consultId, String hospitalId,
                                      long doctorId, int patientId) throws OperationFailedException, JSONException {

        JSONObject json = new JSONObject();
        json.put("orderId", consultId);
        json.put("expertId", hospitalId);
        json.put("patientUserId", doctorId);
        json.put("commentType", patientId);

        JSONObject responseObj = client.request(
                "/comment/consultcomment/detailbyorderid.json", json, true);
        // parseConsultComment builds the DoctorComment from the reply, and the flag true is
        // passed.
        return resultHandler.parseConsultComment(responseObj);
    }

    @Override
    public void setDoctorOnlineRemind(String hpCode, long id) throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();
        json.put("doctorId", hpCode);
        json.put("scheduleId", id);

        // The body has doctorId and scheduleId, and parseOnlineRemind checks the reply.
        JSONObject responseObj = client.request("/consult/videoconsult/setdoctoronlineremind.json", json, true);
        resultHandler.parseOnlineRemind(responseObj);
    }

    @Override
    public List<BannerEntity> getHomeBanners() throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();

        // Empty body with the flag false, and parseRemindMenus turns the reply into BannerEntity
        // items.
        JSONObject responseObj = client.request("/common/businessconfig/remindmenulist.json", json, false);
        return resultHandler.parseRemindMenus(responseObj);
    }

    @Override
    public String getQrCodeSceneValue(String url) throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject().put("sceneUrl", url);
        // The url is sent as sceneUrl, and parseQrCode returns a string from the reply.
        JSONObject response = client.request("/common/wxqrcode/getqrcodebysceneurl.json", json, false);
        return resultHandler.parseQrCode(response);
    }

    @Override
    public List<com.talvetor.guahao.consult.ConsultBanner> getConsultBanners() throws OperationFailedException, JSONException {
        JSONObject params = new JSONObject();
        // Empty body with the flag false, and parseDoctorBrands returns the ConsultBanner list.
        JSONObject responseObj = client.request("/ad/consultad/doctorbrand.json", params, false);
        return resultHandler.parseDoctorBrands(responseObj);
    }

    @Override
    public String transferToGeneralConsult(String consultId) throws OperationFailedException, JSONException {
        JSONObject params = new JSONObject().put("consultId", consultId);
        // The body has consultId alone, and parseTransferConsult returns a string.
        JSONObject responseObj = client.request("/consult/beforeconsult/transfergeneralconsult.json", params, true);
        return resultHandler.parseTransferConsult(responseObj);
    }

    @Override
    public List<HomeConfigItem> getHomeConfig() throws OperationFailedException, JSONException {
        JSONObject json = new JSONObject();
        // Empty body with the flag false, and parseFirstPageConfigs returns the HomeConfigItem
        // list.
        JSONObject responseObj = client.request("/common/firstpageconfig/list.json", json, false);
        return resultHandler.parseFirstPageConfigs(responseObj);
    }

}
