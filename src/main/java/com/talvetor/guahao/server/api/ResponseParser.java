/*
 * Declares the decoders that turn a server reply JSONObject into app entities, lists, pages or
 * plain values. Every method takes the reply as its first argument, arg1, and a few also take
 * extra inputs. The void ones, such as checkOperation, checkResult and parseCancelOrder, return
 * nothing and can report failure only by throwing. All methods except parseConsultReply declare
 * OperationFailedException, and most also declare JSONException. Paged replies come back wrapped
 * in PagedResult or DoctorListResult, and list replies as List or ArrayList.
 */
package com.talvetor.guahao.server.api;

import com.talvetor.guahao.casedetail.entity.CaseDetailEntity;
import com.talvetor.guahao.consult.ConsultFriendEntity;
import com.talvetor.guahao.consult.RecommendDoctor;
import com.talvetor.guahao.consult.ConsultProfileEntity;
import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.consult.before.ConsultStatusInfo;
import com.talvetor.guahao.consult.ConsultInfo;
import com.talvetor.guahao.consult.DoctorListResult;
import com.talvetor.guahao.consult.expert.ConsultPageInfo;
import com.talvetor.guahao.consult.ConsultHistoryPage;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.consult.ConsultBanner;
import com.talvetor.guahao.consult.DoctorApplyInfo;
import com.talvetor.guahao.HomeConfigItem;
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
import com.talvetor.guahao.server.entity.AttentionEntity;
import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DiseaseEntity;
import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.server.entity.DiseaseStatusEntity;
import com.talvetor.guahao.server.entity.DoctPracticePointEntity;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.DoctorConsultTypeEntity;
import com.talvetor.guahao.server.entity.DoctorDetailEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.DoctorMasterVote;
import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.server.entity.DoctorTrendsEntity;
import com.talvetor.guahao.server.entity.FindDoctorEntity;
import com.talvetor.guahao.server.entity.HelpItem;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.entity.OrderCountByStatus;
import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.entity.OrderRule;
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
import com.talvetor.guahao.server.entity.KeyValueEntity;
import com.talvetor.guahao.server.entity.CommentEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.server.exception.UserRegOperationFailedException;
import com.talvetor.guahao.video.DoctorComment;
import com.talvetor.guahao.video.MeetingEntity;
import com.talvetor.guahao.video.VideoConsultTimeEntity;
import com.talvetor.guahao.video.VideoScheduleEntity;
import com.talvetor.guahao.videoconsult.VideoConsultListEntity;
import com.talvetor.guahao.videoconsult.VideoConsultScheduleListEntity;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {

	/**
	 * Returns void, so a caller learns of a failed video action only through
	 * OperationFailedException or an unchecked exception.
	 */
	public void parseVideoAction(JSONObject arg1) throws OperationFailedException;

	/**
	 * Declares java.text.ParseException as well as JSONException, so text-to-value conversion
	 * failures surface apart from malformed JSON. parseCommentPage, parseShiftTables and
	 * parseAppointmentOrders follow the same pattern.
	 */
	public AppointmentOrder parseAppointmentOrder(JSONObject arg1)
			throws OperationFailedException, ParseException, JSONException;

	public void parseSendCheckCode(JSONObject arg1) throws OperationFailedException;

	/**
	 * Decodes one ContactEntity, while parseContacts decodes a List of the same type from a list
	 * reply.
	 */
	public ContactEntity parseContact(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Returns java.util.List, not ArrayList, so code that needs ArrayList methods must copy the
	 * result rather than cast it.
	 */
	public List<DiseaseEntity> parseDiseases(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public PagedResult<CommentEntity> parseCommentPage(JSONObject arg1)
			throws OperationFailedException, ParseException, JSONException;

	public OrderRule parseOrderRule(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public List<HelpItem> parseHelpItems(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Void, with only OperationFailedException declared, like parseDeletePatient and
	 * parseUpdatePatient; a normal return carries no data.
	 */
	public void parseUpdateProfile(JSONObject arg1)
			throws OperationFailedException;

	public VersionInfo parseVersionInfo(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * The patient id comes back as a String, but requestSendOrderCheckCode takes patientId as a
	 * long. Passing it there needs Long.parseLong, which throws NumberFormatException on
	 * non-numeric text.
	 */
	public String parsePatientId(JSONObject arg1) throws OperationFailedException,
			JSONException;

	public void parseDeletePatient(JSONObject arg1)
			throws OperationFailedException;

	/**
	 * parseOrgans, parseSymptoms and parseDiagnose return three distinct types: two Lists and one
	 * single DiagnoseEntity.
	 */
	public List<OrganEntity> parseOrgans(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public List<SymptomEntity> parseSymptoms(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public DiagnoseEntity parseDiagnose(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public List<AdvertEntity> parseAdverts(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Pages hold the dao ConsultMessage, the same class requestConsultHistory takes as
	 * lastMessage, so a decoded message can be passed straight to that request.
	 */
	public PagedResult<ConsultMessage> parseConsultMessages(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * The only method here whose throws clause names UserRegOperationFailedException instead of
	 * OperationFailedException. A catch written for the other parsers does not cover it unless one
	 * type extends the other.
	 */
	public ConsultProfileEntity parseConsultReply(JSONObject arg1)
			throws UserRegOperationFailedException;

	public List<ExpertEntity> parseWaitList(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * parsePrescriptions, parsePrescriptionDetails and parsePrescriptionList each return a List of
	 * a different entity class, so the result of one cannot be passed where another is expected.
	 */
	public List<PrescriptionEntity> parsePrescriptions(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public List<PrescriptionDetailEntity> parsePrescriptionDetails(
			JSONObject arg1) throws OperationFailedException, JSONException;

	public ReportDetailInfoEntity parseReportDetail(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public CaseHistoryUploadImageEntity parseUploadImage(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public CaseDetailEntity parseCaseDetail(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Neither this method nor parsePerfectInfo declares JSONException; bad input can only surface as
	 * OperationFailedException or an unchecked exception.
	 */
	public String parseTransferConsult(JSONObject arg1)
			throws OperationFailedException;

	public String parsePerfectInfo(JSONObject arg1) throws OperationFailedException;

	/**
	 * Unlike parseRecommendDoctors, this needs the caller's department list and the
	 * supportTwoSplit flag in addition to the response.
	 */
	public DoctorListResult<RecommendDoctor> parseSearchRecommendDoctors(
			JSONObject arg1, List<Department> oriDepartments, boolean supportTwoSplit)
			throws OperationFailedException, JSONException;

	/**
	 * The String is an input in addition to the JSON. parseBeforeConsultDetail takes one the same
	 * way.
	 */
	public ConsultPageInfo parseExpertConsult(JSONObject arg1, String arg2)
			throws OperationFailedException, JSONException;

	/**
	 * Takes two separate replies, arg1 and attentArg2, so the caller must hold both responses
	 * before decoding one HospitalEntity.
	 */
	public HospitalEntity parseHospital(JSONObject arg1, JSONObject attentArg2)
			throws OperationFailedException, JSONException;

	public void parseExtLogin(JSONObject arg1)
			throws OperationFailedException;

	public void parseModifyPassword(JSONObject arg1)
			throws OperationFailedException;

	/**
	 * Returns a plain List with no PagedResult wrapper, unlike parseDiseaseSituations, so any page
	 * totals in the reply are not part of this result type.
	 */
	public List<DiseaseStatusEntity> parseDiseaseStatuses(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public PagedResult<DoctorTrendsEntity> parseDoctorTrends(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Returns an entity yet declares no JSONException, as do parseConsultStatus, parseMeeting,
	 * parseCanApply, parseOnlineStaff and parseConsultComment.
	 */
	public OrderCountByStatus parseOrderCounts(JSONObject arg1)
			throws OperationFailedException;

	public AppraisePage parseAppraisePage(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Returns a boxed Integer, so null is a possible result. Auto-unboxing a null into int throws
	 * NullPointerException; parsePayType returns a primitive instead.
	 */
	public Integer parseWaitCount(JSONObject arg1) throws OperationFailedException;

	public ConsultProfileEntity parseBeforeConsultReply(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public PagedResult<BeforeConsultHistoryEntity> parseBeforeConsultHistoryPage(
			JSONObject arg1) throws OperationFailedException, JSONException;

	/**
	 * Unlike parseBeforeConsultHistoryPage, the submit variant declares no JSONException.
	 */
	public BeforeConsultHistoryEntity parseBeforeConsultSubmit(JSONObject arg1)
			throws OperationFailedException;

	/**
	 * Yields List<Department>, the type parseSearchRecommendDoctors takes as oriDepartments, so
	 * this result can be passed there directly.
	 */
	public List<Department> parseDefineDepartments(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Declared as ArrayList rather than List, so an implementation must return that concrete
	 * class. The same holds for parsePayChannels, parseFavoriteHospitals and parseCities.
	 */
	public ArrayList<AttentionHospitalEntity> parseAttentionHospitals(
			JSONObject arg1) throws OperationFailedException, JSONException;

	public String parseIllnessFeedback(JSONObject arg1) throws OperationFailedException;

	/**
	 * Declares JSONException, while parseConsultLimit, which also returns an int, does not.
	 */
	public int parsePayType(JSONObject arg1) throws OperationFailedException,
			JSONException;

	public ArrayList<String> parsePayChannels(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public WeixinPayParamEntity parseWeixinPayParam(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public ConsultStatusInfo parseConsultStatus(JSONObject arg1)
			throws OperationFailedException;

	/**
	 * Returns a primitive long, so unlike parseWaitCount there is no null result to guard against
	 * before arithmetic.
	 */
	public long parseVideoApply(JSONObject arg1) throws OperationFailedException;

	public MeetingEntity parseMeeting(JSONObject arg1)
			throws OperationFailedException;

	public VideoConsultListEntity parseVideoConsultList(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public VideoOrderDetailEntity parseVideoOrderDetail(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public ConsultResult parseCanApply(JSONObject arg1)
			throws OperationFailedException;

	public DoctorConsultTypeEntity parseDoctorConsultType(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * DoctorListResult wraps ConsultInfo here and RecommendDoctor in the two recommend parsers, so
	 * one wrapper class serves more than one element type.
	 */
	public DoctorListResult<ConsultInfo> parseConsultPage(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public DoctorListResult<RecommendDoctor> parseRecommendDoctors(
			JSONObject arg1) throws OperationFailedException, JSONException;

	/**
	 * Returns a primitive boolean, so there is no null case to check, unlike the boxed Integer
	 * results of parseWaitCount and parseRelationType.
	 */
	public boolean parseVideoSetRead(JSONObject arg1)
			throws OperationFailedException;

	public int parseConsultLimit(JSONObject arg1) throws OperationFailedException;

	public String parsePayParam(JSONObject arg1) throws OperationFailedException,
			JSONException;

	/**
	 * Returns a single OrderListEntity, not a List, and the type alone does not show how orders
	 * are held inside it.
	 */
	public OrderListEntity parseOrderList(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public PagedResult<ConsultFriendEntity> parseConsultFriends(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * PagedResult wraps DoctorApplyInfo, the same class requestUpdateDoctorApplyStatus takes, so a
	 * decoded entry can be passed to it.
	 */
	public PagedResult<DoctorApplyInfo> parseApplyList(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public void parseResendMessage(JSONObject arg1)
			throws OperationFailedException;

	/**
	 * Pages of ConsultHistoryMessage, a dao class distinct from the ConsultMessage pages of
	 * parseConsultMessages, so the two results are not interchangeable.
	 */
	public PagedResult<ConsultHistoryMessage> parseConsultHistory(
			JSONObject arg1) throws OperationFailedException, JSONException;

	/**
	 * One HospitalNavigationEntity per reply, while floor entries come from parseFloorDetails as a
	 * separate List.
	 */
	public HospitalNavigationEntity parseNavigationDetail(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public List<FloorDetailEntity> parseFloorDetails(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public AttentionEntity parseAttention(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public FindDoctorEntity parseFindDoctor(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public DoctorHomePageEntity parseDoctorHomePage(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public List<DoctPracticePointEntity> parsePracticePoints(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public DoctorMasterVote parseMasterVote(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public void parseCancelOrder(JSONObject arg1)
			throws OperationFailedException;

	public PagedResult<DoctorPublishEntity> parseDoctorPublishes(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Returns a list of lists of Strings. The type fixes neither the number of rows nor the length
	 * of each row, so check an inner list's size before indexing it.
	 */
	public ArrayList<ArrayList<String>> parseFeatureConfig(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * ReportInfoEntity here, ReportEntity in parseReports and ReportDetailInfoEntity in
	 * parseReportDetail are three separate classes for report data.
	 */
	public List<ReportInfoEntity> parseReportInfos(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Returns a String without declaring JSONException, as do parseUpdateInfo, parseReportSave and
	 * parseRecipeSave. parseClinicAdd also returns a String but does declare it.
	 */
	public String parseCardAdd(JSONObject arg1)
			throws OperationFailedException;

	public String parseUpdateInfo(JSONObject arg1)
			throws OperationFailedException;

	public String parseClinicAdd(JSONObject arg1) throws OperationFailedException,
			JSONException;

	public String parseReportSave(JSONObject arg1) throws OperationFailedException;

	public String parseRecipeSave(JSONObject arg1) throws OperationFailedException;

	public ArrayList<HospitalEntity> parseFavoriteHospitals(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Declared as Object, so any use beyond Object methods needs a cast, and a cast to the wrong
	 * class fails at runtime with ClassCastException.
	 */
	public Object parseLogout(JSONObject arg1)
			throws OperationFailedException;

	public List<PrescriptionListEntity> parsePrescriptionList(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public List<ReportEntity> parseReports(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Returns ConsultHistoryPage rather than a PagedResult, while parseBeforeConsultHistoryPage
	 * wraps BeforeConsultHistoryEntity in PagedResult.
	 */
	public ConsultHistoryPage parseBeforeConsultDetail(JSONObject arg1,
			String arg2) throws OperationFailedException, JSONException;

	public void parseUpdatePatient(JSONObject arg1)
			throws OperationFailedException;

	public List<KeyValueEntity> parsePayActivities(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public void parseCancelFavorite(JSONObject arg1)
			throws OperationFailedException;

	/**
	 * Also a boxed Integer, like parseWaitCount. Unboxing a null result throws NullPointerException.
	 */
	public Integer parseRelationType(JSONObject arg1)
			throws OperationFailedException;

	/**
	 * Returns one VideoScheduleEntity, while parseVideoScheduleList returns a List of the separate
	 * VideoConsultScheduleListEntity class.
	 */
	public VideoScheduleEntity parseVideoSchedule(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public void parseUpdateApplyStatus(JSONObject arg1)
			throws OperationFailedException;

	public List<VideoConsultScheduleListEntity> parseVideoScheduleList(
			JSONObject arg1) throws OperationFailedException, JSONException;

	public void parseVerifyCheckCode(JSONObject arg1)
			throws OperationFailedException;

	public VideoConsultTimeEntity parseOnlineStaff(JSONObject arg1)
			throws OperationFailedException;

	public DoctorComment parseConsultComment(JSONObject arg1)
			throws OperationFailedException;

	public void parseSubmitStatus(JSONObject arg1)
			throws OperationFailedException;

	public List<BannerEntity> parseRemindMenus(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public String parseHospitalFavoriteDetail(JSONObject arg1) throws OperationFailedException,
			JSONException;

	public String parseAddHospitalFavorite(JSONObject arg1) throws OperationFailedException;

	/**
	 * Banners come back as ConsultBanner here, while parseRemindMenus yields BannerEntity, a
	 * distinct class.
	 */
	public List<ConsultBanner> parseDoctorBrands(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public List<HomeConfigItem> parseFirstPageConfigs(JSONObject arg1) throws OperationFailedException, JSONException;

	public void parseSetRead(JSONObject arg1)
			throws OperationFailedException;

	public void parseAddFavorite(JSONObject arg1)
			throws OperationFailedException;

	public void parseSubmitResponse(JSONObject arg1)
			throws OperationFailedException;

	/**
	 * Returns DeptEntity, a different class from the Department of parseDefineDepartments, so the
	 * two lists cannot be swapped.
	 */
	public List<DeptEntity> parseDepartments(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public List<ShiftTable> parseShiftTables(JSONObject arg1)
			throws OperationFailedException, ParseException, JSONException;

	public OrderInfo parseOrderInfo(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public PagedResult<HospitalBriefEntity> parseHospitalBriefs(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public PagedResult<DoctorBriefEntity> parseDoctorBriefPage(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public DoctorDetailEntity parseDoctorDetail(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Yields the same ArrayList<CityEntity> type that CityLocalStore.loadCities returns.
	 */
	public ArrayList<CityEntity> parseCities(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * SubmitOrderResult is a separate class from the OrderSubmitEntity that requestSubmitOrder
	 * takes.
	 */
	public SubmitOrderResult parseSubmitOrderResult(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public List<ContactEntity> parseContacts(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public PagedResult<DiseaseSituationEntity> parseDiseaseSituations(
			JSONObject arg1) throws OperationFailedException, JSONException;

	/**
	 * The QR code comes back as a plain String, and unlike parseCardAdd this method declares
	 * JSONException.
	 */
	public String parseQrCode(JSONObject arg1) throws OperationFailedException,
			JSONException;

	/**
	 * Hospital search results use SearchDoctHospResEntity, not the HospitalBriefEntity of
	 * parseHospitalBriefs.
	 */
	public PagedResult<SearchDoctHospResEntity> parseSearchHospitals(
			JSONObject arg1) throws OperationFailedException, JSONException;

	public List<SearchDoctDeptResEntity> parseSearchDepartments(JSONObject arg1)
			throws OperationFailedException, JSONException;

	/**
	 * Yields the same DoctorBriefEntity as parseDoctorBriefPage, but as a bare List with no paging
	 * wrapper.
	 */
	public List<DoctorBriefEntity> parseDoctorBriefs(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public void parseOnlineRemind(JSONObject arg1)
			throws OperationFailedException;

	public void parseFindPassword(JSONObject arg1)
			throws OperationFailedException;

	public PagedResult<AppointmentOrder> parseAppointmentOrders(JSONObject arg1)
			throws OperationFailedException, ParseException, JSONException;

	/**
	 * Takes only the reply and returns nothing, so it either returns normally or throws.
	 * checkResult at the end of the interface has the same shape.
	 */
	public void checkOperation(JSONObject arg1)
			throws OperationFailedException;

	/**
	 * PersonalInfo is the same class requestUpdatePersonalInfo takes, so a decoded value can be
	 * passed to that request.
	 */
	public PersonalInfo parsePersonalInfo(JSONObject arg1)
			throws OperationFailedException, JSONException;

	public void parseRegister(JSONObject arg1)
			throws OperationFailedException;

	/**
	 * Same signature as checkOperation apart from its name, so nothing in the types tells which
	 * check a reply needs.
	 */
	public void checkResult(JSONObject arg1)
			throws OperationFailedException;

}
