/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * case-history endpoints of BackendServer. A patient's case records (/patientmedical/*:
 * the visit, the chief complaint, the completed record with its exam-report and prescription
 * pictures, and the illness feedback after the visit), the records still waiting for something
 * (/rest/dossier/*), and the pictures uploaded for them (/upload/patientmedical).
 *
 * Tables: "dossiers" (one visit each, for a patient of the user), "illnessFeedbacks" (how the
 * illness went, per record) and "medicalImages" (the uploaded pictures by the id the upload
 * answered, which a form may send in place of the picture's URL). A seed row may give its date as
 * "clinicDay" or "createdDay", days from today, in place of "clinicDate" or "created". A record
 * made for a booked order takes its visit from the booking area's order and doctor.
 *
 * A record's action lists what the user may still do, as the app shows it: 1 fill in the chief
 * complaint (none yet), 2 complete the record (no diagnosis yet), 3 report how the illness goes
 * (from the day of the visit on).
 */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

public class CaseApi {

    /** The largest picture a record takes, in bytes. */
    static final int MAX_PICTURE = 1024 * 1024;

    private final BackendServer server;
    private final Store store;

    public CaseApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    // ---------------------------------------------------------------- records

    /** The day of row under key (a date, or a date and time), or from its offset "clinicDay"/"createdDay". */
    private static LocalDate day(JSONObject row, String key) {
        return row.has(key) ? LocalDate.parse(row.optString(key).substring(0, 10))
                : LocalDate.now().plusDays(row.optInt(key.replace("Date", "") + "Day"));
    }

    private static String clinicDate(JSONObject d) {
        return day(d, "clinicDate").toString();
    }

    private static String action(JSONObject d) {
        List<String> codes = new ArrayList<>();
        if (d.optString("illnessState").isEmpty()) codes.add("1");
        if (d.optString("diagnose").isEmpty()) codes.add("2");
        if (!day(d, "clinicDate").isAfter(LocalDate.now())) codes.add("3");
        return String.join(",", codes);
    }

    /** The user's own patient, or a refusal. */
    private JSONObject patient(Call call, String id) {
        JSONObject p = store.get("patients", id);
        if (p == null || !p.optString("userId").equals(call.user.optString("id"))) throw new Fail(1, 0, "就诊人不存在");
        return p;
    }

    /** The user's own record, or null. */
    private JSONObject find(Call call, String id) {
        JSONObject d = store.get("dossiers", id);
        return d != null && d.optString("userId").equals(call.user.optString("id")) ? d : null;
    }

    private JSONObject dossier(Call call, String id) {
        JSONObject d = find(call, id);
        if (d == null) throw new Fail(1, 0, "病历不存在");
        return d;
    }

    /** The record of one of the user's orders, made from the order on first use; null for none. */
    private JSONObject orderDossier(Call call, String orderNo) throws JSONException {
        JSONObject d = store.find("dossiers", "orderNo", orderNo);
        if (d != null) return find(call, d.optString("id"));
        JSONObject order = store.get("orders", orderNo);
        if (order == null || !order.optString("userId").equals(call.user.optString("id"))) return null;
        JSONObject doctor = store.get("doctors", order.optString("doctorId"));
        JSONObject hospital = store.get("hospitals", doctor.optString("hospitalId"));
        JSONObject dept = store.get("departments", doctor.optString("deptId"));
        String date = clinicDate(order);
        return store.add("dossiers", new JSONObject().put("userId", order.optString("userId"))
                .put("patientId", order.optString("patientId")).put("orderNo", orderNo).put("clinicDate", date)
                .put("clinicApm", "下午".equals(order.optString("apm")) ? 2 : 1).put("clinicName", order.optString("clinicType"))
                .put("hospitalId", hospital.optString("id")).put("hospitalName", hospital.optString("name"))
                .put("hospDeptName", dept.optString("name")).put("doctorId", doctor.optString("id"))
                .put("doctorName", doctor.optString("name")).put("doctorAcademicTitle", doctor.optString("academicTitle"))
                .put("doctorTechnicalTitle", doctor.optString("technicalTitle")).put("created", BackendServer.now()));
    }

    private static String week(String date) {
        return "星期" + "一二三四五六日".charAt(LocalDate.parse(date).getDayOfWeek().getValue() - 1);
    }

    /** A row of a patient's record list. */
    private JSONObject row(JSONObject d) throws JSONException {
        JSONObject p = store.get("patients", d.optString("patientId"));
        String date = clinicDate(d);
        return new JSONObject().put("dossierId", d.optString("id")).put("clinicDate", date).put("clinicWeek", week(date))
                .put("clinicApm", d.optInt("clinicApm")).put("patientId", d.optString("patientId"))
                .put("patientName", p != null ? p.optString("name") : "").put("doctorName", d.optString("doctorName"))
                .put("hospDeptName", d.optString("hospDeptName")).put("hospitalName", d.optString("hospitalName"))
                .put("state", "2".equals(d.optString("illnessState")) ? 1 : 0)
                .put("diseaseName", BackendServer.firstNonEmpty(d.optString("diagnose"), d.optString("diseaseName")))
                .put("action", action(d));
    }

    /** Newest visit first. */
    private List<JSONObject> rows(List<JSONObject> dossiers) throws JSONException {
        dossiers.sort((a, b) -> clinicDate(b).compareTo(clinicDate(a)));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject d : dossiers) items.add(row(d));
        return items;
    }

    JSONObject list(Call call) throws JSONException {
        JSONObject p = patient(call, call.need("patientId"));
        return BackendServer.page(rows(store.where("dossiers", "patientId", p.optString("id"))),
                call.num("pageNo", 1), call.num("pageSize", 20));
    }

    /** The user's records with something left to do. */
    JSONObject remind(Call call) throws JSONException {
        List<JSONObject> waiting = new ArrayList<>();
        for (JSONObject d : store.where("dossiers", "userId", call.user.optString("id"))) {
            if (!action(d).isEmpty()) waiting.add(d);
        }
        return BackendServer.page(rows(waiting), call.num("pageNo", 1), call.num("pageSize", 20));
    }

    /** One record by its id (queryType 0) or its order (1); one that isn't there has empty parts. */
    JSONObject detail(Call call) throws JSONException {
        String value = call.need("queryValue");
        JSONObject d = call.num("queryType", 0) == 1 ? orderDossier(call, value) : find(call, value);
        JSONObject clinic = new JSONObject(), mainSuit = new JSONObject(), perfect = new JSONObject(), feedback = new JSONObject();
        if (d != null) {
            JSONObject p = store.get("patients", d.optString("patientId"));
            String date = clinicDate(d);
            clinic.put("dossierId", d.optString("id")).put("patientId", d.optString("patientId"))
                    .put("patientName", p != null ? p.optString("name") : "").put("clinicDate", date).put("clinicWeek", week(date))
                    .put("clinicApm", d.optInt("clinicApm")).put("clinicName", d.optString("clinicName"))
                    .put("HospitalId", d.optString("hospitalId")).put("hospitalName", d.optString("hospitalName"))
                    .put("hospDeptName", d.optString("hospDeptName")).put("doctorId", d.optString("doctorId"))
                    .put("doctorName", d.optString("doctorName")).put("doctorAcademicTitle", d.optString("doctorAcademicTitle"))
                    .put("doctorTechicalTitle", d.optString("doctorTechnicalTitle")).put("action", action(d));
            for (String key : new String[]{"illnessState", "diseaseName", "symptom", "mainSuitPic"}) mainSuit.put(key, d.optString(key));
            for (String key : new String[]{"diagnose", "enjoin", "reportPic", "recipePic"}) perfect.put(key, d.optString(key));
            List<JSONObject> feedbacks = feedbacks(d);
            if (!feedbacks.isEmpty()) feedback = feedbackJson(d, feedbacks.get(0));
        }
        return BackendServer.ok().put("clinic", clinic).put("mainSuit", mainSuit).put("perfect", perfect).put("feedback", feedback);
    }

    /** A visit the user records for a patient; answers the new record's id. */
    JSONObject addClinic(Call call) throws JSONException {
        JSONObject p = patient(call, call.need("patientId"));
        String date;
        try {
            date = LocalDate.parse(call.need("clinicDate").replaceFirst("^(\\d{4})(\\d{2})(\\d{2})$", "$1-$2-$3")).toString();
        } catch (DateTimeParseException e) {
            throw new Fail(1, 0, "就诊日期不正确");
        }
        JSONObject d = store.add("dossiers", new JSONObject().put("userId", call.user.optString("id"))
                .put("patientId", p.optString("id")).put("clinicDate", date).put("clinicApm", call.num("clinicApm", 1))
                .put("hospitalName", call.need("hospitalName")).put("hospDeptName", call.need("hospDeptName"))
                .put("doctorName", call.need("doctorName")).put("clinicName", call.str("clinicName"))
                .put("created", BackendServer.now()));
        return BackendServer.ok().put("dossierId", d.optString("id"));
    }

    /** The diagnosis, the doctor's advice and the pictures of the exam reports and prescriptions. */
    JSONObject perfect(Call call) throws JSONException {
        JSONObject d = dossier(call, call.need("dossierId"));
        if (!d.optString("patientId").equals(call.str("patientId"))) throw new Fail(1, 0, "病历与就诊人不符");
        d.put("diagnose", call.need("diagnose")).put("enjoin", call.str("enjoin"))
                .put("reportPic", pictures(call.str("reportPic"))).put("recipePic", pictures(call.str("recipePic")));
        return BackendServer.ok();
    }

    /** The chief complaint of a record (mainSuitType 0) or of a booked order (1). */
    JSONObject mainSuit(Call call) throws JSONException {
        String value = call.need("mainSuitValue");
        JSONObject d = call.num("mainSuitType", 0) == 1 ? orderDossier(call, value) : find(call, value);
        if (d == null) throw new Fail(1, 0, "病历不存在");
        d.put("illnessState", call.need("illnessState")).put("diseaseName", call.str("diseaseName")).put("symptom", call.str("symptom"))
                .put("mainSuitPic", pictures(call.str("mainSuitPic")));
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- illness feedback

    /** A record's feedback, newest first. */
    private List<JSONObject> feedbacks(JSONObject d) {
        List<JSONObject> list = store.where("illnessFeedbacks", "dossierId", d.optString("id"));
        Collections.reverse(list);
        return list;
    }

    private JSONObject feedbackJson(JSONObject d, JSONObject f) throws JSONException {
        long afterDay = ChronoUnit.DAYS.between(day(d, "clinicDate"), day(f, "created"));
        return new JSONObject().put("id", f.optString("id")).put("feedbackState", f.optInt("feedbackState"))
                .put("feedbackDesc", f.optString("feedbackDesc")).put("feedbackPic", f.optString("feedbackPic"))
                .put("afterDay", Math.max(afterDay, 0));
    }

    JSONObject addFeedback(Call call) throws JSONException {
        JSONObject d = dossier(call, call.need("dossierId"));
        int state = call.num("feedbackState", 0);
        if (state < 1 || state > 3) throw new Fail(1, 0, "请选择您当前的病情状态");
        store.add("illnessFeedbacks", new JSONObject().put("dossierId", d.optString("id")).put("feedbackState", state)
                .put("feedbackDesc", call.str("feedbackDesc")).put("feedbackPic", pictures(call.str("feedbackPic")))
                .put("doctorId", call.str("doctorId")).put("created", BackendServer.now()));
        return BackendServer.ok();
    }

    JSONObject feedbackList(Call call) throws JSONException {
        JSONObject d = dossier(call, call.need("dossierId"));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject f : feedbacks(d)) items.add(feedbackJson(d, f));
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20));
    }

    // ---------------------------------------------------------------- pictures

    /** Keeps the uploaded pictures, each at most MAX_PICTURE bytes. */
    JSONObject upload(Call call) throws JSONException {
        for (BackendServer.Upload file : call.files) {
            if (file.data.length > MAX_PICTURE) throw new Fail(1, 0, "图片不能大于1M");
        }
        JSONObject reply = server.upload(call);
        for (int i = 0; i < reply.getJSONArray("data").length(); i++) {
            JSONObject data = reply.getJSONArray("data").getJSONObject(i);
            store.add("medicalImages", new JSONObject().put("id", data.getString("uuid"))
                    .put("url", data.getString("filePath")).put("userId", call.user.optString("id")));
        }
        return reply;
    }

    /** The comma-separated pictures a form sends, each uploaded one's id replaced by its URL. */
    private String pictures(String sent) {
        List<String> urls = new ArrayList<>();
        for (String picture : sent.split(",")) {
            JSONObject image = store.get("medicalImages", picture.trim());
            if (!picture.trim().isEmpty()) urls.add(image != null ? image.optString("url") : picture.trim());
        }
        return String.join(",", urls);
    }
}
