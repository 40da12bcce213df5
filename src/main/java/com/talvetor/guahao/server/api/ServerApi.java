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
     * These four methods declare no checked exceptions. Most methods below declare
     * OperationFailedException and JSONException, which callers must handle.
     */
    String getWeixinUnionId();

    boolean isLoggedIn();

    void logout();

    String getWeixinAvatarUrl();

    /**
     * The return type is a boxed Integer, so null is a legal result; unboxing it into an int
     * without a check throws NullPointerException.
     */
    Integer getVideoConsultWaitCount(long timestamp) throws OperationFailedException, JSONException;

    PersonalInfo getPersonalInfo(boolean onServer) throws OperationFailedException, JSONException;

    void updatePersonalInfo(PersonalInfo personalInfo) throws OperationFailedException, JSONException;

    /**
     * Also declares ParseException, unlike most paged queries, so callers must catch it as well.
     */
    PagedResult<AppointmentOrder> getAppointmentOrders(int PaginationIndex, int PaginationSize) throws OperationFailedException, ParseException, JSONException;

    PagedResult<DoctorTrendsEntity> getDoctorTrends(int PaginationIndex, int PaginationSize, long giteeId) throws OperationFailedException, JSONException;

    /**
     * Varargs: ids can be passed as an array or as a comma list, and a call with no ids also
     * compiles.
     */
    PagedResult<DoctorTrendsEntity> getDoctorTrendsByIds(int PaginationIndex, int PaginationSize, long... giteeIds) throws OperationFailedException, JSONException;

    PagedResult<DoctorPublishEntity> getDoctorPublishes(String doctorId, int pageIndex, int pageSize) throws OperationFailedException, JSONException;

    PagedResult<HospitalBriefEntity> getHospitalBriefs(int paginationIndex, int paginationSize, String keyword, String cityCode) throws OperationFailedException, JSONException;

    PagedResult<SearchDoctHospResEntity> searchHospitals(String keyword, int paginationIndex, int pageSize, String cityCode, boolean isRecommend, String typeCode) throws OperationFailedException, JSONException;

    PagedResult<DoctorBriefEntity> searchDoctors(String keyword, int pageIndex, int pageSize, String cityCode, boolean isRecommend, String type, int hasService) throws OperationFailedException, JSONException;

    /**
     * Declares ParseException in addition to the usual two.
     */
    PagedResult<CommentEntity> getDoctorComments(String hospId, int paginationIndex, int pageSize, List<Integer> list) throws OperationFailedException, ParseException, JSONException;

    PagedResult<DiseaseSituationEntity> getDiseaseSituations(String diseaseID, List<String> symptomIds, String timespan, int categoryId, int status) throws OperationFailedException, JSONException;

    List<BannerEntity> getHomeBanners() throws OperationFailedException, JSONException;

    List<ConsultBanner> getConsultBanners() throws OperationFailedException, JSONException;

    List<HomeConfigItem> getHomeConfig() throws OperationFailedException, JSONException;

    ArrayList<ContactEntity> getContacts() throws OperationFailedException, JSONException;

    ContactEntity getContact(String email) throws OperationFailedException, JSONException;

    void saveContact(ContactEntity contact, boolean type) throws OperationFailedException, JSONException;

    void changePassword(String hospitalId, String patientId) throws OperationFailedException, JSONException;

    void verifyContactCheckCode(String hospitalName, String patientId, String patientName) throws OperationFailedException, JSONException;

    OrderListEntity getOrderList(int paginationIndex, int pageSize, int status) throws OperationFailedException, JSONException;

    void addDoctorFavorite(String accountId, String verifyCode, String password, String inviteCode) throws OperationFailedException, JSONException;

    /**
     * Declares ParseException in addition to the usual two.
     */
    AppointmentOrder getAppointmentOrder(String orderNo) throws OperationFailedException,ParseException,JSONException;

    void sendOrderCheckCode(String doctorName, String hospitalDept, String doctorComment ) throws OperationFailedException, JSONException;

    void markConsultRead(String orderNo) throws OperationFailedException, JSONException;

    void cancelHospitalFavorite(String doctorName) throws OperationFailedException,JSONException;

    WeixinPayParamEntity getWeixinPayParam(String orderNo, int patientid) throws OperationFailedException, JSONException;

    /**
     * The final modifier on interface parameters is not part of the signature; implementations
     * need not repeat it.
     */
    String updateSexAndIdentityNo(final String adviceNo, final String latestUpdataTime) throws OperationFailedException, JSONException;

    String addClinicDossier(String medicalRecordId, String qrData, GuahaoEntity guahaoEntity) throws OperationFailedException, JSONException;

    String addMedicalCard(final String mchId, final String hospId, final String orderId, final String money, final String returnUrl) throws OperationFailedException, JSONException;

    String getAlipayPayParamWithoutType(String orderToCompare) throws OperationFailedException,JSONException;

    String addDossierSupplement(final String adviceNo,final String signature,final String creationDateStr,final String expiredHoliday,
                           final String sign,final String body)throws OperationFailedException,JSONException;

    void sendCheckCode(String hospitalId, int type) throws OperationFailedException, JSONException;

    void sendContactCheckCode(String hospitalId, int type) throws OperationFailedException, JSONException;

    void changeMobile(String orderNo, String doctorId) throws OperationFailedException, JSONException;

    void setDoctorOnlineRemind(String medicalRecordId, long timestamp) throws OperationFailedException, JSONException;

    List<ReportInfoEntity> getReportInfos(String userToken) throws OperationFailedException, JSONException;

    List<ReportEntity> loadReports(String id) throws OperationFailedException, JSONException;

    ReportDetailInfoEntity getReportDetail(String id, String reportType, String groupId) throws OperationFailedException, JSONException;

    List<FloorDetailEntity> getNavigationFloorDetails(String qrData) throws OperationFailedException, JSONException;

    void resendOrderMessage(String orderNo) throws OperationFailedException, JSONException;

    List<PrescriptionEntity> getPrescriptions(String token) throws OperationFailedException, JSONException;

    AppraisePage getHospitalComments(int pageIndex, int pageSize, String hospitalId, List<Integer> patientId) throws OperationFailedException, JSONException;

    String updateNameSexAndIdentityNo(String orderId, String keyword, String url) throws OperationFailedException, JSONException;

    List<PrescriptionDetailEntity> getPrescriptionDetails(String recipeId, String doctorId) throws OperationFailedException, JSONException;

    CaseDetailEntity getCaseDetail(int pageIndex, String qrData) throws OperationFailedException, JSONException;

    List<DoctorBriefEntity> getFavoriteDoctors() throws OperationFailedException, JSONException;

    List<DoctorBriefEntity> getAppointmentDoctors() throws OperationFailedException, JSONException;

    DoctorDetailEntity getDoctorDetail(String hospitalId) throws OperationFailedException, JSONException;

    List<DeptEntity> getHospitalDepartments(String doctorId) throws OperationFailedException, JSONException;

    List<PrescriptionListEntity> getPrescriptionList(String orderNo) throws OperationFailedException, JSONException;

    /**
     * Declares no checked exceptions.
     */
    void setWeixinAvatarUrl(String token);

    void submitComment(CommentReqEntity commentReq) throws OperationFailedException,JSONException;

    void addChiefComplaint(int accountId, String verifyCode, String password, String inviteCode, String advice, String remark) throws OperationFailedException,JSONException;

    void closeVideoConsult(long consultId, int type) throws OperationFailedException, JSONException;

    void setWeixinUnionId(String token);

    String getAlipayPayParam(String token) throws OperationFailedException, JSONException;

    void updateVideoStatus(long consultId, int type, int operator) throws OperationFailedException, JSONException;

    void submitUserFeedback(String mobileNumber, String deviceId, String captcha) throws OperationFailedException, JSONException;

    String getQrCodeSceneValue(String token) throws OperationFailedException, JSONException;

    MeetingEntity getMeeting(long token) throws OperationFailedException, JSONException;

    VideoConsultTimeEntity reportVideoOnlineStaff(long timestamp, List<VideoUserInfo> userInfos) throws OperationFailedException, JSONException;

    String transferToGeneralConsult(String key) throws OperationFailedException, JSONException;

    DoctorComment getConsultCommentByOrderId(long timestamp, String doctorName, long patientId, int type) throws OperationFailedException, JSONException;

    /**
     * Declares ParseException in addition to the usual two.
     */
    PagedResult<CommentEntity> getDoctorCommentsByDisease(String hospId, String keyword, int paginationIndex, int maxPageSize, List<Integer> list) throws OperationFailedException, ParseException, JSONException;

    List<SymptomEntity> getSymptoms(OrganEntity organEntity, String keyword) throws OperationFailedException, JSONException;

    DiagnoseEntity diagnose(DiagnoseEntity diagnoseEntity) throws OperationFailedException, JSONException;

    DiagnoseEntity diagnoseInHospital(DiagnoseEntity diagnoseEntity,String type) throws OperationFailedException, JSONException;

    List<OrganEntity> getOrgans(String userId) throws OperationFailedException, JSONException;

    DiagnoseEntity diagnoseBySymptom(SymptomEntity symptomEntity,String type) throws OperationFailedException,JSONException;

    VersionInfo getVersionInfo() throws OperationFailedException, JSONException;

    void login(String mobileNumber, String hashedPassword, String verificationCode) throws OperationFailedException, JSONException;

    DoctorConsultTypeEntity loadDoctorConsultType(String doctorId) throws OperationFailedException, JSONException;

    String getQqPayParam(String token) throws OperationFailedException, JSONException;

    void submitConsultComment(ConsultComment consultComment) throws OperationFailedException, JSONException;

    ConsultStatusInfo loadBeforeConsult(String consultId) throws OperationFailedException, JSONException;

    void updateDoctorApplyStatus(DoctorApplyInfo apply, int status) throws OperationFailedException, JSONException;

    void markBeforeConsultRead(String orderNo) throws OperationFailedException, JSONException;

    void resetPasswordByCheckCode(String consultId,String patientId, String hospitalName) throws OperationFailedException, JSONException;

    BeforeConsultHistoryEntity submitBeforeConsultForPatient(ConsultQuery query) throws OperationFailedException, JSONException;

    /**
     * The return type is a primitive long, so a null result is impossible.
     */
    long applyVideoConsult(DoctorVideoApplyReq apply) throws OperationFailedException, JSONException;

    void cancelDoctorFavorite(String doctorId) throws OperationFailedException, JSONException;

    String saveReportToDossier(String type, String orderId, String doctorId) throws OperationFailedException, JSONException;

    String getFavoriteId(String hospitalId) throws OperationFailedException, JSONException;

    ArrayList<ArrayList<String>>  getHospitalFeatureMenus(String  orderNo) throws OperationFailedException, JSONException;

    List<String> getPayChannels(String  medicalRecordId, int type) throws OperationFailedException, JSONException;

    List<DiseaseStatusEntity> getDiseaseStatuses(String hospId, String diseaseStatuses, int mailBoxNumber, int type) throws OperationFailedException, JSONException;

    List<DiseaseEntity> searchDiseases(String keyword, int paginationIndex, String type) throws OperationFailedException, JSONException;

    void cancelOrder(String id) throws OperationFailedException, JSONException;

    /**
     * Declares ParseException in addition to the usual two.
     */
    List<ShiftTable> getShiftTables(String day, String familyMedical, String createOrderTime, int pageNo, int appointmentDate) throws OperationFailedException, ParseException, JSONException;

    /**
     * Declares only JSONException, not OperationFailedException.
     */
    Integer getVideoConsultUnreadCount(List<Integer> list, int doctorVoteId) throws JSONException;

    DoctorMasterVote getMasterVote(String doctorId,String trafficNo) throws OperationFailedException, JSONException;

    /**
     * Declares only OperationFailedException; there is no JSONException to catch.
     */
    OrderCountByStatus getOrderCounts() throws OperationFailedException;

    List<String> getPayChannels(String id) throws OperationFailedException, JSONException;

    boolean markVideoConsultRead(long doctorId, int mailboxId) throws OperationFailedException, JSONException;

    /**
     * Boxed Integer return; the same null caution as getVideoConsultWaitCount applies.
     */
    Integer checkConsultLimit(String hospId, String lastUpdateTime,String username, String doctorId, int timeSpan) throws OperationFailedException, JSONException;

    String addContact(ContactEntity patientId) throws OperationFailedException, JSONException;

    String addIllnessFeedback(String plainText, String token, int giteeId, String caseIds, String oemType, String eventType) throws OperationFailedException, JSONException;

    String getAlipayPayParam(String randomStr, int status) throws OperationFailedException, JSONException;

    ConsultProfileEntity replyBeforeConsult(String token, int status, String sign, String advice, String name, int doctorApplyStatus) throws OperationFailedException, JSONException;

    BeforeConsultHistoryEntity submitBeforeConsult(ConsultQuery query) throws OperationFailedException, JSONException;

    /**
     * Declares only JSONException and returns a boxed Integer, which may be null.
     */
    Integer getDoctorConsultCount(String hospitalId) throws JSONException;

    void register(String mobileNumber, String captcha, String saveFlag) throws OperationFailedException, JSONException;

    DoctorListResult<ConsultInfo> getConsultPage(int paginationIndex, int pageSize, String hospitalId) throws OperationFailedException, JSONException;

    /**
     * Boxed Integer return; check for null before unboxing.
     */
    Integer getDoctorPatientRelation(String key, String hospitalId, String lastUpdateTime) throws OperationFailedException, JSONException;

    ConsultResult checkCanApplyVideoConsult(String orderId,long orderTime) throws OperationFailedException, JSONException;

    List<CityEntity> getProvinces() throws OperationFailedException, JSONException;

    ConsultProfileEntity submitConsult(ConsultMessageEntity consult) throws OperationFailedException, JSONException;

    void addFavorites(List<String> hospitalIds) throws OperationFailedException, JSONException;

    /**
     * Declares no checked exceptions.
     */
    CityEntity getCurrentCity();

    void submitDoctorComment(DoctorCommentReq commentReq) throws OperationFailedException, JSONException;

    DoctorListResult<RecommendDoctor> findRecommendedDoctors(int doctor, int deptId, String hospitalId, List<Department> departments, boolean is3Degree, String type, int mailboxId, int status) throws OperationFailedException, JSONException;

    DoctorListResult<RecommendDoctor> getRecommendPage(int type, int mailboxId) throws OperationFailedException, JSONException;

    void verifyCheckCode(String orderNo, String userId, int operator) throws OperationFailedException, JSONException;

    PagedResult<BeforeConsultHistoryEntity> getBeforeConsultHistoryPage(int status, int pageIndex, int type) throws OperationFailedException, JSONException;

    String getQqPayParam(String wechatId, int patientId) throws OperationFailedException, JSONException;

    List<Department> getDepartments() throws OperationFailedException, JSONException;

    List<ExpertEntity> getWaitingList(String hospitalId) throws OperationFailedException, JSONException;

    void applyDoctorFavorite(DoctorFavriteReq doctorFavriteReq) throws OperationFailedException, JSONException;

    String saveRecipeToDossier(String status, String userToken, String doctorId) throws OperationFailedException, JSONException;

    DoctorHomePageEntity getDoctorHomePage(String doctorId) throws OperationFailedException, JSONException;

    PagedResult<ConsultFriendEntity> getConsultFriends(int paginationIndex, int pageSize) throws OperationFailedException, JSONException;

    ArrayList<HospitalEntity> getFavoriteHospitals()throws OperationFailedException, JSONException;

    ArrayList<AttentionHospitalEntity> getAttentionHospitals(String cityCode, String keyword, String typeCode,int paginationIndex, int pageSize) throws OperationFailedException, JSONException;

    HospitalEntity getHospitalDetail(String hospitalId)throws OperationFailedException, JSONException;

    AttentionEntity getFavoriteDoctorPage(int paramneterIndex,int pageSize)throws OperationFailedException, JSONException;

    HospitalNavigationEntity getHospitalNavigation(String hospitalId)throws OperationFailedException, JSONException;

    ConsultPageInfo getExpertConsult(String accountId, long giteeId, int parameterIndex, int pageSize) throws OperationFailedException, JSONException;

    OrderInfo getOrderInfo(String orderNo, String timeStamp) throws OperationFailedException, JSONException;

    PagedResult<DoctorApplyInfo> getDoctorApplyPage(int paginationIndex, int pageSize) throws OperationFailedException, JSONException;

    SubmitOrderResult submitOrder(OrderSubmitEntity orderSubmitEntity) throws OperationFailedException, JSONException;

    ConsultHistoryPage getConsultDetail(String medicalRecordId, long giteeId, int parameterIndex,int pageSize) throws OperationFailedException, JSONException;

    OrderRule getOrderRule(String hospitalId, String doctorId, String extraHospId) throws OperationFailedException, JSONException;

    List<DoctPracticePointEntity> getPracticePoints(String doctorId) throws OperationFailedException, JSONException;

    FindDoctorEntity findDoctor(String username) throws OperationFailedException, JSONException;

    List<KeyValueEntity> getPayActivities(String hospitalId, List<String> googleIds, int userId) throws OperationFailedException, JSONException;

    List<KeyValueEntity> getPayActivities(String hospitalId, List<String> googleId) throws OperationFailedException, JSONException;

    List<HelpItem> getHelpItems(int itemType) throws OperationFailedException, JSONException;//（获取帮助项列表）

    /**
     * Declares no checked exceptions.
     */
    void saveCity(CityEntity selectedCity);

    /**
     * Declares IOException and ClassNotFoundException instead of the server exceptions. It also
     * takes an Activity rather than a Context.
     */
    ArrayList<CityEntity> loadCitiesFromFile(Activity context) throws IOException,ClassNotFoundException;

    ArrayList<CityEntity> getCities(String cityCode) throws OperationFailedException,JSONException;

    List<CityEntity> getCitiesByParent(String parentId, int parentCity) throws OperationFailedException, JSONException;

    String addHospitalFavorites(List<String> key,List<String>value) throws OperationFailedException, JSONException;

    List<ConsultHistoryMessage> getConsultHistory(int parameterIndex, int pageSize, ConsultMessage nextId, long timestamp)throws OperationFailedException,
            JSONException;

    List<ConsultMessage> getConsultMessages(int paginationIndex,int maxPageSize, String msgId)throws OperationFailedException, JSONException;

    /**
     * The return type is a primitive int, so it cannot be null.
     */
    int getPayType(String key, List<NameValuePair> params, int type) throws OperationFailedException, JSONException;

    CaseHistoryUploadImageEntity uploadCaseHistoryImage(File file, String type) throws OperationFailedException, JSONException;

    VideoConsultListEntity getVideoConsultList(int pageIndex, int pageSize, int[] statuses) throws OperationFailedException, JSONException;

    List<SearchDoctDeptResEntity> searchDepartments(String keyword, String cityCode, boolean isRecommend) throws OperationFailedException, JSONException;

    List<VideoConsultScheduleListEntity> loadVideoSchedules(String doctorId) throws OperationFailedException, JSONException;

    VideoScheduleEntity getVideoSchedule(String doctorId, int pageIndex, int pageSize) throws OperationFailedException, JSONException;

    VideoOrderDetailEntity getVideoOrderDetail(long orderId) throws OperationFailedException, JSONException;

    void deleteContact(String patientId) throws OperationFailedException, JSONException;

    boolean loginWithThirdParty(String mobileNumber, String code, String type) throws OperationFailedException, JSONException;

    OrderInfo getOrderInfoDetail(String orderNo, String hospitalId, String doctorId) throws OperationFailedException, JSONException;

    WeixinPayParamEntity requestWeixinPay(String orderNo) throws OperationFailedException, JSONException;

    List<AdvertEntity> getAdverts() throws OperationFailedException, JSONException;
}
