/*
 * Declares the operations the app requests from its server, so screens depend on this contract and
 * not on a concrete client. Most methods declare OperationFailedException and JSONException; the
 * latter is org.json's signal that a value is missing or of the wrong type. A few also declare
 * ParseException. Methods with no throws clause, such as the login check, the Weixin identity
 * accessors and the current-city accessor, need no checked handling. Paging parameters differ in
 * name and order between methods, and many use int or String runs the compiler cannot tell apart,
 * so each call's argument order must be checked against its own signature.
 */
package com.talvetor.guahao.server.api;

import android.app.Activity;

import com.talvetor.guahao.casedetail.entity.CaseDetailEntity;
import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.consult.ConsultFriendEntity;
import com.talvetor.guahao.consult.ConsultBanner;
import com.talvetor.guahao.consult.ConsultHistoryPage;
import com.talvetor.guahao.consult.ConsultInfo;
import com.talvetor.guahao.consult.ConsultMessageEntity;
import com.talvetor.guahao.consult.ConsultProfileEntity;
import com.talvetor.guahao.consult.DoctorListResult;
import com.talvetor.guahao.consult.RecommendDoctor;
import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.consult.before.ConsultComment;
import com.talvetor.guahao.consult.before.ConsultQuery;
import com.talvetor.guahao.consult.before.ConsultStatusInfo;
import com.talvetor.guahao.consult.expert.ConsultPageInfo;
import com.talvetor.guahao.consult.DoctorApplyInfo;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.HomeConfigItem;
import com.talvetor.guahao.doctor.DoctorVideoApplyReq;
import com.talvetor.guahao.doctor.ConsultResult;
import com.talvetor.guahao.hospital.AttentionHospitalEntity;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.intelligentDiagnose.DiagnoseEntity;
import com.talvetor.guahao.intelligentDiagnose.OrganEntity;
import com.talvetor.guahao.intelligentDiagnose.SymptomEntity;
import com.talvetor.guahao.me.OrderListEntity;
import com.talvetor.guahao.prescription.PrescriptionDetailEntity;
import com.talvetor.guahao.prescription.PrescriptionListEntity;
import com.talvetor.guahao.reports.ReportDetailInfoEntity;
import com.talvetor.guahao.reports.ReportEntity;
import com.talvetor.guahao.reports.ReportInfoEntity;
import com.talvetor.guahao.server.entity.AdvertEntity;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.AppraisePage;
import com.talvetor.guahao.server.entity.AttentionEntity;
import com.talvetor.guahao.server.entity.BannerEntity;
import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.CommentEntity;
import com.talvetor.guahao.server.entity.CommentReqEntity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DeptEntity;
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
import com.talvetor.guahao.server.entity.ExpertEntity;
import com.talvetor.guahao.server.entity.FindDoctorEntity;
import com.talvetor.guahao.server.entity.FloorDetailEntity;
import com.talvetor.guahao.server.entity.HelpItem;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.entity.HospitalNavigationEntity;
import com.talvetor.guahao.server.entity.KeyValueEntity;
import com.talvetor.guahao.server.entity.NameValuePair;
import com.talvetor.guahao.server.entity.OrderCountByStatus;
import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.entity.OrderSubmitEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.entity.PrescriptionEntity;
import com.talvetor.guahao.server.entity.SearchDoctDeptResEntity;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.entity.SubmitOrderResult;
import com.talvetor.guahao.server.entity.VersionInfo;
import com.talvetor.guahao.server.entity.WeixinPayParamEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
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

import org.json.JSONException;

/**
 * 服务器接口。
 */
public interface ServerApi {

    /**
     * Declares no checked exceptions, unlike the server calls below, so it can be read without a
     * try block; setWeixinUnionId is its setter.
     */
    String getWeixinUnionId();

    /**
     * Plain boolean with no throws clause, so it can gate screens without exception handling.
     */
    boolean isLoggedIn();

    /**
     * Returns nothing and declares no exceptions, so no checked failure can reach the caller from
     * an implementation.
     */
    void logout();

    String getWeixinAvatarUrl();

    /**
     * Returns a boxed Integer: if an implementation yields null, assigning the result to an int
     * unboxes it and throws NullPointerException, so compare against null first.
     */
    Integer getVideoConsultWaitCount(long consultId) throws OperationFailedException, JSONException;

    /**
     * The PersonalInfo returned here is the type updatePersonalInfo accepts, so a
     * read-modify-write round trip can reuse the same object.
     */
    PersonalInfo getPersonalInfo(boolean showRealNameVerify) throws OperationFailedException, JSONException;

    void updatePersonalInfo(PersonalInfo personalInfo) throws OperationFailedException, JSONException;

    /**
     * PaginationIndex comes before PaginationSize here; ParseException is declared in addition to
     * the JSON error, so callers handle three checked types.
     */
    PagedResult<AppointmentOrder> getAppointmentOrders(int PaginationIndex, int PaginationSize) throws OperationFailedException, ParseException, JSONException;

    PagedResult<DoctorTrendsEntity> getDoctorTrends(int PaginationIndex, int PaginationSize, long publishId) throws OperationFailedException, JSONException;

    /**
     * Varargs ids: a call with no ids passes an empty array, and an existing long[] can be passed
     * directly.
     */
    PagedResult<DoctorTrendsEntity> getDoctorTrendsByIds(int PaginationIndex, int PaginationSize, long... publishIds) throws OperationFailedException, JSONException;

    /**
     * The order here is pageSize then pageNo, the reverse of the index-then-size order used by
     * most paged calls; swapping them compiles silently because both are int.
     */
    PagedResult<DoctorPublishEntity> getDoctorPublishes(String doctorId, int pageSize, int pageNo) throws OperationFailedException, JSONException;

    /**
     * sort and areaId are free Strings; the interface fixes no allowed values for either.
     */
    PagedResult<HospitalBriefEntity> getHospitalBriefs(int paginationIndex, int paginationSize, String areaId, String sort) throws OperationFailedException, JSONException;

    /**
     * Unlike getHospitalBriefs, the keyword leads and the paging pair sits in the middle, before
     * areaId.
     */
    PagedResult<SearchDoctHospResEntity> searchHospitals(String keyword, int paginationIndex, int pageSize, String areaId, boolean hasOrder, String queryType) throws OperationFailedException, JSONException;

    /**
     * area is an int here while the hospital calls take areaId as a String; the boolean named
     * unused is still a required positional argument.
     */
    PagedResult<DoctorBriefEntity> searchDoctors(String keyword, int pageIndex, int pageSize, String departmentId, boolean unused, String hospitalId, int area) throws OperationFailedException, JSONException;

    /**
     * pageSize precedes pageNo, as in getDoctorPublishes; commentTypes is a List of Integer, so it
     * can carry null elements that a primitive array could not.
     */
    PagedResult<CommentEntity> getDoctorComments(String expertId, int pageSize, int pageNo, List<Integer> commentTypes) throws OperationFailedException, ParseException, JSONException;

    /**
     * Here pageNo comes before pageSize, the opposite of getDoctorComments; doctorIds is a list,
     * so several doctor ids go in one call.
     */
    PagedResult<DiseaseSituationEntity> getDiseaseSituations(String patientId, List<String> doctorIds, String diseaseName, int pageNo, int pageSize) throws OperationFailedException, JSONException;

    /**
     * This and the next two are no-argument list reads; each still declares both checked
     * exceptions.
     */
    List<BannerEntity> getHomeBanners() throws OperationFailedException, JSONException;

    List<ConsultBanner> getConsultBanners() throws OperationFailedException, JSONException;

    List<HomeConfigItem> getHomeConfig() throws OperationFailedException, JSONException;

    /**
     * Returns the concrete ArrayList type, while getContact reads a single entry by patientId.
     */
    ArrayList<ContactEntity> getContacts() throws OperationFailedException, JSONException;

    ContactEntity getContact(String patientId) throws OperationFailedException, JSONException;

    /**
     * Unlike addContact, this returns nothing, so a caller that needs a String back from storing a
     * contact must use that method instead.
     */
    void saveContact(ContactEntity contact, boolean includeIdentity) throws OperationFailedException, JSONException;

    void changePassword(String oldPassword, String newPassword) throws OperationFailedException, JSONException;

    /**
     * Takes a contact id plus mobile and code; verifyCheckCode is the variant keyed by an int type
     * instead of a contact id.
     */
    void verifyContactCheckCode(String contactId, String mobile, String checkCode) throws OperationFailedException, JSONException;

    /**
     * Index, then size, then status, all ints, so any permutation of them compiles.
     */
    OrderListEntity getOrderList(int paginationIndex, int pageSize, int status) throws OperationFailedException, JSONException;

    /**
     * The three trailing Strings are named unused, yet they must still be passed, in order, after
     * doctorId.
     */
    void addDoctorFavorite(String doctorId, String unused1, String unused2, String unused3) throws OperationFailedException, JSONException;

    /**
     * A single-order read that, like the paged getAppointmentOrders, can also throw
     * ParseException.
     */
    AppointmentOrder getAppointmentOrder(String orderNo) throws OperationFailedException,ParseException,JSONException;

    /**
     * The three ids are all Strings, so passing them in the wrong order still compiles.
     */
    void sendOrderCheckCode(String patientId, String hospitalId, String shiftCaseId ) throws OperationFailedException, JSONException;

    /**
     * Takes a String consultId, while markVideoConsultRead takes a long one.
     */
    void markConsultRead(String consultId) throws OperationFailedException, JSONException;

    void cancelHospitalFavorite(String hospitalId) throws OperationFailedException,JSONException;

    /**
     * Returns the same type as requestWeixinPay, but this one also takes an int type.
     */
    WeixinPayParamEntity getWeixinPayParam(String orderNo, int type) throws OperationFailedException, JSONException;

    /**
     * The parameters are marked final, which in an interface binds nothing: implementations may
     * declare them without it.
     */
    String updateSexAndIdentityNo(final String sex, final String identityNo) throws OperationFailedException, JSONException;

    String addClinicDossier(String unused1, String unused2, GuahaoEntity guahaoEntity) throws OperationFailedException, JSONException;

    String addMedicalCard(final String patientId, final String medicalCardNo, final String cardType, final String relation, final String hospitalId) throws OperationFailedException, JSONException;

    /**
     * One of three Alipay variants; this one and getAlipayPayParam(String) take only the order
     * number, while the two-argument overload adds a type.
     */
    String getAlipayPayParamWithoutType(String orderNo) throws OperationFailedException,JSONException;

    /**
     * Six Strings in a row with no type distinction; reportPic and recipePic sit between diagnose
     * and enjoin.
     */
    String addDossierSupplement(final String dossierId,final String patientId,final String diagnose,final String reportPic,
                           final String recipePic,final String enjoin)throws OperationFailedException,JSONException;

    /**
     * sendContactCheckCode has the identical signature, so calling the wrong one compiles; only
     * the method name separates them.
     */
    void sendCheckCode(String mobile, int type) throws OperationFailedException, JSONException;

    void sendContactCheckCode(String mobile, int type) throws OperationFailedException, JSONException;

    void changeMobile(String newMobile, String checkCode) throws OperationFailedException, JSONException;

    /**
     * scheduleId is a long while doctorId is a String, the same pairing as
     * checkCanApplyVideoConsult.
     */
    void setDoctorOnlineRemind(String doctorId, long scheduleId) throws OperationFailedException, JSONException;

    List<ReportInfoEntity> getReportInfos(String hospitalId) throws OperationFailedException, JSONException;

    /**
     * Takes one bare id; getReportDetail additionally needs reportType and hospitalId.
     */
    List<ReportEntity> loadReports(String id) throws OperationFailedException, JSONException;

    ReportDetailInfoEntity getReportDetail(String id, String reportType, String hospitalId) throws OperationFailedException, JSONException;

    List<FloorDetailEntity> getNavigationFloorDetails(String navigationId) throws OperationFailedException, JSONException;

    void resendOrderMessage(String orderNo) throws OperationFailedException, JSONException;

    List<PrescriptionEntity> getPrescriptions(String hospitalId) throws OperationFailedException, JSONException;

    /**
     * Returns an AppraisePage rather than a PagedResult, and index comes before size, unlike
     * getDoctorComments.
     */
    AppraisePage getHospitalComments(int pageIndex, int pageSize, String hospitalId, List<Integer> commentTypes) throws OperationFailedException, JSONException;

    /**
     * Extends updateSexAndIdentityNo with a leading name; both return a String.
     */
    String updateNameSexAndIdentityNo(String name, String sex, String identityNo) throws OperationFailedException, JSONException;

    List<PrescriptionDetailEntity> getPrescriptionDetails(String recipeId, String hospitalId) throws OperationFailedException, JSONException;

    /**
     * queryType is an int and queryValue a String; the interface names no valid queryType values.
     */
    CaseDetailEntity getCaseDetail(int queryType, String queryValue) throws OperationFailedException, JSONException;

    List<DoctorBriefEntity> getFavoriteDoctors() throws OperationFailedException, JSONException;

    List<DoctorBriefEntity> getAppointmentDoctors() throws OperationFailedException, JSONException;

    DoctorDetailEntity getDoctorDetail(String doctorId) throws OperationFailedException, JSONException;

    List<DeptEntity> getHospitalDepartments(String hospitalId) throws OperationFailedException, JSONException;

    List<PrescriptionListEntity> getPrescriptionList(String dossierId) throws OperationFailedException, JSONException;

    /**
     * Setter paired with getWeixinAvatarUrl; neither declares checked exceptions.
     */
    void setWeixinAvatarUrl(String avatarUrl);

    void submitComment(CommentReqEntity commentReq) throws OperationFailedException,JSONException;

    /**
     * mainSuitType is the only int; the five Strings after it are positional, so their order must
     * match the declaration.
     */
    void addChiefComplaint(int mainSuitType, String mainSuitValue, String illnessState, String diseaseName, String symptom, String mainSuitPic) throws OperationFailedException,JSONException;

    /**
     * userType is an int passed alongside consultId; updateVideoStatus and markVideoConsultRead
     * take the same pair.
     */
    void closeVideoConsult(long consultId, int userType) throws OperationFailedException, JSONException;

    void setWeixinUnionId(String unionId);

    /**
     * Overloaded with the two-argument form; a call with one String resolves here.
     */
    String getAlipayPayParam(String orderNo) throws OperationFailedException, JSONException;

    void updateVideoStatus(long consultId, int action, int userType) throws OperationFailedException, JSONException;

    void submitUserFeedback(String content, String mobile, String email) throws OperationFailedException, JSONException;

    String getQrCodeSceneValue(String sceneUrl) throws OperationFailedException, JSONException;

    MeetingEntity getMeeting(long consultId) throws OperationFailedException, JSONException;

    VideoConsultTimeEntity reportVideoOnlineStaff(long consultId, List<VideoUserInfo> userInfos) throws OperationFailedException, JSONException;

    String transferToGeneralConsult(String consultId) throws OperationFailedException, JSONException;

    /**
     * Mixes a long orderId and a long patientUserId with a String expertId; passing the two longs
     * swapped still compiles.
     */
    DoctorComment getConsultCommentByOrderId(long orderId, String expertId, long patientUserId, int commentType) throws OperationFailedException, JSONException;

    /**
     * Same order as getDoctorComments, with diseaseId inserted after expertId: pageSize comes
     * before pageNo.
     */
    PagedResult<CommentEntity> getDoctorCommentsByDisease(String expertId, String diseaseId, int pageSize, int pageNo, List<Integer> commentTypes) throws OperationFailedException, ParseException, JSONException;

    List<SymptomEntity> getSymptoms(OrganEntity organEntity, String hospitalId) throws OperationFailedException, JSONException;

    /**
     * Takes and returns a DiagnoseEntity; the interface does not say whether the same instance
     * comes back.
     */
    DiagnoseEntity diagnose(DiagnoseEntity diagnoseEntity) throws OperationFailedException, JSONException;

    DiagnoseEntity diagnoseInHospital(DiagnoseEntity diagnoseEntity,String hospitalId) throws OperationFailedException, JSONException;

    /**
     * Takes only hospitalId; the OrganEntity type in its result is the type getSymptoms accepts.
     */
    List<OrganEntity> getOrgans(String hospitalId) throws OperationFailedException, JSONException;

    /**
     * diagnose, diagnoseInHospital and diagnoseBySymptom all return DiagnoseEntity; only this one
     * takes a SymptomEntity.
     */
    DiagnoseEntity diagnoseBySymptom(SymptomEntity symptomEntity,String hospitalId) throws OperationFailedException,JSONException;

    VersionInfo getVersionInfo() throws OperationFailedException, JSONException;

    /**
     * Returns nothing, unlike loginWithThirdParty, which returns a boolean; failures surface only
     * as the declared exceptions.
     */
    void login(String mobile, String password, String deviceId) throws OperationFailedException, JSONException;

    DoctorConsultTypeEntity loadDoctorConsultType(String doctorId) throws OperationFailedException, JSONException;

    /**
     * The one-argument form; the overload with an int type is declared further down.
     */
    String getQqPayParam(String orderNo) throws OperationFailedException, JSONException;

    void submitConsultComment(ConsultComment consultComment) throws OperationFailedException, JSONException;

    ConsultStatusInfo loadBeforeConsult(String consultId) throws OperationFailedException, JSONException;

    /**
     * applyStatus is a raw int; the interface lists no valid values.
     */
    void updateDoctorApplyStatus(DoctorApplyInfo apply, int applyStatus) throws OperationFailedException, JSONException;

    void markBeforeConsultRead(String consultId) throws OperationFailedException, JSONException;

    void resetPasswordByCheckCode(String mobile,String checkCode, String newPassword) throws OperationFailedException, JSONException;

    /**
     * Same parameter and return types as submitBeforeConsult, so the method name alone picks the
     * variant.
     */
    BeforeConsultHistoryEntity submitBeforeConsultForPatient(ConsultQuery query) throws OperationFailedException, JSONException;

    /**
     * Returns a primitive long, so the result needs no null check.
     */
    long applyVideoConsult(DoctorVideoApplyReq apply) throws OperationFailedException, JSONException;

    void cancelDoctorFavorite(String doctorId) throws OperationFailedException, JSONException;

    /**
     * saveRecipeToDossier has the same three-String shape, with recipeId in place of reportId.
     */
    String saveReportToDossier(String patientId, String reportId, String dossierId) throws OperationFailedException, JSONException;

    String getFavoriteId(String hospitalId) throws OperationFailedException, JSONException;

    /**
     * Returns a list of String lists; the interface sets no fixed length or meaning for the inner
     * lists.
     */
    ArrayList<ArrayList<String>>  getHospitalFeatureMenus(String  hospitalId) throws OperationFailedException, JSONException;

    /**
     * Overloaded with getPayChannels(String id); the extra int selects this version.
     */
    List<String> getPayChannels(String  hospitalId, int type) throws OperationFailedException, JSONException;

    /**
     * pageNo precedes pageSize, and the result is a plain List, not a PagedResult.
     */
    List<DiseaseStatusEntity> getDiseaseStatuses(String dossierId, String patientId, int pageNo, int pageSize) throws OperationFailedException, JSONException;

    List<DiseaseEntity> searchDiseases(String keyword, int limit, String type) throws OperationFailedException, JSONException;

    void cancelOrder(String orderNo) throws OperationFailedException, JSONException;

    /**
     * Declares ParseException as well as the JSON error; the final int is named unused but remains
     * a required argument.
     */
    List<ShiftTable> getShiftTables(String hospitalId, String hospDeptId, String doctorId, int pageNo, int unused) throws OperationFailedException, ParseException, JSONException;

    /**
     * Declares only JSONException, not OperationFailedException, and returns a boxed Integer that
     * throws NullPointerException on unboxing if null.
     */
    Integer getVideoConsultUnreadCount(List<Integer> statuses, int userType) throws JSONException;

    DoctorMasterVote getMasterVote(String expertId,String doctorUserId) throws OperationFailedException, JSONException;

    /**
     * The only server call here that declares OperationFailedException alone, without
     * JSONException.
     */
    OrderCountByStatus getOrderCounts() throws OperationFailedException;

    /**
     * The overload of getPayChannels with one String named id and no type.
     */
    List<String> getPayChannels(String id) throws OperationFailedException, JSONException;

    /**
     * Returns a boolean rather than void, unlike markConsultRead and markBeforeConsultRead.
     */
    boolean markVideoConsultRead(long consultId, int userType) throws OperationFailedException, JSONException;

    /**
     * Boxed Integer return; the same null caution as getVideoConsultWaitCount applies.
     */
    Integer checkConsultLimit(String doctorUserId, String expertId,String expertName, String consultObject, int businessType) throws OperationFailedException, JSONException;

    /**
     * Returns a String, whereas saveContact returns nothing.
     */
    String addContact(ContactEntity contact) throws OperationFailedException, JSONException;

    String addIllnessFeedback(String dossierId, String doctorId, int feedbackState, String feedbackDesc, String feedbackPic, String patientId) throws OperationFailedException, JSONException;

    /**
     * The two-argument Alipay overload; its int type mirrors getQqPayParam(String, int) and
     * getWeixinPayParam.
     */
    String getAlipayPayParam(String orderNo, int type) throws OperationFailedException, JSONException;

    /**
     * The two ints, userType and source, sit apart in the list; swapping them still compiles.
     */
    ConsultProfileEntity replyBeforeConsult(String consultId, int userType, String content, String imagePathsJson, String audioPath, int source) throws OperationFailedException, JSONException;

    BeforeConsultHistoryEntity submitBeforeConsult(ConsultQuery query) throws OperationFailedException, JSONException;

    /**
     * Like getVideoConsultUnreadCount, declares only JSONException and returns a boxed Integer.
     */
    Integer getDoctorConsultCount(String doctorUserId) throws JSONException;

    /**
     * The order is mobile, password, checkCode; all three are Strings, so order mistakes compile.
     */
    void register(String mobile, String password, String checkCode) throws OperationFailedException, JSONException;

    /**
     * expertUuid is the only filter, and the result type is DoctorListResult, not PagedResult.
     */
    DoctorListResult<ConsultInfo> getConsultPage(int paginationIndex, int pageSize, String expertUuid) throws OperationFailedException, JSONException;

    Integer getDoctorPatientRelation(String doctorUserId, String expertId, String patientId) throws OperationFailedException, JSONException;

    ConsultResult checkCanApplyVideoConsult(String doctorId,long scheduleId) throws OperationFailedException, JSONException;

    List<CityEntity> getProvinces() throws OperationFailedException, JSONException;

    ConsultProfileEntity submitConsult(ConsultMessageEntity consult) throws OperationFailedException, JSONException;

    /**
     * Returns nothing, while addHospitalFavorites returns a String.
     */
    void addFavorites(List<String> hospitalIds) throws OperationFailedException, JSONException;

    /**
     * No throws clause; saveCity takes the same CityEntity type that this returns.
     */
    CityEntity getCurrentCity();

    void submitDoctorComment(DoctorCommentReq commentReq) throws OperationFailedException, JSONException;

    /**
     * Eight parameters, with pageNo and pageSize first and the filters after; volunteerDoctor and
     * area are both ints, so swapping them compiles.
     */
    DoctorListResult<RecommendDoctor> findRecommendedDoctors(int pageNo, int pageSize, String standardDepartment, List<Department> departments, boolean isGetDept, String sort, int volunteerDoctor, int area) throws OperationFailedException, JSONException;

    /**
     * Paging only, with no filters; shares DoctorListResult of RecommendDoctor with
     * findRecommendedDoctors.
     */
    DoctorListResult<RecommendDoctor> getRecommendPage(int pageNo, int pageSize) throws OperationFailedException, JSONException;

    /**
     * Takes the mobile, the code and an int type; sendCheckCode takes the same mobile-and-type
     * pair.
     */
    void verifyCheckCode(String mobile, String checkCode, int type) throws OperationFailedException, JSONException;

    PagedResult<BeforeConsultHistoryEntity> getBeforeConsultHistoryPage(int pageNo, int pageSize, int consultType) throws OperationFailedException, JSONException;

    String getQqPayParam(String orderNo, int type) throws OperationFailedException, JSONException;

    List<Department> getDepartments() throws OperationFailedException, JSONException;

    List<ExpertEntity> getWaitingList(String hospitalId) throws OperationFailedException, JSONException;

    /**
     * Takes a request object, whereas addDoctorFavorite takes four Strings.
     */
    void applyDoctorFavorite(DoctorFavriteReq doctorFavriteReq) throws OperationFailedException, JSONException;

    String saveRecipeToDossier(String patientId, String recipeId, String dossierId) throws OperationFailedException, JSONException;

    DoctorHomePageEntity getDoctorHomePage(String doctorId) throws OperationFailedException, JSONException;

    PagedResult<ConsultFriendEntity> getConsultFriends(int paginationIndex, int pageSize) throws OperationFailedException, JSONException;

    ArrayList<HospitalEntity> getFavoriteHospitals()throws OperationFailedException, JSONException;

    /**
     * The search and sort Strings come first and the paging pair last, index then size.
     */
    ArrayList<AttentionHospitalEntity> getAttentionHospitals(String keyword, String areaName, String sort,int paginationIndex, int pageSize) throws OperationFailedException, JSONException;

    HospitalEntity getHospitalDetail(String hospitalId)throws OperationFailedException, JSONException;

    AttentionEntity getFavoriteDoctorPage(int paramneterIndex,int pageSize)throws OperationFailedException, JSONException;

    HospitalNavigationEntity getHospitalNavigation(String hospitalId)throws OperationFailedException, JSONException;

    /**
     * consultReplyId is a long between consultId and the paging ints; getConsultDetail has the
     * same parameter shape but returns ConsultHistoryPage.
     */
    ConsultPageInfo getExpertConsult(String consultId, long consultReplyId, int parameterIndex, int pageSize) throws OperationFailedException, JSONException;

    OrderInfo getOrderInfo(String hospitalId, String shiftCaseId) throws OperationFailedException, JSONException;

    PagedResult<DoctorApplyInfo> getDoctorApplyPage(int paginationIndex, int pageSize) throws OperationFailedException, JSONException;

    SubmitOrderResult submitOrder(OrderSubmitEntity orderSubmitEntity) throws OperationFailedException, JSONException;

    ConsultHistoryPage getConsultDetail(String consultId, long consultReplyId, int parameterIndex,int pageSize) throws OperationFailedException, JSONException;

    OrderRule getOrderRule(String hospitalId, String deptId, String doctorId) throws OperationFailedException, JSONException;

    List<DoctPracticePointEntity> getPracticePoints(String doctorUserId) throws OperationFailedException, JSONException;

    FindDoctorEntity findDoctor(String mobile) throws OperationFailedException, JSONException;

    /**
     * The overload of getPayActivities with an int type; the two-argument form below omits it.
     */
    List<KeyValueEntity> getPayActivities(String hospitalId, List<String> payWays, int type) throws OperationFailedException, JSONException;

    /**
     * The two-argument overload, without the int type.
     */
    List<KeyValueEntity> getPayActivities(String hospitalId, List<String> payWays) throws OperationFailedException, JSONException;

    List<HelpItem> getHelpItems(int itemType) throws OperationFailedException, JSONException;//（获取帮助项列表）

    void saveCity(CityEntity selectedCity);

    /**
     * The only method that takes an Activity, and the only one declaring IOException and
     * ClassNotFoundException, which callers must catch together.
     */
    ArrayList<CityEntity> loadCitiesFromFile(Activity context) throws IOException,ClassNotFoundException;

    /**
     * The single String parameter is named unused but must still be supplied.
     */
    ArrayList<CityEntity> getCities(String unused) throws OperationFailedException,JSONException;

    /**
     * Takes parentId with an int type; getProvinces takes no argument and returns the same element
     * type.
     */
    List<CityEntity> getCitiesByParent(String parentId, int type) throws OperationFailedException, JSONException;

    /**
     * Takes ids and names as two separate lists, whereas addFavorites takes ids alone and returns
     * nothing.
     */
    String addHospitalFavorites(List<String> hospitalIds,List<String>hospitalNames) throws OperationFailedException, JSONException;

    /**
     * minMessageId is a long and lastMessage a ConsultMessage, while the result holds
     * ConsultHistoryMessage, a different type.
     */
    List<ConsultHistoryMessage> getConsultHistory(int parameterIndex, int pageSize, ConsultMessage lastMessage, long minMessageId)throws OperationFailedException,
            JSONException;

    /**
     * modifyTime is passed as a String, so its format is left to the implementation.
     */
    List<ConsultMessage> getConsultMessages(int paginationIndex,int maxPageSize, String modifyTime)throws OperationFailedException, JSONException;

    /**
     * requiredDatas is a List of the NameValuePair type from the app's own entity package, not any
     * library type of that name.
     */
    int getPayType(String hospitalId, List<NameValuePair> requiredDatas, int visitType) throws OperationFailedException, JSONException;

    /**
     * The only method that takes a java.io.File.
     */
    CaseHistoryUploadImageEntity uploadCaseHistoryImage(File file, String uploadPath) throws OperationFailedException, JSONException;

    /**
     * statuses is a primitive int array here, while getVideoConsultUnreadCount takes a List of
     * Integer for its statuses.
     */
    VideoConsultListEntity getVideoConsultList(int pageIndex, int pageSize, int[] statuses) throws OperationFailedException, JSONException;

    /**
     * hasOrder appears as a boolean here, as in searchHospitals; the result is a plain List, not a
     * PagedResult.
     */
    List<SearchDoctDeptResEntity> searchDepartments(String keyword, String hospitalId, boolean hasOrder) throws OperationFailedException, JSONException;

    List<VideoConsultScheduleListEntity> loadVideoSchedules(String doctorId) throws OperationFailedException, JSONException;

    /**
     * rows and haoyuanType are both ints, so the compiler cannot catch them swapped.
     */
    VideoScheduleEntity getVideoSchedule(String doctorId, int rows, int haoyuanType) throws OperationFailedException, JSONException;

    VideoOrderDetailEntity getVideoOrderDetail(long consultId) throws OperationFailedException, JSONException;

    void deleteContact(String patientId) throws OperationFailedException, JSONException;

    /**
     * Returns a boolean, unlike login; both take deviceId as the final argument.
     */
    boolean loginWithThirdParty(String extUserId, String extAppId, String deviceId) throws OperationFailedException, JSONException;

    /**
     * Adds patientId to the two arguments of getOrderInfo and returns the same OrderInfo type.
     */
    OrderInfo getOrderInfoDetail(String hospitalId, String shiftCaseId, String patientId) throws OperationFailedException, JSONException;

    /**
     * Takes only the order number; getWeixinPayParam returns the same type but also needs an int
     * type.
     */
    WeixinPayParamEntity requestWeixinPay(String orderNo) throws OperationFailedException, JSONException;

    List<AdvertEntity> getAdverts() throws OperationFailedException, JSONException;
}
