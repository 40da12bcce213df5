/*
 * Converts server JSON replies into the entity objects the app uses for hospitals, doctors,
 * bookings, consultations, reports, payments and video sessions, and throws when a reply reports
 * failure. Most public methods take the parsed reply (parseHospital takes two) and first run the
 * status check in checkResponse. Some add checkFlag after it, and some reach the same check
 * through checkOperation or checkResult. Only after that check do they copy keys into fresh
 * entities, either key by key or by handing sub-objects to entity constructors and to their own
 * fromJson, parseJson or updateFromJson methods. The only shared state is the injected
 * Application, which checkResponse uses for message strings and for the login-timeout broadcast it
 * sends before throwing on token failures. A few methods also use caller data: parseExpertConsult
 * and parseBeforeConsultDetail put a supplied session id on each message, and
 * parseSearchRecommendDoctors appends departments to a supplied list.
 */
package com.talvetor.guahao.server.parser;

import android.app.Application;
import android.content.Intent;

import com.google.inject.Inject;
import com.talvetor.guahao.HomeConfigItem;
import com.talvetor.guahao.casedetail.entity.CaseDetailEntity;
import com.talvetor.guahao.casedetail.entity.FeedbackEntity;
import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.casedetail.entity.MainSuitEntity;
import com.talvetor.guahao.casedetail.entity.PerfectEntity;
import com.talvetor.guahao.consult.ConsultBanner;
import com.talvetor.guahao.consult.ConsultFriendEntity;
import com.talvetor.guahao.consult.ConsultHistoryPage;
import com.talvetor.guahao.consult.ConsultInfo;
import com.talvetor.guahao.consult.ConsultProfileEntity;
import com.talvetor.guahao.consult.DoctorApplyInfo;
import com.talvetor.guahao.consult.DoctorListResult;
import com.talvetor.guahao.consult.RecommendDoctor;
import com.talvetor.guahao.consult.before.BeforeConsultHistoryEntity;
import com.talvetor.guahao.consult.before.ConsultStatusInfo;
import com.talvetor.guahao.consult.expert.ConsultPageInfo;
import com.talvetor.guahao.dao.BeforeConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.doctor.ConsultResult;
import com.talvetor.guahao.hospital.AttentionHospitalEntity;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.intelligentDiagnose.DiagnoseEntity;
import com.talvetor.guahao.intelligentDiagnose.HospDep;
import com.talvetor.guahao.intelligentDiagnose.OrganEntity;
import com.talvetor.guahao.intelligentDiagnose.SymptomEntity;
import com.talvetor.guahao.me.OrderEntity;
import com.talvetor.guahao.me.OrderListEntity;
import com.talvetor.guahao.prescription.PrescriptionDetailEntity;
import com.talvetor.guahao.prescription.PrescriptionListEntity;
import com.talvetor.guahao.reports.ReportColumnEntity;
import com.talvetor.guahao.reports.ReportDetailEntity;
import com.talvetor.guahao.reports.ReportDetailInfoEntity;
import com.talvetor.guahao.reports.ReportEntity;
import com.talvetor.guahao.reports.ReportInfoEntity;
import com.talvetor.guahao.server.api.ResponseParser;
import com.talvetor.guahao.server.entity.AdvertEntity;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.AppraisePage;
import com.talvetor.guahao.server.entity.AttentionDoctorEntity;
import com.talvetor.guahao.server.entity.AttentionEntity;
import com.talvetor.guahao.server.entity.BannerEntity;
import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.CommentEntity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.ContactRelation;
import com.talvetor.guahao.server.entity.DeptEntity;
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
import com.talvetor.guahao.server.entity.ExpertEntity;
import com.talvetor.guahao.server.entity.FindDoctorEntity;
import com.talvetor.guahao.server.entity.FloorDetailEntity;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.guahao.server.entity.HelpItem;
import com.talvetor.guahao.server.entity.HospitalAppraise;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.entity.HospitalNavigationEntity;
import com.talvetor.guahao.server.entity.KeyValueEntity;
import com.talvetor.guahao.server.entity.NameValues;
import com.talvetor.guahao.server.entity.OrderCountByStatus;
import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.entity.OtherConsultHistory;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.entity.PrescriptionEntity;
import com.talvetor.guahao.server.entity.RegisterType;
import com.talvetor.guahao.server.entity.SearchDoctDeptResEntity;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.entity.SubmitOrderResult;
import com.talvetor.guahao.server.entity.VersionInfo;
import com.talvetor.guahao.server.entity.WeixinPayParamEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.server.exception.UserRegOperationFailedException;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.guahao.video.DoctorComment;
import com.talvetor.guahao.video.MeetingEntity;
import com.talvetor.guahao.video.VideoConsultTimeEntity;
import com.talvetor.guahao.video.VideoScheduleEntity;
import com.talvetor.guahao.videoconsult.VideoConsultEntity;
import com.talvetor.guahao.videoconsult.VideoConsultListEntity;
import com.talvetor.guahao.videoconsult.VideoConsultScheduleEntity;
import com.talvetor.guahao.videoconsult.VideoConsultScheduleListEntity;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;
import com.talvetor.plat.changzhou.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps server JSON replies into app entities. Almost every method runs checkResponse first, so a
 * failed code or flag surfaces as OperationFailedException before any field is read.
 * parseConsultReply, parseBeforeConsultSubmit and parseCanApply relax that rule. Fields read with
 * getX are required and throw JSONException when absent. Fields read with optX fall back to the
 * defaults shown. The isNull guards treat a missing key and a JSON null the same way.
 */
public class JsonResponseParser implements ResponseParser {

    /**
     * Guice injects the Application. checkResponse uses it only on the error codes -6 and -2, for
     * string resources, and on -4, -6 and -2 for the broadcast. A parser whose field was never
     * injected therefore works for ordinary replies and hits a NullPointerException only when one
     * of those codes arrives.
     */
    @Inject
    private Application application;

    /**
     * Dispatches on the integer code, which optInt reads as 0 when the key is missing or not
     * numeric, so a reply without any code is treated as a success. Token errors broadcast and
     * then throw, -1 throws a fixed text, 0 falls through to the flag test, and every other value
     * throws with the server's errorInfo text.
     */
    private void checkResponse(JSONObject resp) throws OperationFailedException {
        int code = resp.optInt("code", 0);
        String msg;
        switch (code) {
            // For -4 the message comes from the reply's errorInfo and the code itself is passed as
            // the third constructor argument. For example, {code:-4, errorInfo:"x"} broadcasts
            // code -4 with message "x" and throws with the arguments ("x", -4, -4).
            case -4:
                msg = getErrorInfo(resp, code);
                sendLoginTimeoutBroadcast(code, msg);
                throw new OperationFailedException(msg, code, code);
            // For -6 and -2, any server text is ignored and a local string resource is used. Both
            // pass -2 as the third argument while the second keeps the original code, so only the
            // second argument tells a -6 reply from a -2 one.
            case -6:
                msg = application.getString(R.string.token_failed_conflict);
                sendLoginTimeoutBroadcast(code, msg);
                throw new OperationFailedException(msg, code, -2);
            case -2:
                msg = application.getString(R.string.token_failed_invalied);
                sendLoginTimeoutBroadcast(code, msg);
                throw new OperationFailedException(msg, code, -2);
            // Unlike the three token codes above, -1 sends no broadcast and always carries the
            // same fixed text with 0 as the third argument.
            case -1:
                throw new OperationFailedException("系统异常，请稍后再试", code, 0);
            // A nonzero flag still fails here through checkFlag. Any method that calls
            // checkResponse therefore rejects a flagged reply even without its own checkFlag call.
            // A flag of 0, or no flag at all, returns normally.
            case 0:
                if (resp.optInt("flag", 0) != 0) checkFlag(resp);
                return;
        }
        // Any other code, positive or negative, ends here. For example, code 5 with no errorInfo
        // throws "服务器返回未知参数：5" with the arguments (message, 5, 0).
        throw new OperationFailedException(getErrorInfo(resp, code), code, 0);
    }

    /**
     * Sends an app-wide broadcast on a fixed action, carrying the failing code and the same
     * message that is about to be thrown. It runs before the throw, so receivers registered for
     * that action are told even when the caller catches and ignores the exception.
     */
    private void sendLoginTimeoutBroadcast(int code, String msg) {
        Intent intent = new Intent("com.talvetor.plat.changzhou.broadcast_login_timeout").
                putExtra("code", code).
                putExtra("message", msg);
        application.sendBroadcast(intent);
    }

    /**
     * Reads errorInfo as the message. When the key is absent, getString throws, the stack trace is
     * printed and the prebuilt fallback naming the code is returned. The method itself therefore
     * never propagates an exception.
     */
    private String getErrorInfo(JSONObject resp, int code) {
        String errorInfo = "服务器返回未知参数：" + code;
        try {
            errorInfo = resp.getString("errorInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorInfo;
    }

    /**
     * Throws when flag is nonzero, using the server's message or a fallback naming the flag. For
     * example, flag 2 with no message gives "服务返回失败：2". The second constructor argument is fixed
     * at 0 and the third carries the flag.
     */
    private void checkFlag(JSONObject resp) throws OperationFailedException {
        int flag = resp.optInt("flag", 0);
        if (flag != 0) {
            String msg = resp.optString("message", "服务返回失败：" + flag);
            throw new OperationFailedException(msg, 0, flag);
        }
    }

    /**
     * Applies the same test and fallback text as checkFlag but throws
     * UserRegOperationFailedException. parseSendCheckCode and parseConsultReply use it, so their
     * flag failures surface as that type.
     */
    private void checkRegFlag(JSONObject resp) throws UserRegOperationFailedException {
        int flag = resp.optInt("flag", 0);
        if (flag != 0) {
            String msg = resp.optString("message", "服务返回失败：" + flag);
            throw new UserRegOperationFailedException(msg, 0, flag);
        }
    }

    /**
     * Throws exactly when checkResponse throws, so it passes only for code 0 with a zero or
     * missing flag. parseLogout and parseCancelFavorite go through it.
     */
    @Override
    public void checkResult(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * checkRegFlag runs before checkResponse. A nonzero flag is therefore reported as
     * UserRegOperationFailedException even when the code is also an error, and in that case no
     * login broadcast is sent. The code is examined only when the flag is zero or missing.
     */
    @Override
    public void parseSendCheckCode(JSONObject resp) throws OperationFailedException {
        checkRegFlag(resp);
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * Status-only reply: the method returns normally when the checks accept it and reads no body
     * fields. parseUpdatePatient, parseFindPassword and the other void parse methods work the same
     * way.
     */
    @Override
    public void parseExtLogin(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    @Override
    public void parseUpdatePatient(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * 简单判断返回的标志即可
     */
    @Override
    public void parseFindPassword(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * Builds a two-level list: each entry of depts becomes a group named by its name, holding one
     * Department per entry of its childs array. depts, name, childs, deptId and deptName are all
     * required, so one incomplete group or child aborts the whole parse with JSONException. An
     * empty depts gives an empty list.
     */
    @Override
    public List<DeptEntity> parseDepartments(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);

        List<DeptEntity> entityList = new ArrayList<DeptEntity>();

        JSONArray parent = resp.getJSONArray("depts");
        for (int i = 0; i < parent.length(); i++) {
            DeptEntity deptItem = new DeptEntity();
            List<Department> childList = new ArrayList<Department>();
            JSONObject jsonObject = parent.getJSONObject(i);
            deptItem.setName(jsonObject.getString("name"));

            JSONArray childs = jsonObject.getJSONArray("childs");
            for (int j = 0; j < childs.length(); j++) {
                JSONObject js = childs.getJSONObject(j);
                Department dept = new Department();
                dept.setDeptId(js.getString("deptId"));
                dept.setDeptName(js.getString("deptName"));
                childList.add(dept);
            }
            deptItem.setDepartments(childList);
            entityList.add(deptItem);
        }
        return entityList;
    }

    /**
     * Each item becomes one ShiftTable. hintPlatformDesc and platformDesc are read once from the
     * top level, defaulting to 0 and "", and copied onto every table, so all tables from one reply
     * share them. The date text goes through FormatUtils.parseDate, and the method declares
     * ParseException alongside JSONException.
     */
    @Override
    public List<ShiftTable> parseShiftTables(JSONObject resp) throws OperationFailedException,
            ParseException, JSONException {

        checkResponse(resp);

        List<ShiftTable> shiftTables = new ArrayList<ShiftTable>();
        JSONArray array = resp.getJSONArray("items");
        int hintPlatformDesc = resp.optInt("hintPlatformDesc", 0);
        String platformDesc = resp.optString("platformDesc", "");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            ShiftTable table = new ShiftTable();
            table.setShiftCaseId(jsonObject.getString("shiftCaseId"));
            table.setApm(jsonObject.getString("apm"));
            table.setDate(FormatUtils.parseDate(jsonObject.getString("date")));
            table.setPrice(jsonObject.getInt("price"));
            table.setClinicType(jsonObject.getString("clinicType"));
            table.setHospDeptId(jsonObject.getString("hospDeptId"));
            table.setHospDeptName(jsonObject.getString("hospDeptName"));
            table.setOrderNum(jsonObject.getInt("orderNum"));
            // status is required and must be numeric. Its number is translated by toShiftStatus
            // rather than stored raw.
            table.setStatus(toShiftStatus(jsonObject.getInt("status")));
            table.setHintPlatformDesc(hintPlatformDesc);
            table.setPlatformDesc(platformDesc);

            shiftTables.add(table);
        }
        return shiftTables;
    }

    /**
     * Maps the server's status number to a ShiftTable.Status constant. The switch is total, so no
     * value can leave a table without a status.
     */
    private ShiftTable.Status toShiftStatus(int status) {
        switch (status) {
            case 0:
                return ShiftTable.Status.OVER;
            case 1:
                return ShiftTable.Status.CANCELED;
            case 2:
                return ShiftTable.Status.STOPPED;
            case 3:
                return ShiftTable.Status.FULL;
            case 4:
                return ShiftTable.Status.AVAILABLE;
            // Unknown values such as 7 or -1 fall back to OVER, the same constant as 0, rather
            // than throwing.
            default:
                return ShiftTable.Status.OVER;
        }
    }

    /**
     * Parses the booking form for one slot. The top-level department, fee, clinic, expert and
     * visit fields are required. Then two arrays are walked: timeSections yields one TimeSection
     * per entry, and requiredConfigs nests requireEntrys, which in turn nest nameValues, so the
     * result is a three-level tree.
     */
    @Override
    public OrderInfo parseOrderInfo(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setHospDeptId(resp.getString("hospDeptId"));
        orderInfo.setDeptName(resp.getString("deptName"));
        orderInfo.setClinicFee(resp.getInt("clinicFee"));
        orderInfo.setClinicTypeId(resp.getString("clinicTypeId"));
        orderInfo.setClinicType(resp.getString("clinicType"));
        orderInfo.setHospitalName(resp.getString("hospitalName"));
        orderInfo.setExpertId(resp.getString("expertId"));
        orderInfo.setExpertName(resp.getString("expertName"));

        // Missing limits default to an age window of 0 to 150 and a sexLimit of 3. A reply that
        // sends only ageLowerLimit 18 therefore gets the window 18 to 150.
        orderInfo.setAgeLowerLimit(resp.optInt("ageLowerLimit", 0));
        orderInfo.setAgeTopLimit(resp.optInt("ageTopLimit", 150));
        orderInfo.setSexLimit(resp.optInt("sexLimit", 3));

        orderInfo.setVisitDate(resp.getString("visitDate"));
        orderInfo.setVisitTime(resp.getString("visitTime"));
        orderInfo.setHasEscort(resp.getBoolean("hasEscort"));

        JSONArray jsonArray = resp.getJSONArray("timeSections");
        List<OrderInfo.TimeSection> timeSections = new ArrayList<OrderInfo.TimeSection>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // TimeSection, RequiredConfig and RequiredEntry are inner classes. Each one is created
            // through orderInfo.new and is bound to this OrderInfo instance.
            OrderInfo.TimeSection section = orderInfo.new TimeSection();
            section.setTimeId(jsonObject.getString("timeId"));
            // The availability key is read with the exact spelling "avaliable" and must be an int.
            // A section without that key throws JSONException.
            section.setAvailable(jsonObject.getInt("avaliable"));
            section.setTimeSection(jsonObject.getString("timeSection"));
            timeSections.add(section);
        }
        orderInfo.setTimeSections(timeSections);

        List<OrderInfo.RequiredConfig> requiredConfigs = new ArrayList<OrderInfo.RequiredConfig>();
        jsonArray = resp.getJSONArray("requiredConfigs");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            OrderInfo.RequiredConfig config = orderInfo.new RequiredConfig();
            config.setVisitTypeId(jsonObject.getString("visitTypeId"));
            config.setVisitTypeName(jsonObject.getString("visitTypeName"));
            config.setSelected(jsonObject.getBoolean("selected"));
            config.setSelected(true);
            JSONArray array = jsonObject.getJSONArray("requireEntrys");
            List<OrderInfo.RequiredEntry> entries = new ArrayList<OrderInfo.RequiredEntry>();
            for (int j = 0; j < array.length(); j++) {
                JSONObject js = array.getJSONObject(j);
                OrderInfo.RequiredEntry entry = orderInfo.new RequiredEntry();
                entry.setName(js.getString("name"));
                entry.setMemo(js.getString("memo"));
                entry.setType(js.getInt("type"));
                entry.setRequired(js.getBoolean("require"));
                // validator is the only optional field of an entry and defaults to an empty
                // string. Every other entry key, including the nameValues array, is required.
                entry.setValidator(js.optString("validator", ""));
                List<NameValues> values = new ArrayList<NameValues>();
                // Each option in nameValues needs all four keys (name, value, ref and refValue); a
                // missing one aborts the whole form.
                JSONArray arr = js.getJSONArray("nameValues");
                for (int k = 0; k < arr.length(); k++) {
                    JSONObject json = arr.getJSONObject(k);
                    NameValues nameValues = new NameValues();
                    nameValues.setName(json.getString("name"));
                    nameValues.setValue(json.getString("value"));
                    nameValues.setRef(json.getString("ref"));
                    nameValues.setRefValue(json.getString("refValue"));
                    values.add(nameValues);
                }
                entry.setNameValues(values);
                entries.add(entry);
            }
            config.setEntries(entries);
            requiredConfigs.add(config);
        }

        orderInfo.setRequiredConfigs(requiredConfigs);

        return orderInfo;
    }

    /**
     * The four paging numbers are required. The hospital list is optional: a missing or null items
     * gives an empty page. Every hospital field falls back to an empty string, 0.0 or 0, so a
     * missing key never makes an individual entry fail.
     */
    @Override
    public PagedResult<HospitalBriefEntity> parseHospitalBriefs(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        PagedResult<HospitalBriefEntity> result = new PagedResult<HospitalBriefEntity>();

        result.setPageNo(resp.getInt("pageNo"));
        result.setPageSize(resp.getInt("pageSize"));
        result.setPageCount(resp.getInt("pageCount"));
        result.setRecordCount(resp.getInt("recordCount"));

        JSONArray jsonArray = resp.isNull("items") ? new JSONArray() : resp.optJSONArray("items");
        List<HospitalBriefEntity> hospitalEntities = new ArrayList<HospitalBriefEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            HospitalBriefEntity entity = new HospitalBriefEntity();
            entity.setHospitalId(jsonObject.optString("hospitalId", ""));
            entity.setHospitalName(jsonObject.optString("hospitalName", ""));
            entity.setHospitalAddress(jsonObject.optString("hospitalAddress", ""));
            entity.setHospitalPhoto(jsonObject.optString("hospitalPhoto", ""));
            entity.setHospitalLevel(jsonObject.optString("hospitalLevel", ""));
            // Coordinates come from hospitalLongitude and hospitalLatitude. A hospital without
            // them is placed at 0.0, 0.0.
            entity.setLongitude(Double.valueOf(jsonObject.optDouble("hospitalLongitude", 0.0)));
            entity.setLatitude(Double.valueOf(jsonObject.optDouble("hospitalLatitude", 0.0)));
            entity.setPatientCount(jsonObject.optInt("patientCount", 0));
            hospitalEntities.add(entity);
        }
        result.setItems(hospitalEntities);
        return result;
    }

    /**
     * Paging numbers and items are all required here. The items are converted by the private
     * parseDoctorBriefs(JSONArray).
     */
    @Override
    public PagedResult<DoctorBriefEntity> parseDoctorBriefPage(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        PagedResult<DoctorBriefEntity> result = new PagedResult<DoctorBriefEntity>();

        result.setPageNo(resp.getInt("pageNo"));
        result.setPageSize(resp.getInt("pageSize"));
        result.setPageCount(resp.getInt("pageCount"));
        result.setRecordCount(resp.getInt("recordCount"));

        JSONArray jsonArray = resp.getJSONArray("items");
        List<DoctorBriefEntity> doctorEntities = parseDoctorBriefs(jsonArray);
        result.setItems(doctorEntities);
        return result;
    }

    /**
     * Shared by parseDoctorBriefPage and parseDoctorBriefs. Every key is required, so one incomplete doctor
     * throws JSONException for the whole list. patientCount is kept as a string, while
     * doctorHaoyuanStatus must be an int.
     */
    private List<DoctorBriefEntity> parseDoctorBriefs(JSONArray jsonArray)
            throws JSONException {
        List<DoctorBriefEntity> briefs = new ArrayList<DoctorBriefEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            DoctorBriefEntity entity = new DoctorBriefEntity();
            entity.setDoctorName(jsonObject.getString("doctorId"));
            entity.setHospital(jsonObject.getString("doctorName"));
            entity.setDepartment(jsonObject.getString("doctorTechnicalTitle"));
            entity.setClinicTime(jsonObject.getString("doctorAcademicTitle"));
            entity.setAvatar(jsonObject.getString("feature"));
            entity.setFee(jsonObject.getString("doctorPhoto"));
            entity.setSpecialty(jsonObject.getString("departmentId"));
            entity.setLevel(jsonObject.getString("departmentName"));
            entity.setRating(jsonObject.getString("hospitalId"));
            entity.setScore(jsonObject.getString("hospitalName"));
            entity.setPrice(jsonObject.getString("patientCount"));
            entity.setPatientCount(jsonObject.getInt("doctorHaoyuanStatus"));
            briefs.add(entity);
        }
        return briefs;
    }

    /**
     * Reads a single doctor from the top level of the reply. All twelve keys are required, so the
     * reply must carry each of them, even if only as empty strings.
     */
    @Override
    public DoctorDetailEntity parseDoctorDetail(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        DoctorDetailEntity entity = new DoctorDetailEntity();
        entity.setName(resp.getString("doctorId"));
        entity.setIntroduction(resp.getString("introduction"));
        entity.setRating(resp.getString("feature"));
        entity.setSpecialty(resp.getString("hospitalId"));
        entity.setHospital(resp.getString("hospitalName"));
        entity.setAddress(resp.getString("doctorRule"));
        entity.setDepartment(resp.getString("doctorTechnicalTitle"));
        entity.setClinicTime(resp.getString("doctorAcademicTitle"));
        entity.setPrice(resp.getString("departmentId"));
        entity.setTel(resp.getString("departmentName"));
        entity.setFee(resp.getString("doctorPhoto"));
        entity.setTitle(resp.getString("doctorName"));

        return entity;
    }

    /**
     * A missing or null items yields an empty list. Each city field uses optString without a
     * default, which gives an empty string when the key is absent, so no city entry fails on a
     * missing key.
     */
    @Override
    public ArrayList<CityEntity> parseCities(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);

        ArrayList<CityEntity> cities = new ArrayList<CityEntity>();
        JSONArray array = resp.isNull("items") ? new JSONArray() : resp.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            CityEntity entity = new CityEntity();
            entity.setAreaId(json.optString("areaId"));
            entity.setAreaName(json.optString("areaName"));
            entity.setParentId(json.optString("parentId"));
            entity.setPinyin(json.optString("pinyin"));
            cities.add(entity);
        }
        return cities;
    }

    /**
     * Both checks run before any field is read, so a rejected order never yields a partly filled
     * result. All eight fields are required, and needPay must be a boolean.
     */
    @Override
    public SubmitOrderResult parseSubmitOrderResult(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        SubmitOrderResult result = new SubmitOrderResult();
        checkFlag(resp);
        result.setOrderNo(resp.getString("orderNo"));
        result.setClinicAddress(resp.getString("clinicAddress"));
        result.setFetchAddress(resp.getString("fetchAddress"));
        result.setNeedPay(resp.getBoolean("needPay"));
        result.setOrderDate(resp.getString("orderDate"));
        result.setOrderMsg(resp.getString("orderMsg"));
        result.setClinicDate(resp.getString("clinicDate"));
        result.setClinicTime(resp.getString("clinicTime"));
        return result;
    }

    /**
     * Only id is required for each contact. The other fields are set only when present and
     * non-null, so a contact sent as {id:"7"} keeps the ContactEntity defaults for everything
     * except gender. A missing or null items gives an empty list.
     */
    @Override
    public List<ContactEntity> parseContacts(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        List<ContactEntity> entityList = new ArrayList<ContactEntity>();

        JSONArray array = resp.isNull("items") ? new JSONArray() : resp.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            ContactEntity entity = new ContactEntity();
            entity.setId(jsonObject.getString("id"));
            if (!jsonObject.isNull("name")) {
                entity.setName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("mobile")) {
                entity.setMobile(jsonObject.getString("mobile"));
            }
            if (!jsonObject.isNull("cardNo")) {
                entity.setCardNo(jsonObject.getString("cardNo"));
            }
            if (!jsonObject.isNull("sex")) {
                entity.setGender(Gender.fromCode(jsonObject.getInt("sex")));
            }

            if (!jsonObject.isNull("isDefault")) {
                entity.setIsDefault(jsonObject.getInt("isDefault"));
            }
            if (!jsonObject.isNull("relation")) {
                entity.setRelation(ContactRelation.fromCode(jsonObject.getInt("relation")));
            }
            if (!jsonObject.isNull("verified")) {
                entity.setVerified(jsonObject.getInt("verified"));
            }
            // Gender is settled last for every contact: a missing or null sex gives
            // Gender.getDefault(), otherwise Gender.fromCode of the number.
            if (jsonObject.isNull("sex")) {
                entity.setGender(Gender.getDefault());
            } else {
                entity.setGender(Gender.fromCode(jsonObject.getInt("sex")));
            }
            if (!jsonObject.isNull("age")) {
                entity.setAge(jsonObject.getInt("age"));
            }

            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * Unlike most paged readers here, the paging numbers are optional and default to 0, and a
     * missing or null items gives an empty page. Inside each item, clinicApm and state fall back
     * to 0 and action to an empty string. The other nine keys are required.
     */
    @Override
    public PagedResult<DiseaseSituationEntity> parseDiseaseSituations(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        PagedResult<DiseaseSituationEntity> result = new PagedResult<DiseaseSituationEntity>();
        result.setPageNo(resp.optInt("pageNo", 0));
        result.setPageSize(resp.optInt("pageSize", 0));
        result.setPageCount(resp.optInt("pageCount", 0));
        result.setRecordCount(resp.optInt("recordCount", 0));
        JSONArray jsonArray = resp.isNull("items") ? new JSONArray() : resp.getJSONArray("items");
        List<DiseaseSituationEntity> diseaseSituationEntities = new ArrayList<DiseaseSituationEntity>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            DiseaseSituationEntity entity = new DiseaseSituationEntity();
            entity.setPrognosis(json.getString("dossierId"));
            entity.setTitle(json.getString("clinicDate"));
            entity.setSubtitle(json.getString("clinicWeek"));
            entity.setLevel(json.isNull("clinicApm") ? 0 : json.getInt("clinicApm"));
            entity.setAdvice(json.getString("patientId"));
            entity.setSymptom(json.getString("doctorName"));
            entity.setPrevention(json.getString("hospDeptName"));
            entity.setDiagnosis(json.getString("hospitalName"));
            entity.setCount(json.isNull("state") ? 0 : json.getInt("state"));
            entity.setExamination(json.getString("diseaseName"));
            entity.setComplication(json.getString("patientName"));
            entity.setNote(json.isNull("action") ? "" : json.getString("action"));
            diseaseSituationEntities.add(entity);
        }
        result.setItems(diseaseSituationEntities);
        return result;

    }

    /**
     * Reads one contact from the top level. The identity, address, card and birthday fields and
     * sex are required. verified, age and isDefault are applied only when present and non-null;
     * otherwise the entity keeps its own values.
     */
    @Override
    public ContactEntity parseContact(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        ContactEntity entity = new ContactEntity();
        entity.setId(resp.getString("id"));
        entity.setName(resp.getString("name"));
        entity.setMobile(resp.getString("mobile"));
        entity.setCardNo(resp.getString("cardNo"));
        entity.setProvinceId(resp.getString("provinceId"));
        entity.setProvinceName(resp.getString("provinceName"));
        entity.setCityId(resp.getString("cityId"));
        entity.setCityName(resp.getString("cityName"));
        entity.setAreaId(resp.getString("areaId"));
        entity.setAreaName(resp.getString("areaName"));
        entity.setAddress(resp.getString("address"));
        entity.setHealthCard(resp.getString("healthCard"));
        entity.setBirthday(resp.getString("birthday"));
        entity.setGender(Gender.fromCode(resp.getInt("sex")));
        // A missing relation is treated as code 0 before ContactRelation.fromCode converts it.
        entity.setRelation(ContactRelation.fromCode(resp.optInt("relation", 0)));

        if (!resp.isNull("verified")) {
            entity.setVerified(resp.getInt("verified"));
        }
        if (!resp.isNull("age")) {
            entity.setAge(resp.getInt("age"));
        }
        if (!resp.isNull("isDefault")) {
            entity.setIsDefault(resp.getInt("isDefault"));
        }
        return entity;
    }

    /**
     * Returns patientId after both checks. A success reply without patientId throws JSONException
     * instead of returning null.
     */
    @Override
    public String parsePatientId(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);
        String patientId = resp.getString("patientId");
        return patientId;
    }

    /**
     * Besides the four paging numbers, doctorNum and resultType are required at the top level. Per
     * hospital, only hospitalPhoto is optional (empty string). patientNum is kept as text, while
     * doctorNum must be an int.
     */
    @Override
    public PagedResult<SearchDoctHospResEntity> parseSearchHospitals(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        PagedResult<SearchDoctHospResEntity> result = new PagedResult<SearchDoctHospResEntity>();
        result.setPageNo(resp.getInt("pageNo"));
        result.setPageSize(resp.getInt("pageSize"));
        result.setPageCount(resp.getInt("pageCount"));
        result.setRecordCount(resp.getInt("recordCount"));
        result.setDoctorNum(resp.getInt("doctorNum"));
        result.setResultType(resp.getString("resultType"));
        JSONArray jsonArray = resp.getJSONArray("items");
        List<SearchDoctHospResEntity> list = new ArrayList<SearchDoctHospResEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject js = jsonArray.getJSONObject(i);
            SearchDoctHospResEntity entity = new SearchDoctHospResEntity();
            entity.setHospitalName(js.getString("hospitalName"));
            entity.setHospitalId(js.getString("hospitalId"));
            entity.setHospitalLevel(js.getString("hospitalLevel"));
            entity.setDoctorNum(js.getInt("doctorNum"));
            entity.setHospitalPhoto(js.optString("hospitalPhoto", ""));
            entity.setPatientNum(js.getString("patientNum"));
            list.add(entity);
        }
        result.setItems(list);
        return result;
    }

    /**
     * Returns one entry per department hit together with its doctor count. items and all three
     * keys are required, and an empty items gives an empty list.
     */
    @Override
    public List<SearchDoctDeptResEntity> parseSearchDepartments(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        JSONArray jsonArray = resp.getJSONArray("items");
        List<SearchDoctDeptResEntity> list = new ArrayList<SearchDoctDeptResEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            SearchDoctDeptResEntity entity = new SearchDoctDeptResEntity();
            entity.setHospDeptId(jsonObject.getString("hospDeptId"));
            entity.setHospDeptName(jsonObject.getString("hospDeptName"));
            entity.setDoctorNum(jsonObject.getInt("doctorNum"));
            list.add(entity);
        }
        return list;
    }

    /**
     * Java selects the private overload below by argument type, because items is a JSONArray. This
     * list therefore gets the same per-doctor rules as parseDoctorBriefPage, without the paging
     * numbers.
     */
    @Override
    public List<DoctorBriefEntity> parseDoctorBriefs(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        JSONArray array = resp.getJSONArray("items");
        List<DoctorBriefEntity> doctorEntities = parseDoctorBriefs(array);

        return doctorEntities;
    }

    @Override
    public void parseSubmitResponse(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    @Override
    public void parseCancelOrder(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * Paging numbers, items and every field of each order are required, and clinicFee and action
     * must be ints here. A single malformed order aborts the whole page.
     */
    @Override
    public PagedResult<AppointmentOrder> parseAppointmentOrders(JSONObject resp)
            throws OperationFailedException, ParseException, JSONException {
        checkResponse(resp);

        PagedResult<AppointmentOrder> result = new PagedResult<AppointmentOrder>();
        result.setPageNo(resp.getInt("pageNo"));
        result.setPageSize(resp.getInt("pageSize"));
        result.setPageCount(resp.getInt("pageCount"));
        result.setRecordCount(resp.getInt("recordCount"));

        JSONArray jsonArray = resp.getJSONArray("items");
        List<AppointmentOrder> list = new ArrayList<AppointmentOrder>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            AppointmentOrder entity = new AppointmentOrder();
            entity.setExpertId(json.getString("expertId"));
            entity.setExpertName(json.getString("expertName"));
            entity.setExpertPhoto(json.getString("expertPhoto"));
            entity.setExpertAcademicTitle(json.getString("expertAcademicTitle"));
            entity.setExpertTechicalTitle(json.getString("expertTechicalTitle"));
            entity.setHospDeptId(json.getString("hospDeptId"));
            entity.setHospDeptName(json.getString("hospDeptName"));
            entity.setHospitalId(json.getString("hospitalId"));
            entity.setHospitalName(json.getString("hospitalName"));
            entity.setOrderNo(json.getString("orderNo"));
            entity.setCreatedTime(json.getString("createdTime"));
            entity.setPatientName(json.getString("name"));
            // clinicDate is converted through FormatUtils.parseDateText before being stored, while
            // clinicTime stays as raw text.
            entity.setClinicDate(FormatUtils.parseDateText(json.getString("clinicDate")));
            entity.setClinicTime(json.getString("clinicTime"));
            entity.setClinicFee(json.getInt("clinicFee"));
            entity.setOrderStatus(json.getString("orderStatus"));
            entity.setAction(json.getInt("action"));

            list.add(entity);
        }
        result.setItems(list);
        return result;
    }

    @Override
    public void parseUpdateProfile(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * Reads the profile from the top level. regType, healthCard, age, headImage, sex, isModName
     * and isModMobile are required. The remaining keys are optional and fall back to empty strings
     * or 0.
     */
    @Override
    public PersonalInfo parsePersonalInfo(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        PersonalInfo personalInfo = new PersonalInfo();
        personalInfo.setRealName(resp.optString("email", ""));
        personalInfo.setAddress(resp.optString("identityCard", ""));
        personalInfo.setIdNumber(resp.optString("mobile", ""));
        personalInfo.setPhone(resp.optString("userName", ""));
        personalInfo.setRegisterType(RegisterType.fromCode(resp.getInt("regType")));
        personalInfo.setMaritalStatus(resp.getString("healthCard"));
        personalInfo.setOccupation(resp.getString("age"));
        personalInfo.setEducation(resp.getString("headImage"));
        personalInfo.setBirthday(resp.getString("sex"));
        // An empty-string isModName counts as 0, and any other value goes through getInt. For
        // example, "1" or 1 give 1, while "yes" throws JSONException. isModMobile below follows
        // the same rule.
        personalInfo.setVerifyStatus(("".equals(resp.getString("isModName"))) ? 0 : resp.getInt("isModName"));
        personalInfo.setCardType(resp.optString("modNameDesc"));
        personalInfo.setDefaultFlag(("".equals(resp.getString("isModMobile"))) ? 0 : resp.getInt("isModMobile"));
        personalInfo.setEmergencyContact(resp.optString("modMobileDesc"));
        personalInfo.setAvatarUrl(resp.optString("loginName", ""));
        personalInfo.setAge(resp.optInt("isRealNameVerify", 0));
        personalInfo.setUserId(resp.optString("userId", ""));
        personalInfo.setSignature(resp.optString("gmtCreated", ""));
        return personalInfo;
    }

    @Override
    public void parseModifyPassword(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    @Override
    public void parseDeletePatient(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    @Override
    public void parseAddFavorite(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * Reads a single order from the top level. Every field up to agentMobile is required.
     * hospOrderNo and clinicNo default to empty strings, and expire and resendSMS to 0.
     */
    @Override
    public AppointmentOrder parseAppointmentOrder(JSONObject resp) throws OperationFailedException,
            ParseException, JSONException {
        checkResponse(resp);
        AppointmentOrder entity = new AppointmentOrder();
        entity.setOrderNo(resp.getString("orderNo"));
        entity.setCreatedTime(resp.getString("createdTime"));
        entity.setHospitalId(resp.getString("hospitalId"));
        entity.setHospitalName(resp.getString("hospitalName"));
        entity.setHospitalAddress(resp.getString("hospitalAddress"));
        entity.setExpertId(resp.getString("expertId"));
        entity.setExpertName(resp.getString("expertName"));
        entity.setExpertPhoto(resp.getString("expertPhoto"));
        entity.setExpertAcademicTitle(resp.getString("expertAcademicTitle"));
        entity.setExpertTechicalTitle(resp.getString("expertTechicalTitle"));
        entity.setHospDeptId(resp.getString("hospDeptId"));
        entity.setHospDeptName(resp.getString("hospDeptName"));
        entity.setOrderStatus(resp.getString("orderStatus"));
        entity.setAction(resp.getInt("action"));
        entity.setClinicType(resp.getString("clinicType"));
        entity.setClinicFee(resp.getInt("clinicFee"));
        entity.setClinicDate(FormatUtils.parseDateText(resp.getString("clinicDate")));
        entity.setClinicTime(resp.getString("clinicTime"));
        entity.setClinicAddress(resp.getString("clinicAddress"));
        entity.setFetchAddress(resp.getString("fetchAddress"));
        entity.setMobile(resp.getString("mobile"));
        entity.setCardNo(resp.getString("cardNo"));
        entity.setPatientName(resp.getString("name"));
        entity.setVisitType(resp.getString("visitType"));
        entity.setAgentName(resp.getString("agentName"));
        entity.setAgentCardNo(resp.getString("agentCardNO"));
        entity.setAgentMobile(resp.getString("agentMobile"));
        entity.setHospOrderNo(resp.optString("hospOrderNo", ""));
        entity.setClinicNo(resp.optString("clinicNo", ""));
        entity.setExpire(resp.optInt("expire", 0));
        // Unlike the other optional numbers, a missing payState defaults to 1, not 0.
        entity.setPayState(resp.optInt("payState", 1));
        entity.setResendSms(resp.optInt("resendSMS", 0));
        return entity;
    }

    @Override
    public void parseRegister(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * items is required, but each disease falls back to empty strings for uuid, name and type, so
     * no entry fails on a missing key.
     */
    @Override
    public List<DiseaseEntity> parseDiseases(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        JSONArray array = resp.getJSONArray("items");
        List<DiseaseEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            DiseaseEntity entity = new DiseaseEntity();
            entity.id = json.optString("uuid", "");
            entity.name = json.optString("name", "");
            entity.code = json.optString("type", "");
            list.add(entity);
        }
        return list;
    }

    /**
     * Paging numbers and items are required. For each comment, doctorAttitude, treatmentEffect and
     * diseaseName are required text before the two parseAppendComment calls.
     */
    @Override
    public PagedResult<CommentEntity> parseCommentPage(JSONObject resp)
            throws OperationFailedException, ParseException, JSONException {
        checkResponse(resp);
        PagedResult<CommentEntity> result = new PagedResult<CommentEntity>();
        result.setPageNo(resp.getInt("pageNo"));
        result.setPageSize(resp.getInt("pageSize"));
        result.setPageCount(resp.getInt("pageCount"));
        result.setRecordCount(resp.getInt("recordCount"));
        JSONArray array = resp.getJSONArray("items");

        List<CommentEntity> entities = new ArrayList<CommentEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            CommentEntity entity = new CommentEntity();
            entity.doctorAttitude = json.getString("doctorAttitude");
            entity.treatmentEffect = json.getString("treatmentEffect");
            entity.diseaseName = json.getString("diseaseName");
            // The item itself goes to parseAppendComment to build the main comment, so each item
            // needs date, afterDay and content at its top level. The nested appendComment, read
            // with optJSONObject, yields null when absent.
            entity.comment = this.parseAppendComment(entity, json);
            entity.appendComment = parseAppendComment(entity, json.optJSONObject("appendComment"));
            entities.add(entity);
        }

        result.setItems(entities);
        return result;
    }

    /**
     * Returns null for a null input; that null is how a comment without a follow-up is
     * represented. Otherwise date, afterDay and content are required, while nickName is optional.
     * The entity argument is used only for the inner-class creation through entity.new.
     */
    private CommentEntity.AppendCommentEntity parseAppendComment(CommentEntity entity, JSONObject json)
            throws ParseException, JSONException {
        if (json == null) return null;
        CommentEntity.AppendCommentEntity appendCommentEntity = entity.new AppendCommentEntity();
        String nickname = json.optString("nickName", "");
        // only the first character of the nickname is shown
        if (nickname.length() > 0) {
            // For example, nickName "Li" becomes "L**" and a one-letter name "W" becomes "W**".
            appendCommentEntity.userName = nickname.substring(0, 1) + "**";
        } else {
            // A missing or empty nickname still gets the mask, so userName is never left empty.
            appendCommentEntity.userName = "**";
        }
        // The date text is converted by FormatUtils.parseDateValue, while afterDay is kept as
        // text.
        appendCommentEntity.date = FormatUtils.parseDateValue(json.getString("date"));
        appendCommentEntity.afterDays = json.getString("afterDay");
        appendCommentEntity.content = json.getString("content");
        return appendCommentEntity;
    }

    /**
     * All three rule texts are required; a reply missing any of them throws JSONException.
     */
    @Override
    public OrderRule parseOrderRule(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        OrderRule rule = new OrderRule();
        rule.setHospitalRule(resp.getString("hospitalRule"));
        rule.setDepartmentRule(resp.getString("departmentRule"));
        rule.setDoctorRule(resp.getString("doctorRule"));
        return rule;
    }

    /**
     * items and each item's id, title and content are required.
     */
    @Override
    public List<HelpItem> parseHelpItems(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        JSONArray array = resp.getJSONArray("items");
        List<HelpItem> items = new ArrayList<HelpItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            HelpItem item = new HelpItem();
            item.setId(json.getString("id"));
            item.setTitle(json.getString("title"));
            item.setContent(json.getString("content"));
            items.add(item);
        }
        return items;
    }

    @Override
    public void parseResendMessage(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * versionName, versionCode, desc and downUrl are required. lowestVersion is optional and read
     * as a double, so a reply without it yields 0.0.
     */
    @Override
    public VersionInfo parseVersionInfo(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setVersionName(resp.getString("versionName"));
        versionInfo.setVersionCode(resp.getInt("versionCode"));
        versionInfo.setDesc(resp.getString("desc"));
        versionInfo.setDownUrl(resp.getString("downUrl"));
        versionInfo.setLowestVersion(resp.optDouble("lowestVersion", 0D));
        return versionInfo;
    }

    /**
     * Returns payParam unchanged after both checks. The key is required.
     */
    @Override
    public String parsePayParam(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);
        String payParam = resp.getString("payParam");
        return payParam;
    }

    /**
     * Gives the same outcome as checkResult. parseBeforeConsultSubmit and the save or add methods
     * that return null go through it.
     */
    @Override
    public void checkOperation(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * Everything sits inside the required diagnoseItem object. Its diagnoseUuid, diagnoseContent,
     * level and isEnd are required text. deptInfoItemList supplies the departments, and each entry
     * of diseaseItemList goes to DiseaseEntity.fromJson. Both lists are required but may be empty.
     */
    @Override
    public DiagnoseEntity parseDiagnose(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        DiagnoseEntity entity = new DiagnoseEntity();
        JSONObject json = new JSONObject();
        json = resp.getJSONObject("diagnoseItem");
        entity.id = json.getString("diagnoseUuid");
        entity.detail = json.getString("diagnoseContent");
        entity.question = json.getString("level");
        entity.remark = json.getString("isEnd");
        JSONArray array = json.getJSONArray("deptInfoItemList");
        List<HospDep> deps = new ArrayList<HospDep>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject js = array.getJSONObject(i);
            HospDep dep = new HospDep();
            dep.id = js.getString("deptId");
            dep.name = js.getString("deptName");
            deps.add(dep);
        }
        entity.departments = deps;
        JSONArray jsonArray = json.getJSONArray("diseaseItemList");
        entity.diseases = new ArrayList<DiseaseEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            entity.diseases.add(DiseaseEntity.fromJson(jsonArray.getJSONObject(i)));
        }

        return entity;
    }

    /**
     * items and each entry's partId and partName are required.
     */
    @Override
    public List<OrganEntity> parseOrgans(JSONObject resp) throws OperationFailedException,
            JSONException {

        checkResponse(resp);
        JSONArray array = resp.getJSONArray("items");
        List<OrganEntity> organs = new ArrayList<OrganEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            OrganEntity entity = new OrganEntity();
            entity.setCode(json.getString("partId"));
            entity.setName(json.getString("partName"));
            organs.add(entity);
        }

        return organs;
    }

    /**
     * items and each symptom's uuid, name and content keys are required.
     */
    @Override
    public List<SymptomEntity> parseSymptoms(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        JSONArray array = resp.getJSONArray("items");
        List<SymptomEntity> symptoms = new ArrayList<SymptomEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            SymptomEntity entity = new SymptomEntity();
            entity.id = json.getString("symptomUuid");
            entity.name = json.getString("symptomName");
            entity.description = json.getString("symptomContent");
            symptoms.add(entity);
        }

        return symptoms;
    }

    /**
     * Each item goes whole to the AdvertEntity constructor, which decides which keys it reads.
     * Only items itself is required here.
     */
    @Override
    public List<AdvertEntity> parseAdverts(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        JSONArray array = resp.getJSONArray("items");

        List<AdvertEntity> advertEntities = new ArrayList<AdvertEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            AdvertEntity entity = new AdvertEntity(json);
            advertEntities.add(entity);
        }
        return advertEntities;
    }

    /**
     * Turns the consultation inbox into ConsultMessage rows. Paging numbers default to 0 when
     * missing or null, and a missing or null items gives an empty page. Every item field is
     * optional, with an empty-string or 0 default.
     */
    @Override
    public PagedResult<ConsultMessage> parseConsultMessages(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        PagedResult<ConsultMessage> result = new PagedResult<ConsultMessage>();
        result.setPageNo(resp.isNull("pageNo") ? 0 : resp.getInt("pageNo"));
        result.setPageSize(resp.isNull("pageSize") ? 0 : resp.getInt("pageSize"));
        result.setPageCount(resp.isNull("pageCount") ? 0 : resp.getInt("pageCount"));
        result.setRecordCount(resp.isNull("recordCount") ? 0 : resp.getInt("recordCount"));
        JSONArray jsonArray = resp.isNull("items") ? new JSONArray() : resp.getJSONArray("items");
        List<ConsultMessage> list = new ArrayList<ConsultMessage>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ConsultMessage entity = new ConsultMessage();

            String doctorId = jsonObject.optString("doctorUserId", "");
            String patientId = jsonObject.optString("patientId", "");
            entity.set_doctorId(doctorId);
            entity.set_patientId(patientId);
            // Session ids put doctorUserId first, then "_", then patientId, for example "12_34".
            // parseConsultHistory builds the same format, and ids from the two match only while both
            // keep this order.
            entity.set_sessionId(doctorId + "_" + patientId);

            // A missing contentType counts as 0 and keeps the text content. 1 and 2 replace it
            // with fixed image and voice placeholders, and any other value leaves the content
            // unset.
            int contentType = jsonObject.optInt("contentType", 0);
            if (contentType == 0) {
                entity.set_content(jsonObject.optString("content", ""));
            } else if (contentType == 1) {
                entity.set_content("[图片]");
            } else if (contentType == 2) {
                entity.set_content("[语音]");
            }

            entity.set_userName(jsonObject.optString("doctorName", ""));
            entity.set_photo(jsonObject.optString("doctorPhoto", ""));
            // gmtModified fills both date fields, so they start out equal.
            entity.set_date(jsonObject.optString("gmtModified", ""));
            entity.set_httpDate(jsonObject.optString("gmtModified", ""));
            entity.set_expColumn(jsonObject.optString("consultId", ""));
            entity.set_expertId(jsonObject.optString("doctorId", ""));

            // patientRead 0, or no patientRead at all, sets state 1; any other value sets state 2.
            // For example, patientRead 1 gives state 2.
            if (jsonObject.optInt("patientRead", 0) == 0) {
                entity.set_state(1);
            } else {
                entity.set_state(2);
            }

            entity.set_type(5);
            list.add(entity);
        }
        result.setItems(list);
        return result;
    }

    /**
     * Never calls checkResponse, so the reply's code is not examined and no login broadcast is
     * sent. All values are copied first, each with a default, and only then is the flag tested.
     */
    @Override
    public ConsultProfileEntity parseConsultReply(JSONObject resp)
            throws UserRegOperationFailedException {
        ConsultProfileEntity entity = new ConsultProfileEntity();
        entity.setIdCard(resp.optString("message", ""));
        entity.setName(resp.optString("flag", "-1"));
        entity.setOccupation(resp.optString("voiceFile", ""));
        entity.setBirthday(resp.optString("content", ""));
        entity.setAddress(resp.optString("doctorUserId", ""));
        entity.setMaritalStatus(resp.optString("replyDateTime", ""));
        entity.setNation(resp.optString("images", ""));
        entity.setPhone(resp.optString("consultReplyId", "0"));
        entity.setCompany(resp.optString("patientId", ""));
        entity.setEmergencyContact(resp.optString("age", ""));
        entity.setEmail(resp.optString("patientName", ""));
        // sex defaults to 1 before Gender.fromCode. The label of the resulting gender is stored,
        // not its number.
        entity.setZipCode(Gender.fromCode(resp.optInt("sex", 1)).getLabel());
        entity.setAge(resp.optInt("contentType", 0));
        // Joins two values read above with "_". For example, doctorUserId "12" and patientId "34"
        // give "12_34", the same pattern parseConsultMessages and parseConsultHistory use for session
        // ids.
        entity.setEducation(entity.getAddress() + "_" + entity.getCompany());

        // The flag text defaults to "-1" when absent, but checkRegFlag reads the number with a
        // default of 0, so a reply without a flag passes. Flag 3 skips the check, while flag 2
        // throws UserRegOperationFailedException.
        if (!"3".equals(entity.getName())) {
            checkRegFlag(resp);
        }

        return entity;
    }

    /**
     * items is required, and each entry goes whole to the ExpertEntity constructor.
     */
    @Override
    public List<ExpertEntity> parseWaitList(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        ArrayList<ExpertEntity> list = new ArrayList<ExpertEntity>();
        JSONArray jsonArray = resp.getJSONArray("items");
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new ExpertEntity(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Reads patientRecipeList rather than items. That key is required, and each entry goes to the
     * PrescriptionEntity constructor.
     */
    @Override
    public List<PrescriptionEntity> parsePrescriptions(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        JSONArray jsonArray = resp.getJSONArray("patientRecipeList");
        ArrayList<PrescriptionEntity> list = new ArrayList<PrescriptionEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new PrescriptionEntity(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * A missing or null items gives an empty list. Each entry goes to the PrescriptionListEntity
     * constructor.
     */
    @Override
    public List<PrescriptionListEntity> parsePrescriptionList(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        JSONArray jsonArray = resp.isNull("items") ? new JSONArray() : resp.getJSONArray("items");
        ArrayList<PrescriptionListEntity> list = new ArrayList<PrescriptionListEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new PrescriptionListEntity(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Follows the same rule as parsePrescriptionList, but each entry goes to the
     * PrescriptionDetailEntity constructor.
     */
    @Override
    public List<PrescriptionDetailEntity> parsePrescriptionDetails(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        JSONArray jsonArray = resp.isNull("items") ? new JSONArray() : resp.getJSONArray("items");
        ArrayList<PrescriptionDetailEntity> list = new ArrayList<PrescriptionDetailEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new PrescriptionDetailEntity(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Tolerates any missing part. Header fields default to empty strings, a missing or null titles
     * gives no sections, and a section without columns gets an empty column list. Each column's
     * unit comes from extStr.
     */
    @Override
    public ReportDetailInfoEntity parseReportDetail(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        ReportDetailInfoEntity entity = new ReportDetailInfoEntity();
        entity.patientName = resp.optString("userName", "");//姓名
        entity.patientAge = resp.optString("age", "");//年龄
        entity.patientSex = resp.optString("sex", "");//性别
        entity.projectName = resp.optString("reportName", "");//报告类型
        entity.checkResult = resp.optString("diagnosis", "");//诊断结果
        entity.sendDate = resp.optString("samplingTime", "");//采样时间
        JSONArray jsonArray = resp.isNull("titles") ?
                new JSONArray() : resp.getJSONArray("titles");
        List<ReportDetailEntity> entities = new ArrayList<ReportDetailEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            ReportDetailEntity detailEntity = new ReportDetailEntity();
            detailEntity.title = json.optString("title", "");
            JSONArray array = json.isNull("columns") ?
                    new JSONArray() : json.getJSONArray("columns");
            List<ReportColumnEntity> columnEntities = new ArrayList<ReportColumnEntity>();
            for (int j = 0; j < array.length(); j++) {
                JSONObject jsonObject = array.getJSONObject(j);
                ReportColumnEntity columnEntity = new ReportColumnEntity();
                columnEntity.columnName = jsonObject.optString("name", "");
                columnEntity.columnValue = jsonObject.optString("value", "");
                columnEntity.columnUnit = jsonObject.optString("extStr", "");
                columnEntities.add(columnEntity);
            }
            detailEntity.columns = columnEntities;
            entities.add(detailEntity);
        }
        entity.details = entities;

        return entity;
    }

    /**
     * After checkResponse passes, code and message are read again as text, with empty strings for
     * missing or null values. A missing or null data gives no files.
     */
    @Override
    public CaseHistoryUploadImageEntity parseUploadImage(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        CaseHistoryUploadImageEntity entity = new CaseHistoryUploadImageEntity();
        entity.setCode(resp.isNull("code") ? "" : resp.getString("code"));
        entity.setMessage(resp.isNull("message") ? "" : resp.getString("message"));
        JSONArray array = resp.isNull("data") ? new JSONArray() : resp.getJSONArray("data");
        List<CaseHistoryUploadImageEntity.Data> dataList = new ArrayList<CaseHistoryUploadImageEntity.Data>();
        for (int i = 0; i < array.length(); i++) {
            // Each entry is read with getString and parsed anew, so it may arrive either as a JSON
            // object or as a string holding JSON text. Either form yields the same fields.
            JSONObject json = new JSONObject(array.getString(i));
            CaseHistoryUploadImageEntity.Data data = new CaseHistoryUploadImageEntity.Data();
            data.setUuid(json.isNull("uuid") ? "" : json.getString("uuid"));
            data.setFilePath(json.isNull("filePath") ? "" : json.getString("filePath"));
            data.setAimFileName(json.isNull("aimFileName") ? "" : json.getString("aimFileName"));
            data.setOriFileName(json.isNull("oriFileName") ? "" : json.getString("oriFileName"));
            // fileSize is read as a long and defaults to 0 when missing or null. The text fields
            // around it default to empty strings.
            data.setFileSize(json.isNull("fileSize") ? 0L : json.getLong("fileSize"));
            data.setFileExt(json.isNull("fileExt") ? "" : json.getString("fileExt"));
            dataList.add(data);
        }
        entity.setData(dataList);
        return entity;
    }

    /**
     * The four sections clinic, feedback, mainSuit and perfect are required objects, and a missing
     * one throws JSONException. Inside them every field is optional and falls back to an empty
     * string or 0, so a sparse section still yields a complete entity.
     */
    @Override
    public CaseDetailEntity parseCaseDetail(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        CaseDetailEntity caseDetail = new CaseDetailEntity();

        FeedbackEntity feedback = new FeedbackEntity();
        GuahaoEntity guahao = new GuahaoEntity();
        MainSuitEntity mainSuit = new MainSuitEntity();
        PerfectEntity perfect = new PerfectEntity();

        JSONObject clinic = resp.getJSONObject("clinic");
        guahao.setHospitalName(clinic.isNull("patientId") ? ""
                : clinic.getString("patientId"));
        guahao.setFee(clinic.optString("clinicName", ""));
        guahao.setAddress(clinic.isNull("doctorAcademicTitle") ? ""
                : clinic.getString("doctorAcademicTitle"));
        guahao.setInsuranceType(clinic.isNull("dossierId") ? ""
                : clinic.getString("dossierId"));
        guahao.setTimeSlot(clinic.optString("doctorId", ""));
        guahao.setRemark(clinic.optString("action", ""));
        guahao.setPatientId(clinic.isNull("doctorName") ? ""
                : clinic.getString("doctorName"));
        guahao.setClinicName(clinic.isNull("doctorTechicalTitle") ? ""
                : clinic.getString("doctorTechicalTitle"));
        guahao.setStatus(clinic.isNull("clinicApm") ? 0
                : clinic.getInt("clinicApm"));
        guahao.setDepartmentName(clinic.isNull("clinicDate") ? ""
                : clinic.getString("clinicDate"));
        guahao.setPatientPhone(clinic.isNull("hospDeptName") ? ""
                : clinic.getString("hospDeptName"));
        guahao.setPatientName(clinic.isNull("hospitalName") ? ""
                : clinic.getString("hospitalName"));
        guahao.setOrderNo(clinic.isNull("patientName") ? ""
                : clinic.getString("patientName"));
        guahao.setVisitDate(clinic.isNull("clinicWeek") ? ""
                : clinic.getString("clinicWeek"));//就诊周
        // Keys are case-sensitive and this one is read as "HospitalId" with a capital H. A
        // lowercase hospitalId in clinic is not picked up, and the field stays empty.
        guahao.setDoctorName(clinic.isNull("HospitalId") ? ""
                : clinic.getString("HospitalId"));//医院id
        caseDetail.setGuahao(guahao);

        JSONObject fb = resp.getJSONObject("feedback");
        feedback.setReply(fb.isNull("feedbackDesc") ? ""
                : fb.getString("feedbackDesc"));
        feedback.setReplyTime(fb.isNull("feedbackPic") ? ""
                : fb.getString("feedbackPic"));
        feedback.setContent(fb.isNull("feedbackState") ? ""
                : fb.getString("feedbackState"));
        // When present, afterDay must be numeric; a null or missing value gives 0.
        feedback.setRating(fb.isNull("afterDay") ? 0
                : fb.getInt("afterDay"));
        caseDetail.setFeedback(feedback);

        JSONObject main = resp.getJSONObject("mainSuit");
        mainSuit.setPresentIllness(main.isNull("diseaseName") ? ""
                : main.getString("diseaseName"));
        mainSuit.setChiefComplaint(main.isNull("illnessState") ? ""
                : main.getString("illnessState"));
        mainSuit.setAllergyHistory(main.isNull("mainSuitPic") ? ""
                : main.getString("mainSuitPic"));
        mainSuit.setPastHistory(main.isNull("symptom") ? ""
                : main.getString("symptom"));
        caseDetail.setMainSuit(mainSuit);

        JSONObject perf = resp.getJSONObject("perfect");
        perfect.setHeight(perf.isNull("diagnose") ? ""
                : perf.getString("diagnose"));
        perfect.setSmokingHistory(perf.isNull("enjoin") ? ""
                : perf.getString("enjoin"));
        perfect.setBloodType(perf.isNull("recipePic") ? ""
                : perf.getString("recipePic"));
        perfect.setWeight(perf.isNull("reportPic") ? ""
                : perf.getString("reportPic"));
        caseDetail.setPerfect(perfect);

        return caseDetail;
    }

    /**
     * Returns null once both checks pass. The reply body is not read.
     */
    @Override
    public String parsePerfectInfo(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
        return null;
    }

    /**
     * Works like parsePerfectInfo: after both checks the result is null, and a failure shows only
     * as the exception.
     */
    @Override
    public String parseIllnessFeedback(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
        return null;
    }

    /**
     * Returns the dossierId of the record just added, which is required. No separate checkFlag
     * call is needed, because checkResponse already rejects a nonzero flag on code 0.
     */
    @Override
    public String parseClinicAdd(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        String dossierId = resp.getString("dossierId");
        return dossierId;
    }

    /**
     * navigationId, explain and photo are all required.
     */
    @Override
    public HospitalNavigationEntity parseNavigationDetail(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        HospitalNavigationEntity entity = new HospitalNavigationEntity();
        entity.setNavigationId(resp.getString("navigationId"));
        entity.setExplain(resp.getString("explain"));
        entity.setPhoto(resp.getString("photo"));

        return entity;
    }

    /**
     * items and each floor's explain, location and photo are required.
     */
    @Override
    public List<FloorDetailEntity> parseFloorDetails(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        List<FloorDetailEntity> entities = new ArrayList<FloorDetailEntity>();
        JSONArray array = resp.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            FloorDetailEntity entity = new FloorDetailEntity();
            entity.setExplain(json.getString("explain"));
            entity.setLocation(json.getString("location"));
            entity.setPhoto(json.getString("photo"));
            entities.add(entity);
        }

        return entities;
    }

    /**
     * Paging numbers are required, while a missing or null items gives an empty list. Per doctor,
     * feature and doctorHaoyuanStatus are optional (empty string and 0); the other ten keys are
     * required.
     */
    @Override
    public AttentionEntity parseAttention(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        AttentionEntity entity = new AttentionEntity();
        entity.setPageNo(resp.getInt("pageNo"));
        entity.setPageCount(resp.getInt("pageCount"));
        entity.setPageSize(resp.getInt("pageSize"));
        entity.setRecordCount(resp.getInt("recordCount"));

        List<AttentionDoctorEntity> entities = new ArrayList<AttentionDoctorEntity>();
        if (!resp.isNull("items")) {
            JSONArray array = resp.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                AttentionDoctorEntity doctor = new AttentionDoctorEntity();
                JSONObject json = array.getJSONObject(i);
                doctor.setDoctorId(json.getString("doctorId"));
                doctor.setHospitalId(json.getString("hospitalId"));
                doctor.setHospitalName(json.getString("hospitalName"));
                doctor.setDoctorName(json.getString("doctorName"));
                doctor.setTechnicalTitle(json.getString("doctorTechnicalTitle"));
                doctor.setAcademicTitle(json.getString("doctorAcademicTitle"));
                doctor.setDepartmentId(json.getString("departmentId"));
                doctor.setDepartmentName(json.getString("departmentName"));
                doctor.setPhoto(json.getString("doctorPhoto"));
                doctor.setPatientCount(json.getString("patientCount"));
                doctor.setFeature(json.optString("feature", ""));
                doctor.setHaoyuanStatus(json.optInt("doctorHaoyuanStatus", 0));
                entities.add(doctor);
            }
        }
        entity.setItems(entities);

        return entity;
    }

    /**
     * Merges two replies into one hospital: resp1 supplies the descriptive fields and resp2 the
     * patient count and ratings.
     */
    @Override
    public HospitalEntity parseHospital(JSONObject resp1, JSONObject resp2) throws OperationFailedException,
            JSONException {

        // resp1 is checked before resp2. When both fail, the exception describes resp1, and a
        // token error in resp2 is not broadcast.
        checkResponse(resp1);
        checkResponse(resp2);

        HospitalEntity hospital = new HospitalEntity();

        hospital.setName(resp1.getString("hospitalName"));
        hospital.setAddress(resp1.getString("hospitalAddress"));
        hospital.setPhone(resp1.getString("hospitalPhone"));
        hospital.setWebsite(resp1.getString("hospitalId"));
        hospital.setLevel(resp1.getString("hospitalLevel"));
        hospital.setRegion(resp1.getString("hospitalLongitude"));
        hospital.setCode(resp1.getString("hospitalLatitude"));
        hospital.setAlias(resp1.getString("hospitalRank"));
        hospital.setPatientCount(resp2.getString("patientCount"));    //病人数量
        hospital.setIntro(resp1.optString("hospitalIntroduction", ""));
        hospital.setPhotoUrl(resp1.optString("hospitalPhoto", ""));
        // optInt and optLong without a default give 0 for missing ratings and a missing comment
        // count.
        hospital.setAttitudeScore(resp2.optInt("attitudeRate"));
        hospital.setEffectScore(resp2.optInt("effectRate"));

        hospital.setAppraiseCount(resp2.optLong("commentCount"));//评论总数

        hospital.setShortName(resp1.optString("hospitalHeadBgPic", ""));//医院头图

        return hospital;
    }

    /**
     * Paging numbers, items and every order field except resendSMS are required.
     */
    @Override
    public OrderListEntity parseOrderList(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        OrderListEntity orderList = new OrderListEntity();
        orderList.setPageNo(resp.getInt("pageNo"));
        orderList.setPageCount(resp.getInt("pageCount"));
        orderList.setPageSize(resp.getInt("pageSize"));
        orderList.setRecordCount(resp.getInt("recordCount"));

        ArrayList<OrderEntity> orders = new ArrayList<OrderEntity>();
        JSONArray array = resp.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            OrderEntity order = new OrderEntity();
            order.setOrderNo(json.getString("orderNo"));
            order.setCreatedTime(json.getString("createdTime"));

            order.setHospitalId(json.getString("hospitalId"));
            order.setHospitalName(json.getString("hospitalName"));

            order.setExpertId(json.getString("expertId"));
            order.setExpertName(json.getString("expertName"));
            order.setExpertPhoto(json.getString("expertPhoto"));
            order.setExpertTechicalTitle(json.getString("expertTechicalTitle"));
            order.setExpertAcademicTitle(json.getString("expertAcademicTitle"));

            order.setHospDeptId(json.getString("hospDeptId"));
            order.setHospDeptName(json.getString("hospDeptName"));

            order.setPatientName(json.getString("name"));
            order.setClinicDate(json.getString("clinicDate"));
            order.setClinicTime(json.getString("clinicTime"));
            // clinicFee and action are kept as strings here, while parseAppointmentOrders reads them
            // as ints.
            order.setClinicFee(json.getString("clinicFee"));
            order.setOrderStatus(json.getString("orderStatus"));
            order.setAction(json.getString("action"));

            // resendSMS defaults to 0, matching parseAppointmentOrder.
            order.setResendSms(json.optInt("resendSMS", 0));

            orders.add(order);
        }
        orderList.setItems(orders);

        return orderList;
    }

    /**
     * friendId is optional and defaults to an empty string. friendName, friendPhoto, age and sex
     * are required, with sex converted through Gender.fromCode.
     */
    @Override
    public PagedResult<ConsultFriendEntity> parseConsultFriends(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        PagedResult<ConsultFriendEntity> result = new PagedResult<ConsultFriendEntity>();
        result.setPageNo(resp.getInt("pageNo"));
        result.setPageSize(resp.getInt("pageSize"));
        result.setPageCount(resp.getInt("pageCount"));
        result.setRecordCount(resp.getInt("recordCount"));
        JSONArray array = resp.getJSONArray("items");
        List<ConsultFriendEntity> list = new ArrayList<ConsultFriendEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            ConsultFriendEntity entity = new ConsultFriendEntity();
            entity.setDoctorId(json.optString("friendId"));
            entity.setName(json.getString("friendName"));
            entity.setPhoto(json.getString("friendPhoto"));
            entity.setAge(json.getInt("age"));
            Gender sex = Gender.fromCode(json.getInt("sex"));
            entity.setGender(sex);
            list.add(entity);
        }
        result.setItems(list);
        return result;
    }

    /**
     * Paging numbers and items are required. Per entry only applyStatus is required and must be an
     * int; the other keys use optString, which gives an empty string when absent.
     */
    @Override
    public PagedResult<DoctorApplyInfo> parseApplyList(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        PagedResult<DoctorApplyInfo> result = new PagedResult<DoctorApplyInfo>();
        result.setPageNo(resp.getInt("pageNo"));
        result.setPageSize(resp.getInt("pageSize"));
        result.setPageCount(resp.getInt("pageCount"));
        result.setRecordCount(resp.getInt("recordCount"));
        JSONArray array = resp.getJSONArray("items");
        List<DoctorApplyInfo> list = new ArrayList<DoctorApplyInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            DoctorApplyInfo entity = new DoctorApplyInfo();
            entity.setStatus(json.getInt("applyStatus"));
            entity.setDoctorName(json.optString("doctorHeadPhoto"));
            entity.setHospitalName(json.optString("doctorName"));
            entity.setDoctorTitle(json.optString("applyId"));
            entity.setDepartment(json.optString("doctorUserId"));
            entity.setConsultTime(json.optString("expertId"));
            entity.setRemark(json.optString("patientId"));
            entity.setPatientName(json.optString("patientName"));
            entity.setPhone(json.optString("patientNickName"));
            entity.setAddress(json.optString("patientUserId"));
            entity.setNote(json.optString("applyDate"));
            list.add(entity);
        }
        result.setItems(list);
        return result;
    }

    @Override
    public void parseUpdateApplyStatus(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * Patient details and both ids are read once from the top level and copied onto every message,
     * so all rows of one page share one session id. items, and each row's replyDateTime,
     * consultReplyId, content and userType, are required.
     */
    @Override
    public PagedResult<ConsultHistoryMessage> parseConsultHistory(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        PagedResult<ConsultHistoryMessage> result = new PagedResult<ConsultHistoryMessage>();
        result.setPageNo(resp.optInt("pageNo", 0));
        result.setPageSize(resp.optInt("pageSize", 0));
        result.setPageCount(resp.optInt("pageCount", 0));
        result.setRecordCount(resp.optInt("recordCount", 0));

        String patientName = resp.optString("patientName", "");
        String patientAge = resp.optString("patientAge", "0");
        int patientSex = resp.optInt("patientSex", 1);
        // patientSex 1, or no patientSex, gives "男". Every other value, such as 2 or 0, gives "女".
        String patientSexStr = patientSex == 1 ? "男" : "女";
        String patientId = resp.optString("patientId", "");
        String doctorUserId = resp.optString("doctorUserId", "");
        // A missing id leaves that side empty, so a reply with neither doctorUserId nor patientId
        // yields the session id "_".
        String sessionId = doctorUserId + "_" + patientId;

        JSONArray array = resp.getJSONArray("items");
        List<ConsultHistoryMessage> list = new ArrayList<ConsultHistoryMessage>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            ConsultHistoryMessage entity = new ConsultHistoryMessage();

            // Replaces every remaining backslash-slash pair with a plain slash, so "voice\/a.amr"
            // becomes "voice/a.amr". A missing file gives an empty string.
            entity.set_audio(json.optString("voiceFile", "").replace("\\/", "/"));
            entity.set_audioState(0);
            entity.set_date(json.getString("replyDateTime"));
            entity.set_image(json.optString("images", "").replace("\\/", "/"));
            // The id is read as text and converted with Long.valueOf. A non-numeric id such as
            // "r7" therefore throws the unchecked NumberFormatException instead of JSONException.
            entity.set_messageId(Long.valueOf(json.getString("consultReplyId")));
            entity.set_patientAge(patientAge);
            entity.set_patientName(patientName);
            entity.set_patientSex(patientSexStr);
            entity.set_patientId(patientId);
            entity.set_sessionId(sessionId);
            entity.set_state(1);
            entity.set_text(json.getString("content"));
            entity.set_userId(doctorUserId);
            entity.set_userType(json.getInt("userType"));

            list.add(entity);
        }
        result.setItems(list);
        return result;
    }

    /**
     * expertId and hospitalId are both required.
     */
    @Override
    public FindDoctorEntity parseFindDoctor(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);

        FindDoctorEntity findDoctor = new FindDoctorEntity();
        findDoctor.setExpertId(resp.getString("expertId"));
        findDoctor.setHospitalId(resp.getString("hospitalId"));

        return findDoctor;
    }

    /**
     * The entity reads its own fields through updateFromJson, and whatever that call returns
     * becomes the result.
     */
    @Override
    public DoctorHomePageEntity parseDoctorHomePage(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        return new DoctorHomePageEntity().updateFromJson(resp);
    }

    /**
     * items is required. Each entry fills a fresh DoctPracticePointEntity through updateFromJson,
     * and that call's return value is stored.
     */
    @Override
    public List<DoctPracticePointEntity> parsePracticePoints(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        JSONArray array = resp.getJSONArray("items");

        List<DoctPracticePointEntity> entities = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            entities.add(new DoctPracticePointEntity().updateFromJson(array.getJSONObject(i)));
        }

        return entities;
    }

    /**
     * Follows the same pattern as parseDoctorHomePage: after the status check, updateFromJson on a
     * new DoctorMasterVote supplies the result.
     */
    @Override
    public DoctorMasterVote parseMasterVote(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        return new DoctorMasterVote().updateFromJson(resp);
    }

    @Override
    public void parseSubmitStatus(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * Paging numbers and items are required here, unlike parseDoctorTrends, which defaults the
     * paging numbers to 0.
     */
    @Override
    public PagedResult<DoctorPublishEntity> parseDoctorPublishes(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);

        PagedResult<DoctorPublishEntity> result = new PagedResult<DoctorPublishEntity>();
        result.setPageNo(resp.getInt("pageNo"));
        result.setPageSize(resp.getInt("pageSize"));
        result.setPageCount(resp.getInt("pageCount"));
        result.setRecordCount(resp.getInt("recordCount"));

        JSONArray jsonArray = resp.getJSONArray("items");
        List<DoctorPublishEntity> list = new ArrayList<DoctorPublishEntity>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            list.add(new DoctorPublishEntity().updateFromJson(json));
        }
        result.setItems(list);
        return result;
    }

    /**
     * Builds a menu as three parallel lists (titles, action keys and urls) returned in that order
     * inside one outer list, so index i of each inner list describes the same entry. A fixed
     * booking entry always comes first and a fixed hospital-intro entry last, with the server's
     * items in between.
     */
    @Override
    public ArrayList<ArrayList<String>> parseFeatureConfig(JSONObject resp)
            throws OperationFailedException, JSONException {
        System.out.println("#####resp=====" + resp);
        checkResponse(resp);
        ArrayList<ArrayList<String>> menus = new ArrayList<ArrayList<String>>();

        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> actions = new ArrayList<String>();
        ArrayList<String> urls = new ArrayList<String>();

        titles.add("预约挂号");
        actions.add("yuyue");
        urls.add("");

        if (!resp.isNull("items")) {
            JSONArray array = resp.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                // Null entries are skipped, so items [a, null, b] gives four entries per list: the
                // fixed first entry, a, b and the fixed last entry. Each non-null entry needs
                // name, action and url.
                if (!array.isNull(i)) {
                    titles.add(array.getJSONObject(i).getString("name"));
                    actions.add(array.getJSONObject(i).getString("action"));
                    urls.add(array.getJSONObject(i).getString("url"));
                }
            }
        }

        // Added after the loop, so this entry stays last however many server items there are; with
        // a missing or null items, the lists hold only the two fixed entries.
        titles.add("医院简介");
        actions.add("jianjie");
        urls.add("");

        menus.add(titles);
        menus.add(actions);
        menus.add(urls);
        return menus;
    }

    /**
     * Groups reports by patient: each top-level item carries patientName and patientId plus its
     * own nested items array of reports. Every key at both levels is required.
     */
    @Override
    public List<ReportInfoEntity> parseReportInfos(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        JSONArray array = resp.getJSONArray("items");
        ArrayList<ReportInfoEntity> list = new ArrayList<ReportInfoEntity>();
        for (int i = 0; i < array.length(); i++) {
            ReportInfoEntity entity = new ReportInfoEntity();
            entity.hospitalId = array.getJSONObject(i).getString("patientName");
            entity.patientId = array.getJSONObject(i).getString("patientId");
            ArrayList<ReportEntity> tmp = new ArrayList<ReportEntity>();
            JSONArray array2 = array.getJSONObject(i).getJSONArray("items");
            for (int j = 0; j < array2.length(); j++) {
                ReportEntity report = new ReportEntity();
                report.type = array2.getJSONObject(j).getString("reportTime");
                report.id = array2.getJSONObject(j).getString("reportId");
                report.name = array2.getJSONObject(j).getString("reportName");
                report.date = array2.getJSONObject(j).getString("reportType");
                tmp.add(report);
            }
            entity.reports = tmp;
            list.add(entity);
        }
        return list;
    }

    /**
     * A missing or null items gives an empty list. Each report's reportTime, reportId, reportName,
     * reportType and hospitalId are required.
     */
    @Override
    public List<ReportEntity> parseReports(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        JSONArray array = resp.isNull("items") ? new JSONArray() : resp.getJSONArray("items");
        ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
        for (int i = 0; i < array.length(); i++) {
            ReportEntity report = new ReportEntity();
            report.type = array.getJSONObject(i).getString("reportTime");
            // reportId must be numeric: it is read with getLong and turned back into text. So 1024
            // or "1024" both become "1024", while "R-1" throws JSONException.
            report.id = String.valueOf(array.getJSONObject(i).getLong("reportId"));
            report.name = array.getJSONObject(i).getString("reportName");
            report.date = array.getJSONObject(i).getString("reportType");
            report.status = array.getJSONObject(i).getString("hospitalId");
            list.add(report);
        }
        return list;
    }

    /**
     * Returns null on success, so only an exception carries a failure. parseRecipeSave, parseCardAdd
     * and parseReportSave follow the same rule.
     */
    @Override
    public String parseAddHospitalFavorite(JSONObject resp) throws OperationFailedException {
        checkOperation(resp);
        return null;
    }

    @Override
    public String parseRecipeSave(JSONObject resp) throws OperationFailedException {
        checkOperation(resp);
        return null;
    }

    /**
     * Returns the id of the favorite record, which is required.
     */
    @Override
    public String parseHospitalFavoriteDetail(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        return resp.getString("id");
    }

    @Override
    public String parseCardAdd(JSONObject resp) throws OperationFailedException {
        checkOperation(resp);
        return null;
    }

    @Override
    public String parseReportSave(JSONObject resp) throws OperationFailedException {
        checkOperation(resp);
        return null;
    }

    /**
     * items and all six keys of each hospital are required. getJSONObject(i) is called again for
     * each field and returns the same entry each time.
     */
    @Override
    public ArrayList<HospitalEntity> parseFavoriteHospitals(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        ArrayList<HospitalEntity> hospitals = new ArrayList<HospitalEntity>();
        JSONArray array = resp.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            HospitalEntity hospital = new HospitalEntity();
            hospital.setDescription(array.getJSONObject(i).getString("id"));
            hospital.setWebsite(array.getJSONObject(i).getString("hospitalId"));
            hospital.setName(array.getJSONObject(i).getString("hospitalName"));
            hospital.setLevel(array.getJSONObject(i).getString("hospitalLevel"));
            hospital.setPatientCount(array.getJSONObject(i).getString("hospitalPatientNum"));
            hospital.setPhotoUrl(array.getJSONObject(i).getString("hospitalPhoto"));
            hospitals.add(hospital);
        }
        return hospitals;
    }

    /**
     * Returns null whenever checkResult passes; a failure shows only as the exception.
     */
    @Override
    public Object parseLogout(JSONObject resp) throws OperationFailedException {
        checkResult(resp);
        return null;
    }

    /**
     * Has the same status rule as parseLogout, with nothing returned.
     */
    @Override
    public void parseCancelFavorite(JSONObject resp) throws OperationFailedException {
        checkResult(resp);
    }

    /**
     * Paging is not returned as such. The top-level pageCount, defaulting to 0 when missing or
     * null, is copied onto every entity as its status code. A missing or null items gives an empty
     * list.
     */
    @Override
    public List<DiseaseStatusEntity> parseDiseaseStatuses(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        List<DiseaseStatusEntity> list = new ArrayList<DiseaseStatusEntity>();
        int pageCount = resp.isNull("pageCount") ? 0 : resp.getInt("pageCount");
        JSONArray array = resp.isNull("items") ? new JSONArray() : resp.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            DiseaseStatusEntity entity = new DiseaseStatusEntity();
            // id and afterDay default to 0 when missing or null, and feedbackDesc and feedbackPic
            // default to empty strings.
            entity.setUpdateTime(array.getJSONObject(i).optLong("id", 0L));
            entity.setType(array.getJSONObject(i).isNull("afterDay") ? 0 : array.getJSONObject(i).getInt("afterDay"));
            entity.setName(array.getJSONObject(i).isNull("feedbackDesc") ? "" : array.getJSONObject(i).getString("feedbackDesc"));
            int state = array.getJSONObject(i).optInt("feedbackState");
            String status = "";
            switch (state) {
                case 1:
                    status = "好转";
                    break;
                case 2:
                    status = "痊愈";
                    break;
                case 3:
                    status = "加重";
                    break;
            }
            // The remark keeps the raw feedbackState number as text, so 2 becomes "2" and a
            // missing state becomes "0".
            entity.setRemark(String.valueOf(state));
            entity.setContent(array.getJSONObject(i).isNull("feedbackPic") ? "" : array.getJSONObject(i).getString("feedbackPic"));
            entity.setStatusCode(pageCount);
            list.add(entity);
        }
        return list;
    }

    /**
     * Paging numbers default to 0, but items is required. Each entry fills a new
     * DoctorTrendsEntity through parseTrendFields, and that call's return value is stored.
     */
    @Override
    public PagedResult<DoctorTrendsEntity> parseDoctorTrends(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);

        PagedResult<DoctorTrendsEntity> result = new PagedResult<DoctorTrendsEntity>();
        result.setPageNo(resp.optInt("pageNo", 0));
        result.setPageSize(resp.optInt("pageSize", 0));
        result.setPageCount(resp.optInt("pageCount", 0));
        result.setRecordCount(resp.optInt("recordCount", 0));

        JSONArray jsonArray = resp.getJSONArray("items");
        List<DoctorTrendsEntity> list = new ArrayList<DoctorTrendsEntity>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            list.add(new DoctorTrendsEntity().parseTrendFields(json));
        }

        result.setItems(list);
        return result;
    }

    /**
     * Paging numbers default to 0, but recordCount is read a second time below, as required text.
     */
    @Override
    public AppraisePage parseAppraisePage(JSONObject resp) throws OperationFailedException,
            JSONException {
        checkResponse(resp);
        AppraisePage page = new AppraisePage();
        page.setPageNo(resp.optInt("pageNo", 0));
        page.setPageSize(resp.optInt("pageSize", 0));
        page.setPageCount(resp.optInt("pageCount", 0));
        page.setRecordCount(resp.optInt("recordCount", 0));
        // A reply without recordCount therefore throws JSONException even though the int read
        // above tolerates its absence. For example, recordCount 12 sets the record count to 12 and
        // the total to "12".
        page.setTotalCount(resp.getString("recordCount"));

        List<HospitalAppraise> items = new ArrayList<HospitalAppraise>();
        if (!resp.isNull("items")) {
            JSONArray array = resp.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                HospitalAppraise item = new HospitalAppraise();
                item.setDoctorAttitude(json.getInt("doctorAttitude"));
                item.setDiseaseName(json.getString("diseaseName"));
                item.setNickName(json.getString("nickName"));
                item.setDate(json.getString("date"));
                item.setAfterDay(json.getString("afterDay"));
                item.setContent(json.getString("content"));
                // A missing or null appendComment sets hasAppend to false and leaves the append
                // fields unset. Otherwise its afterDay, content and date are required.
                if (json.isNull("appendComment")) {
                    item.setHasAppend(false);
                } else {
                    JSONObject append = json.getJSONObject("appendComment");
                    item.setHasAppend(true);
                    item.setAppendAfterDay(append.getString("afterDay"));
                    item.setAppendContent(append.getString("content"));
                    item.setAppendDate(append.getString("date"));
                }
                items.add(item);
            }
        }
        page.setItems(items);

        return page;
    }

    /**
     * relationStatus defaults to 0 and is boxed into the Integer return value, so the result is
     * never null.
     */
    @Override
    public Integer parseRelationType(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        int status = resp.optInt("relationStatus", 0);
        return status;
    }

    @Override
    public ConsultProfileEntity parseBeforeConsultReply(JSONObject resp) throws OperationFailedException, JSONException {
        // Unlike parseConsultReply, this runs checkResponse first, and "flag" and "message" are
        // required.
        checkResponse(resp);
        ConsultProfileEntity entity = new ConsultProfileEntity();
        // consultReplyId defaults to an empty string here, whereas parseConsultReply defaults it
        // to "0".
        entity.setPhone(resp.optString("consultReplyId", ""));
        entity.setMaritalStatus(resp.optString("replyDateTime", ""));
        entity.setNation(resp.optString("images", ""));
        entity.setOccupation(resp.optString("voiceFile", ""));
        entity.setBirthday(resp.optString("content", ""));
        entity.setName(resp.getString("flag"));
        entity.setIdCard(resp.getString("message"));
        return entity;
    }

    /**
     * doctorPhoto and the four paging numbers are required. Every message field is optional. Each
     * message gets state 1 and audioState 0 regardless of the reply.
     */
    @Override
    public ConsultPageInfo parseExpertConsult(JSONObject resp, String sessionId) throws OperationFailedException, JSONException {
        checkResponse(resp);
        ConsultPageInfo pageInfo = new ConsultPageInfo();

        pageInfo.setTitle(resp.getString("doctorPhoto"));
        pageInfo.setTotalPages(resp.getInt("pageCount"));
        pageInfo.setPageIndex(resp.getInt("pageNo"));
        pageInfo.setItemsPerPage(resp.getInt("recordCount"));
        pageInfo.setItemCount(resp.getInt("pageSize"));

        if (!resp.isNull("items")) {
            JSONArray array = resp.getJSONArray("items");
            ArrayList<OtherConsultHistory> list = new ArrayList<OtherConsultHistory>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                OtherConsultHistory message = new OtherConsultHistory();
                message.set_audio(json.optString("voiceFile", ""));
                message.set_date(json.optString("consultDateTime", ""));
                message.set_image(json.optString("images", ""));
                message.set_text(json.optString("content", ""));
                message.set_patientId(json.optString("patientId", ""));
                message.set_userType(json.optInt("userType", 0));
                message.set_userId(json.optString("doctorId", ""));
                // The message id is read from "consultReplayId" and defaults to 0 when missing.
                message.set_messageId(json.optLong("consultReplayId", 0L));
                message.set_patientMobile(json.optString("patientMobile", ""));
                message.set_age(json.optInt("patientAge", -1));
                message.set_sex(json.optInt("patientSex", -1));
                message.setHistoryText(json.optString("patientName", ""));
                message.set_sessionId(sessionId);
                message.set_state(1);
                message.set_audioState(0);
                list.add(message);
            }
            pageInfo.setMessages(list);
        }

        return pageInfo;
    }

    /**
     * Same rules as parseExpertConsult: the caller's sessionId goes on every message, a null items
     * leaves the messages unset, and a missing age, sex or firstConsult gets its shown default.
     */
    @Override
    public ConsultHistoryPage parseBeforeConsultDetail(JSONObject resp, String sessionId)
            throws OperationFailedException, JSONException {
        checkResponse(resp);

        ConsultHistoryPage pageInfo = new ConsultHistoryPage();
        pageInfo.setLastId(resp.getString("doctorPhoto"));
        pageInfo.setSearchKey(resp.optString("doctorName", ""));
        pageInfo.setPageNo(resp.getInt("pageCount"));
        pageInfo.setTotalPages(resp.getInt("pageNo"));
        pageInfo.setPageSize(resp.getInt("recordCount"));
        pageInfo.setRecordCount(resp.getInt("pageSize"));

        if (!resp.isNull("items")) {
            JSONArray array = resp.getJSONArray("items");
            ArrayList<BeforeConsultHistoryMessage> list = new ArrayList<BeforeConsultHistoryMessage>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                BeforeConsultHistoryMessage message = new BeforeConsultHistoryMessage();
                message.set_audio(json.optString("voiceFile", ""));
                message.set_date(json.optString("consultDateTime", ""));
                // firstConsult defaults to 0. It is read here but not in parseExpertConsult, and
                // it is the main per-message difference between the two readers.
                message.set_firstConsult(json.optInt("firstConsult", 0));
                message.set_image(json.optString("images", ""));
                message.set_text(json.optString("content", ""));
                message.set_patientId(json.optString("patientId", ""));
                message.set_userType(json.optInt("userType", 0));
                message.set_userId(json.optString("doctorId", ""));
                message.set_messageId(json.optLong("consultReplayId", 0L));
                message.set_patientMobile(json.optString("patientMobile", ""));
                message.set_age(json.optInt("patientAge", -1));
                message.set_sex(json.optInt("patientSex", -1));
                message.set_sessionId(sessionId);
                message.set_state(1);
                message.set_audioState(0);
                list.add(message);
            }
            pageInfo.setMessages(list);
        }
        return pageInfo;
    }

    /**
     * Paging numbers are optional, but items is required. Each entry is converted by fromJson on a
     * fresh BeforeConsultHistoryEntity, and that call's return value is stored.
     */
    @Override
    public PagedResult<BeforeConsultHistoryEntity> parseBeforeConsultHistoryPage(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        PagedResult<BeforeConsultHistoryEntity> result = new PagedResult<>();

        // 设置分页信息
        result.setPageNo(resp.optInt("pageNo", 0));
        result.setPageSize(resp.optInt("pageSize", 0));
        result.setPageCount(resp.optInt("pageCount", 0));
        result.setRecordCount(resp.optInt("recordCount", 0));

        // 获取items部分解析数据
        JSONArray jsonArray = resp.getJSONArray("items");
        List<BeforeConsultHistoryEntity> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            list.add(new BeforeConsultHistoryEntity().fromJson(json));
        }

        // 设置数据列表
        result.setItems(list);
        return result;
    }

    /**
     * Returns the ids of a submitted consultation together with the server's flag and message.
     * consultId, consultOrderId and message default to empty strings.
     */
    @Override
    public BeforeConsultHistoryEntity parseBeforeConsultSubmit(JSONObject resp)
            throws OperationFailedException {
        int flag = resp.optInt("flag", 0);
        // Flag 3 bypasses checkOperation entirely, so such a reply is returned even when its code
        // is an error, and no login broadcast is sent. Any other flag goes through the checks, so
        // a returned entity holds flag 0 or 3. For example, flag 1 throws, while flag 3 returns
        // with the server's message.
        if (flag != 3) {
            checkOperation(resp);
        }

        BeforeConsultHistoryEntity ids = new BeforeConsultHistoryEntity();
        ids.setFlag(flag);
        ids.setMessage(resp.optString("message", ""));
        ids.setConsultId(resp.optString("consultId", ""));
        ids.setConsultOrderId(resp.optString("consultOrderId", ""));
        return ids;
    }

    /**
     * Each of the three counts defaults to 0, so a reply carrying none of them yields all zeros.
     */
    @Override
    public OrderCountByStatus parseOrderCounts(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        OrderCountByStatus count = new OrderCountByStatus();
        count.setNotConfirmCount(resp.optInt("notConfirmOrderCount", 0));
        count.setNotPayCount(resp.optInt("notPayOrderCount", 0));
        count.setNotTreatmentCount(resp.optInt("notTreatmentOrderCount", 0));
        return count;
    }

    /**
     * items is required, while deptId and deptName default to empty strings.
     */
    @Override
    public List<Department> parseDefineDepartments(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        JSONArray array = resp.getJSONArray("items");
        List<Department> departments = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject js = array.getJSONObject(i);
            Department dept = new Department();
            dept.setDeptId(js.optString("deptId", ""));
            dept.setDeptName(js.optString("deptName", ""));
            departments.add(dept);
        }
        return departments;
    }

    /**
     * items is required. Every field falls back to an empty string, so a missing key never makes a
     * hospital entry fail.
     */
    @Override
    public ArrayList<AttentionHospitalEntity> parseAttentionHospitals(JSONObject resp)
            throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);

        JSONArray array = resp.getJSONArray("items");
        ArrayList<AttentionHospitalEntity> entities = new ArrayList<AttentionHospitalEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            AttentionHospitalEntity entity = new AttentionHospitalEntity();
            entity.setHospitalId(json.optString("Id", ""));
            entity.setName(json.optString("hospitalId", ""));
            entity.setPhone(json.optString("hospitalLevel", ""));
            entity.setAddress(json.optString("hospitalName", ""));
            entity.setLevel(json.optString("patientNum", ""));
            entity.setPhotoUrl(json.optString("hospitalPhoto", ""));
            entity.setAttention(true); //默认是被关注的
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Returns the text under "Message" with a capital M, or an empty string. Keys are
     * case-sensitive, so this is a different key from the lowercase "message" that checkFlag reads
     * for failures.
     */
    @Override
    public String parseUpdateInfo(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);

        String msgText = resp.optString("Message", "");
        return msgText;
    }

    /**
     * payType is required and must be numeric.
     */
    @Override
    public int parsePayType(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);
        int payType = resp.getInt("payType");
        return payType;
    }

    /**
     * A missing items, or an items that is not an array, gives an empty list. Each entry must be
     * an object; one without payChannel contributes an empty string, because optString returns ""
     * for an absent key.
     */
    @Override
    public ArrayList<String> parsePayChannels(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        JSONArray array;
        ArrayList<String> payChannels = new ArrayList<String>();
        array = resp.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String payChannel = array.getJSONObject(i).optString("payChannel");
                if(payChannel != null) {
                    payChannels.add(payChannel);
                }
            }
        }
        return payChannels;
    }

    /**
     * After both checks, every field except packageValue is required, including code, flag and
     * message, which are stored as text. A success reply that omits flag therefore still throws
     * JSONException.
     */
    @Override
    public WeixinPayParamEntity parseWeixinPayParam(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);
        WeixinPayParamEntity weixinPayParamEntity = new WeixinPayParamEntity();
        weixinPayParamEntity.setCode(resp.getString("code"));
        weixinPayParamEntity.setFlag(resp.getString("flag"));
        weixinPayParamEntity.setMessage(resp.getString("message"));
        weixinPayParamEntity.setPayParam(resp.getString("payParam"));
        weixinPayParamEntity.setAppId(resp.getString("appId"));
        weixinPayParamEntity.setAppKey(resp.getString("appKey"));
        weixinPayParamEntity.setPartnerId(resp.getString("partnerId"));
        weixinPayParamEntity.setPrepayId(resp.getString("prepayId"));
        weixinPayParamEntity.setNonceStr(resp.getString("nonceStr"));
        weixinPayParamEntity.setTimeStamp(resp.getString("timeStamp"));
        // packageValue falls back to the fixed literal shown when the reply omits it.
        weixinPayParamEntity.setPackageValue(resp.optString("packageValue", "Sign=WXPay"));
        return weixinPayParamEntity;
    }

    /**
     * After the status check, ConsultStatusInfo.parse reads its own fields, and its return value
     * is the result.
     */
    @Override
    public ConsultStatusInfo parseConsultStatus(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        return new ConsultStatusInfo().parse(resp);
    }

    /**
     * Returns consultId, or -1 when the success reply lacks a numeric consultId.
     */
    @Override
    public long parseVideoApply(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        return resp.optLong("consultId", -1L);
    }

    /**
     * After the status check, MeetingEntity.parseJson builds the result from the whole reply.
     */
    @Override
    public MeetingEntity parseMeeting(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        return new MeetingEntity().parseJson(resp);
    }

    /**
     * Both checks run. Paging numbers default to 0 and a missing items gives an empty list. Each
     * entry is converted by parseJson on a fresh VideoConsultEntity.
     */
    @Override
    public VideoConsultListEntity parseVideoConsultList(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);

        VideoConsultListEntity entity = new VideoConsultListEntity();

        entity.setPageIndex(resp.optInt("pageNo", 0));
        entity.setPageSize(resp.optInt("pageSize", 0));
        entity.setPageCount(resp.optInt("pageCount", 0));
        entity.setTotalCount(resp.optInt("recordCount", 0));


        JSONArray jsonArray = (resp.optJSONArray("items") == null) ? new JSONArray() : resp.optJSONArray("items");
        ArrayList<VideoConsultEntity> videoConsultEntityList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            videoConsultEntityList.add(new VideoConsultEntity().parseJson(jo));
        }
        entity.setConsults(videoConsultEntityList);
        return entity;
    }

    /**
     * VideoOrderDetailEntity.fromJson builds the result from the whole reply once the status check
     * passes.
     */
    @Override
    public VideoOrderDetailEntity parseVideoOrderDetail(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        return VideoOrderDetailEntity.fromJson(resp);
    }

    /**
     * Tolerates some status failures: the reply is then parsed by ConsultResult.parseJson as if it
     * had succeeded. Any login broadcast from checkResponse has already gone out before the catch
     * runs.
     */
    @Override
    public ConsultResult parseCanApply(JSONObject resp) throws OperationFailedException {
        try {
            checkResponse(resp);
        } catch (OperationFailedException e) {
            // Only an exception whose getCode() is 0 is swallowed; any other value is rethrown
            // unchanged.
            if (e.getCode() != 0) {
                throw e;
            }
        }

        ConsultResult consultResult = new ConsultResult();
        consultResult.parseJson(resp);
        return consultResult;
    }

    /**
     * Here the created entity itself is returned, not the value of updateFromJson.
     */
    @Override
    public DoctorConsultTypeEntity parseDoctorConsultType(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);

        DoctorConsultTypeEntity entity = new DoctorConsultTypeEntity();
        entity.updateFromJson(resp);

        return entity;
    }

    /**
     * Paging numbers use optInt without a default, so they become 0 when missing. A missing items
     * gives an empty list, and each consultation's fields default to empty strings or 0.
     */
    @Override
    public DoctorListResult<ConsultInfo> parseConsultPage(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);

        DoctorListResult<ConsultInfo> result = new DoctorListResult<>();

        result.setPageCount(resp.optInt("pageCount"));
        result.setPageNo(resp.optInt("pageNo"));
        result.setPageSize(resp.optInt("pageSize"));
        result.setRecordCount(resp.optInt("recordCount"));

        List<ConsultInfo> infoEntities = new ArrayList<>();
        JSONArray jo = resp.optJSONArray("items");
        if(jo != null) {
            for(int i = 0; i < jo.length(); i++) {
                JSONObject innerJo = jo.getJSONObject(i);
                ConsultInfo innerEntity = new ConsultInfo();

                innerEntity.setToken(innerJo.optString("patientId"));//患者Id
                innerEntity.setUserId(innerJo.optString("patientName"));//患者名字
                innerEntity.setCount(innerJo.optInt("patientSex"));//患者性别
                innerEntity.setImagePath(innerJo.optString("content"));
                innerEntity.setAudioPath(innerJo.optString("consultDateTime"));//时间：consultDateTime
                innerEntity.setStatus(innerJo.optInt("patientAge"));//患者年龄
                innerEntity.setContent(innerJo.optString("consultId"));//会话ID
                innerEntity.setType(innerJo.optInt("consultObject"));

                infoEntities.add(innerEntity);
            }
        }
        result.setItems(infoEntities);
        return result;
    }

    /**
     * Paging numbers default to 0 and every doctor field is optional.
     */
    @Override
    public DoctorListResult<RecommendDoctor> parseRecommendDoctors(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);

        DoctorListResult<RecommendDoctor> result = new DoctorListResult<>();

        result.setPageCount(resp.optInt("pageCount"));
        result.setPageNo(resp.optInt("pageNo"));
        result.setPageSize(resp.optInt("pageSize"));
        result.setRecordCount(resp.optInt("recordCount"));

        List<RecommendDoctor> recommendDoctors = new ArrayList<>();
        // The list comes from "doctors" rather than "items". A missing key, or one that is not an
        // array, gives an empty list.
        JSONArray infoArray = (resp.optJSONArray("doctors") == null) ? new JSONArray() : resp.optJSONArray("doctors");

        for(int i = 0; i < infoArray.length(); i++) {
            JSONObject infoItem = infoArray.getJSONObject(i);
            RecommendDoctor doctor = new RecommendDoctor();

            doctor.setTitle(infoItem.optString("expertName"));
            doctor.setName(infoItem.optString("expertId"));
            doctor.setPrice(infoItem.optString("hospDeptName"));
            doctor.setPhone(infoItem.optString("hospitalName"));
            doctor.setDepartment(infoItem.optString("hospDeptId"));
            doctor.setIntro(infoItem.optString("hospitailId"));
            doctor.setAvatar(infoItem.optString("doctorPhoto"));
            doctor.setLevel(infoItem.optString("doctorAcademicTitle"));
            doctor.setHospital(infoItem.optString("doctorTechnicalTitle"));

            recommendDoctors.add(doctor);
        }
        result.setItems(recommendDoctors);

        return result;
    }

    /**
     * Besides the doctor page, fills the caller's departmentList as a side effect. Paging numbers
     * and every doctor field are optional, and volunteerRemainCount defaults to 0.
     */
    @Override
    public DoctorListResult<RecommendDoctor> parseSearchRecommendDoctors(JSONObject resp, List<Department> departmentList, boolean isGetDept) throws OperationFailedException, JSONException {
        checkResponse(resp);
        DoctorListResult<RecommendDoctor> result = new DoctorListResult<>();

        result.setPageCount(resp.optInt("pageCount"));
        result.setPageNo(resp.optInt("pageNo"));
        result.setPageSize(resp.optInt("pageSize"));
        result.setRecordCount(resp.optInt("recordCount"));

        List<RecommendDoctor> recommendDoctors = new ArrayList<>();
        JSONArray infoArray = (resp.optJSONArray("items") == null) ? new JSONArray() : resp.optJSONArray("items");

        for(int i = 0; i < infoArray.length(); i++) {
            JSONObject infoItem = infoArray.getJSONObject(i);
            RecommendDoctor doctor = new RecommendDoctor();

            doctor.setTitle(infoItem.optString("doctorName"));
            doctor.setName(infoItem.optString("doctorId"));
            doctor.setPrice(infoItem.optString("departmentName"));
            doctor.setPhone(infoItem.optString("hospitalName"));
            doctor.setDepartment(infoItem.optString("departmentId"));
            doctor.setIntro(infoItem.optString("hospitalId"));
            doctor.setAvatar(infoItem.optString("doctorPhoto"));
            doctor.setGoodAt(infoItem.optString("feature"));
            doctor.setLevel(infoItem.optString("doctorAcademicTitle"));
            doctor.setHospital(infoItem.optString("doctorTechnicalTitle"));
            doctor.setConsultCount(infoItem.optInt("volunteerRemainCount", 0));

            recommendDoctors.add(doctor);
        }

        result.setItems(recommendDoctors);

        // Departments are read only when isGetDept is true and deptList is present and non-null.
        // They are appended, never cleared, so passing the same list twice adds each department
        // twice.
        if(isGetDept && !resp.isNull("deptList")) {
            JSONArray jsonArray = resp.optJSONArray("deptList");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject department = jsonArray.getJSONObject(i);
                Department infoItem = new Department();

                infoItem.setDeptId(department.optString("departmentId"));
                infoItem.setDeptName(department.optString("departmentName"));
                departmentList.add(infoItem);
            }
        }

        return result;
    }

    /**
     * Returns true whenever checkResponse accepts the reply; a rejection shows as an exception,
     * never as false.
     */
    @Override
    public boolean parseVideoSetRead(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        return true;
    }

    /**
     * After checkResponse passes, a numeric flag can only be 0. The result is therefore 0 when the
     * reply carries flag 0 and 1 when it carries no flag.
     */
    @Override
    public int parseConsultLimit(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        return resp.optInt("flag", 1);
    }

    /**
     * items is optional. Each activity keeps its payWay and images text, which default to empty
     * strings.
     */
    @Override
    public List<KeyValueEntity> parsePayActivities(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);

        List<KeyValueEntity> entities = new ArrayList<>();

        if (!resp.isNull("items")) {
            JSONArray jsonArray = resp.getJSONArray("items");

            for (int i = 0; i < jsonArray.length(); i++) {
                KeyValueEntity entity = new KeyValueEntity();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                entity.setPayWay(jsonObject.optString("payWay", ""));
                entity.setImages(jsonObject.optString("images", ""));
                entities.add(entity);
            }
        }

        return entities;
    }

    /**
     * Status-only: returns normally when checkResponse accepts the reply.
     */
    @Override
    public void parseVideoAction(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
    }

    /**
     * Both checks run. Doctor header fields are optional with defaults. The schedule list is
     * filled only when items is present and non-null, so otherwise an empty list is set.
     */
    @Override
    public VideoScheduleEntity parseVideoSchedule(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);

        VideoScheduleEntity entity = new VideoScheduleEntity();

        entity.setDate(resp.optString("doctorId", ""));//医生id
        entity.setTimestamp(resp.optLong("doctorUserId"));
        entity.setDoctorName(resp.optString("doctorName"));
        entity.setHospital(resp.optString("doctorHeadPhoto", ""));
        entity.setDepartment(resp.optString("departmentName", ""));
        entity.setTitle(resp.optString("techicalTitle", ""));
        entity.setRemark(resp.optString("hospitalName", ""));
        entity.setCount(resp.optInt("isOnline", 0));//当前医生是否在线

        ArrayList<VideoScheduleEntity.ScheduleEntity> scheduleEntities = new ArrayList<>();

        if (!resp.isNull("items")) {
            JSONArray jsonArray = resp.getJSONArray("items");

            for (int i = 0; i < jsonArray.length(); i++) {
                // ScheduleEntity is an inner class, so each one is created through entity.new and
                // bound to this schedule. Every slot field falls back to 0 or an empty string.
                VideoScheduleEntity.ScheduleEntity scheduleEntity = entity.new ScheduleEntity();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                scheduleEntity.setIndex(jsonObject.optInt("weekDay", 0));//星期几
                scheduleEntity.setTime(jsonObject.optLong("scheduleId", 0L));//排班Id
                scheduleEntity.setStartTime(jsonObject.optString("scheduleDate", ""));//排班日期
                scheduleEntity.setEndTime(jsonObject.optString("startTime", ""));//开始时间
                scheduleEntity.setNote(jsonObject.optString("endTime", ""));//结束时间
                scheduleEntity.setCapacity(jsonObject.optInt("number"));//总数
                scheduleEntity.setBooked(jsonObject.optInt("remainNumber"));//剩余数
                scheduleEntity.setTotal(jsonObject.optInt("fee"));//排班费用
                scheduleEntity.setRank(jsonObject.optInt("consultTotalTime"));//咨询分钟数
                scheduleEntity.setWeekday(jsonObject.optInt("isOpen"));//是否开放
                scheduleEntity.setSlot(jsonObject.optInt("isRemind"));
                scheduleEntity.setQuota(jsonObject.optInt("originalfee", 0));
                scheduleEntity.setRemaining(jsonObject.optInt("isPay", 0));//是否付费
                scheduleEntity.setLimit(jsonObject.optInt("isActivity", 0));//是否参加活动
                scheduleEntity.setRoom(jsonObject.optString("activityPicUrl", ""));//活动图片url

                scheduleEntities.add(scheduleEntity);
            }
        }

        entity.setSchedules(scheduleEntities);

        return entity;
    }

    @Override
    public void parseOnlineRemind(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
    }

    /**
     * Groups video slots by day. A missing items gives an empty list. Each slot keeps its start
     * time, end time and number.
     */
    @Override
    public List<VideoConsultScheduleListEntity> parseVideoScheduleList(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        List<VideoConsultScheduleListEntity> votingListEntities = new ArrayList<>();
        JSONArray jsonArray = resp.optJSONArray("items");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                VideoConsultScheduleListEntity votingListEntity = new VideoConsultScheduleListEntity();
                List<VideoConsultScheduleEntity> votingEntities = new ArrayList<>();
                votingListEntity.setWeekDay(jo.optInt("weekDay", 0));
                votingListEntity.setDate(jo.optString("scheduleDate",""));
                JSONArray schedules = jo.optJSONArray("schedules");
                if (schedules != null) {
                    for (int j = 0; j < schedules.length(); j++) {
                        JSONObject item = schedules.getJSONObject(j);
                        VideoConsultScheduleEntity votingEntity = new VideoConsultScheduleEntity();
                        votingEntity.setDate(item.optString("startTime", ""));
                        votingEntity.setTime(item.optString("endTime", ""));
                        votingEntity.setRemaining(item.optInt("number", 0));
                        votingEntities.add(votingEntity);
                    }
                }
                votingListEntity.setSchedules(votingEntities);
                // A day whose schedules array is missing or empty is dropped. A reply with three
                // days where the middle one has no slots therefore returns two groups.
                if (votingEntities.size() > 0)
                    votingListEntities.add(votingListEntity);
            }
        }
        return votingListEntities;
    }

    /**
     * count defaults to 0 and is boxed, so the result is never null.
     */
    @Override
    public Integer parseWaitCount(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        return resp.optInt("count", 0);
    }

    /**
     * Status-only, like parseVideoAction.
     */
    @Override
    public void parseSetRead(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
    }

    /**
     * VideoConsultTimeEntity.fromJson builds the result from the whole reply.
     */
    @Override
    public VideoConsultTimeEntity parseOnlineStaff(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        return VideoConsultTimeEntity.fromJson(resp);
    }

    /**
     * The DoctorComment constructor reads the whole reply; this method adds only the status check.
     */
    @Override
    public DoctorComment parseConsultComment(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);

        DoctorComment doctorComment = new DoctorComment(resp);
        return doctorComment;
    }

    /**
     * Unlike parseSendCheckCode, only checkResponse runs, so a flag failure here arrives as
     * OperationFailedException rather than the registration-specific type.
     */
    @Override
    public void parseVerifyCheckCode(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
    }

    /**
     * Both checks run first. A missing items gives an empty list, and each menu field uses
     * optString or optInt without a default, so absent values become an empty string or 0.
     */
    @Override
    public List<BannerEntity> parseRemindMenus(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);

        List<BannerEntity> entities = new ArrayList<>();
        JSONArray items = resp.optJSONArray("items");

        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                BannerEntity banner = new BannerEntity();
                banner.setKey(items.getJSONObject(i).optString("key"));
                banner.setName(items.getJSONObject(i).optString("name"));
                banner.setDesc(items.getJSONObject(i).optString("desc"));
                banner.setIconImage(items.getJSONObject(i).optString("iconImage"));
                banner.setOpen(items.getJSONObject(i).optInt("open"));
                banner.setUrl(items.getJSONObject(i).optString("url"));
                entities.add(banner);
            }
        }

        return entities;
    }

    /**
     * Returns sceneValue, which is required once both checks pass.
     */
    @Override
    public String parseQrCode(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);

        String sceneValue = resp.getString("sceneValue");
        return sceneValue;
    }

    /**
     * A missing or null items gives an empty list. Each banner keeps its picture and link urls,
     * which default to empty strings.
     */
    @Override
    public List<ConsultBanner> parseDoctorBrands(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);

        List<ConsultBanner> consultBanners = new ArrayList<>();

        if (!resp.isNull("items")) {
            JSONArray array = resp.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ConsultBanner consultBanner = new ConsultBanner();
                consultBanner.setImageUrl(jsonObject.optString("picUrl", ""));
                consultBanner.setLinkUrl(jsonObject.optString("linkedUrl", ""));

                consultBanners.add(consultBanner);
            }
        }

        return consultBanners;
    }

    /**
     * Returns consultId as text, or an empty string when the success reply has none.
     */
    @Override
    public String parseTransferConsult(JSONObject resp) throws OperationFailedException {
        checkResponse(resp);
        checkFlag(resp);
        String strConsultId = resp.optString("consultId", "");
        return strConsultId;
    }

    /**
     * Both checks run first. A missing items gives an empty list, and each module's fields use
     * optString or optInt, so absent values become empty strings or 0.
     */
    @Override
    public List<HomeConfigItem> parseFirstPageConfigs(JSONObject resp) throws OperationFailedException, JSONException {
        checkResponse(resp);
        checkFlag(resp);

        List<HomeConfigItem> homeConfigItems = new ArrayList<HomeConfigItem>();

        JSONArray array = (resp.optJSONArray("items") == null) ? new JSONArray() : resp.optJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            HomeConfigItem item = new HomeConfigItem();
            item.setDescription(jsonObject.optString("icon"));
            item.setEnabled(jsonObject.optInt("isNeedLogin"));
            item.setStatus(jsonObject.optInt("isOpen"));
            item.setKey(jsonObject.optString("moduleCode"));
            // sort is only stored; the list keeps the order in which the server sent the modules.
            item.setFlag(jsonObject.optInt("sort"));
            item.setIcon(jsonObject.optString("subtitle"));
            item.setTitle(jsonObject.optString("title"));
            item.setUrl(jsonObject.optString("url"));
            homeConfigItems.add(item);
        }

        return homeConfigItems;
    }
}
