/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * handlers of the "me" area behind BackendServer. Patients of the account (/patient/*),
 * the patient mobile's check code (/rest/member/contact/*), favourite and booked doctors
 * (/rest/member/*), doctor and hospital favourites and doctors' follow requests (/favorite/*), and
 * the head image upload. Replies carry the keys JsonResponseParser reads, computed from the store:
 * tables patients, doctorFavorites, hospitalFavorites, doctorApplies, and the orders of the booking
 * area (userId, doctorId) for the doctors a user booked.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

public class MeApi {

    /** An account keeps at most this many patients. */
    static final int MAX_PATIENTS = 6;
    /** Check code type of a patient's mobile (ContactVerifyPhoneActivity sends 11). */
    static final int PATIENT_CODE = 11;

    private final BackendServer server;
    private final Store store;

    public MeApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    // ---------------------------------------------------------------- patients

    private List<JSONObject> patientsOf(JSONObject user) {
        return store.where("patients", "userId", user.optString("id"));
    }

    /** The user's own patient with that id, or a refusal. */
    private JSONObject own(Call call, String table, String id) {
        JSONObject row = store.get(table, id);
        if (row == null || !row.optString("userId").equals(call.user.optString("id"))) {
            throw new Fail(1, 0, "patients".equals(table) ? "就诊人不存在" : "记录不存在");
        }
        return row;
    }

    private static JSONObject patientJson(JSONObject p) throws JSONException {
        String birthday = BackendServer.birthday(p);
        JSONObject json = new JSONObject();
        for (String key : new String[]{"id", "name", "mobile", "cardNo", "provinceId", "provinceName", "cityId",
                "cityName", "areaId", "areaName", "address", "healthCard"}) {
            json.put(key, p.optString(key));
        }
        return json.put("sex", p.optInt("sex", 1)).put("birthday", birthday).put("age", BackendServer.patientAge(p))
                .put("relation", p.optInt("relation")).put("isDefault", p.optInt("isDefault"))
                .put("verified", p.optInt("verified"));
    }

    JSONObject list(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject p : patientsOf(call.user)) items.put(patientJson(p));
        return BackendServer.ok().put("items", items);
    }

    JSONObject get(Call call) throws JSONException {
        return patientJson(own(call, "patients", call.need("id")));
    }

    /** Makes p the only default patient of its account. */
    private void makeDefault(JSONObject p) throws JSONException {
        for (JSONObject other : store.where("patients", "userId", p.optString("userId"))) {
            other.put("isDefault", other == p ? 1 : 0);
        }
    }

    /** Name (Chinese) and ID card of a new or renamed patient; the card gives sex and birthday. */
    private void identity(Call call, JSONObject p) throws JSONException {
        String name = call.need("name");
        if (!name.matches("[\\u4e00-\\u9fa5·]+")) throw new Fail(1, 0, "姓名必须为中文");
        String cardNo = call.need("cardNo").toUpperCase();
        String birth = BackendServer.idCardBirth(cardNo);
        if (birth == null) throw new Fail(1, 0, "身份证号码不正确");
        for (JSONObject other : patientsOf(call.user)) {
            if (other != p && cardNo.equals(other.optString("cardNo"))) throw new Fail(1, 0, "该就诊人已存在");
        }
        p.put("name", name).put("cardNo", cardNo).put("birthday", birth).put("sex", (cardNo.charAt(16) - '0') % 2 == 1 ? 1 : 2);
    }

    /** Mobile, sex (1 male, 2 female) and birthday (yyyyMMdd) as the body sends them. */
    private void details(Call call, JSONObject p) throws JSONException {
        String mobile = call.str("mobile");
        if (!mobile.isEmpty() && !mobile.equals(p.optString("mobile"))) {
            p.put("mobile", BackendServer.mobile(mobile)).put("verified", 0);
        }
        if (call.body.has("sex")) {
            int sex = call.num("sex", 0);
            if (sex != 1 && sex != 2) throw new Fail(1, 0, "性别不正确");
            p.put("sex", sex);
        }
        String birthday = call.str("birthday").replace("-", "");
        if (!birthday.isEmpty()) {
            if (!birthday.matches("\\d{8}") || birthday.compareTo(BackendServer.now().replace("-", "")) > 0) {
                throw new Fail(1, 0, "出生日期不正确");
            }
            p.put("birthday", birthday);
        }
    }

    /** A new patient; the first of an account, or one sent with isDefault 1, becomes the default. */
    JSONObject add(Call call) throws JSONException {
        List<JSONObject> patients = patientsOf(call.user);
        if (patients.size() >= MAX_PATIENTS) throw new Fail(1, 0, "最多只能添加" + MAX_PATIENTS + "位就诊人");
        JSONObject p = new JSONObject().put("userId", call.user.optString("id")).put("verified", 0)
                .put("relation", call.num("relation", 0)).put("isDefault", 0);
        identity(call, p);
        BackendServer.mobile(call.need("mobile"));
        details(call, p);
        for (String key : new String[]{"provinceId", "cityId", "areaId", "address", "healthCard"}) p.put(key, call.str(key));
        for (String[] area : new String[][]{{"provinceId", "provinceName"}, {"cityId", "cityName"}, {"areaId", "areaName"}}) {
            JSONObject a = store.get("areas", p.optString(area[0]));
            p.put(area[1], a != null ? a.optString("name") : "");
        }
        store.add("patients", p);
        if (patients.isEmpty() || call.num("isDefault", 0) == 1) makeDefault(p);
        return BackendServer.ok().put("patientId", p.optString("id"));
    }

    /** Changes mobile, sex, birthday, and name and card when sent; isDefault 1 makes it the default. */
    JSONObject update(Call call) throws JSONException {
        JSONObject p = own(call, "patients", call.need("id"));
        if (call.body.has("name") || call.body.has("cardNo")) {
            if (p.optInt("verified") == 1 && !call.str("cardNo").toUpperCase().equals(p.optString("cardNo"))) {
                throw new Fail(1, 0, "已认证的就诊人不能修改身份信息");
            }
            identity(call, p);
        }
        details(call, p);
        if (call.num("isDefault", 0) == 1) makeDefault(p);
        return BackendServer.ok();
    }

    /** Removes the patient; when it was the default, the earliest one left takes its place. */
    JSONObject delete(Call call) throws JSONException {
        JSONObject p = own(call, "patients", call.need("id"));
        store.remove("patients", p.optString("id"));
        List<JSONObject> left = patientsOf(call.user);
        if (p.optInt("isDefault") == 1 && !left.isEmpty()) makeDefault(left.get(0));
        return BackendServer.ok();
    }

    /** Sends a check code to a patient's mobile. */
    JSONObject patientCheckCode(Call call) {
        server.sendCheckCode(BackendServer.mobile(call.need("mobile")), call.num("type", PATIENT_CODE));
        return BackendServer.ok();
    }

    /** A right code for the mobile verifies the patient (contactId) with that mobile. */
    JSONObject verifyPatient(Call call) throws JSONException {
        JSONObject p = own(call, "patients", call.need("contactId"));
        String mobile = BackendServer.mobile(call.need("mobile"));
        server.matchCheckCode(mobile, PATIENT_CODE, call.need("checkCode"), true);
        p.put("mobile", mobile).put("verified", 1);
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- doctors

    /** A doctor as the app's doctor lists read one. */
    private JSONObject doctorJson(Call call, JSONObject d) throws JSONException {
        JSONObject dept = store.get("departments", d.optString("deptId"));
        JSONObject hospital = store.get("hospitals", d.optString("hospitalId"));
        return new JSONObject().put("doctorId", d.optString("id")).put("doctorName", d.optString("name"))
                .put("doctorTechnicalTitle", d.optString("technicalTitle")).put("doctorAcademicTitle", d.optString("academicTitle"))
                .put("feature", d.optString("feature")).put("doctorPhoto", call.url(d.optString("photo")))
                .put("departmentId", d.optString("deptId")).put("departmentName", dept != null ? dept.optString("name") : "")
                .put("hospitalId", d.optString("hospitalId")).put("hospitalName", hospital != null ? hospital.optString("name") : "")
                .put("patientCount", d.optString("patientCount")).put("doctorHaoyuanStatus", server.bookable(d) ? 1 : 0);
    }

    private List<JSONObject> favoriteDoctors(Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject f : store.where("doctorFavorites", "userId", call.user.optString("id"))) {
            JSONObject d = store.get("doctors", f.optString("doctorId"));
            if (d != null) items.add(doctorJson(call, d));
        }
        return items;
    }

    JSONObject favoriteDoctorList(Call call) throws JSONException {
        return BackendServer.ok().put("items", new JSONArray(favoriteDoctors(call)));
    }

    JSONObject favoriteDoctorPage(Call call) throws JSONException {
        return BackendServer.page(favoriteDoctors(call), call.num("pageNo", 1), call.num("pageSize", 10));
    }

    /** The doctors of the user's orders, each once, latest order first. */
    JSONObject bookedDoctors(Call call) throws JSONException {
        List<JSONObject> orders = store.where("orders", "userId", call.user.optString("id"));
        List<String> seen = new ArrayList<>();
        JSONArray items = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject d = store.get("doctors", orders.get(i).optString("doctorId"));
            if (d != null && !seen.contains(d.optString("id"))) {
                seen.add(d.optString("id"));
                items.put(doctorJson(call, d));
            }
        }
        return BackendServer.ok().put("items", items);
    }

    private JSONObject favoriteOf(String table, String userId, String key, String value) {
        for (JSONObject f : store.where(table, "userId", userId)) {
            if (value.equals(f.optString(key))) return f;
        }
        return null;
    }

    private void followDoctor(String userId, String doctorId) throws JSONException {
        if (store.get("doctors", doctorId) == null) throw new Fail(1, 0, "医生不存在");
        if (favoriteOf("doctorFavorites", userId, "doctorId", doctorId) == null) {
            store.add("doctorFavorites", new JSONObject().put("userId", userId).put("doctorId", doctorId)
                    .put("created", BackendServer.now()));
        }
    }

    JSONObject addDoctors(Call call) throws JSONException {
        JSONArray ids = call.body.optJSONArray("doctorIds");
        if (ids == null || ids.length() == 0) throw new Fail(1, 0, "缺少参数：doctorIds");
        for (int i = 0; i < ids.length(); i++) followDoctor(call.user.optString("id"), ids.getString(i));
        return BackendServer.ok();
    }

    JSONObject cancelDoctor(Call call) {
        JSONObject f = favoriteOf("doctorFavorites", call.user.optString("id"), "doctorId", call.need("doctorId"));
        if (f == null) throw new Fail(1, 0, "您没有收藏该医生");
        store.remove("doctorFavorites", f.optString("id"));
        return BackendServer.ok();
    }

    /** A patient's application to a doctor; it waits for the doctor and is not among the requests to the patient. */
    JSONObject apply(Call call) throws JSONException {
        JSONObject doctor = store.get("doctors", call.need("doctorUserId"));
        if (doctor == null) throw new Fail(1, 0, "医生不存在");
        own(call, "patients", call.need("patientId"));
        store.add("doctorApplies", new JSONObject().put("userId", call.user.optString("id")).put("doctorId", doctor.optString("id"))
                .put("patientId", call.str("patientId")).put("source", "1").put("applyStatus", 0)
                .put("clinicDate", call.str("clinicDate")).put("disease", call.str("disease"))
                .put("imagePath", call.str("imagePath")).put("applyDate", BackendServer.now()));
        return BackendServer.ok();
    }

    /** Doctors' requests to the user, latest first. */
    JSONObject applyList(Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : store.where("doctorApplies", "userId", call.user.optString("id"))) {
            JSONObject d = store.get("doctors", a.optString("doctorId"));
            JSONObject p = store.get("patients", a.optString("patientId"));
            if ("1".equals(a.optString("source")) || d == null) continue;
            items.add(0, new JSONObject().put("applyId", a.optString("id")).put("applyStatus", a.optInt("applyStatus"))
                    .put("doctorHeadPhoto", call.url(d.optString("photo"))).put("doctorName", d.optString("name"))
                    .put("doctorUserId", d.optString("id")).put("expertId", d.optString("id"))
                    .put("patientId", a.optString("patientId")).put("patientName", p != null ? p.optString("name") : "")
                    .put("patientNickName", call.user.optString("name")).put("patientUserId", call.user.optString("id"))
                    .put("applyDate", a.optString("applyDate")));
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20));
    }

    /** Accepts (1, the doctor is then followed, and asked in follow-up consults: followDoctors) or ignores (2) a pending request. */
    JSONObject answerApply(Call call) throws JSONException {
        JSONObject a = own(call, "doctorApplies", call.need("applyId"));
        int status = call.num("applyStatus", 0);
        if (status != 1 && status != 2) throw new Fail(1, 0, "状态不正确");
        if (a.optInt("applyStatus") != 0) throw new Fail(1, 0, "该申请已处理");
        a.put("applyStatus", status);
        if (status == 1) followDoctor(a.optString("userId"), a.optString("doctorId"));
        if (status == 1 && store.where("followDoctors", "userId", a.optString("userId")).stream()
                .noneMatch(f -> f.optString("doctorId").equals(a.optString("doctorId")))) {
            store.add("followDoctors", new JSONObject().put("userId", a.optString("userId")).put("doctorId", a.optString("doctorId"))
                    .put("patientId", a.optString("patientId")).put("asks", 3));
        }
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- hospitals

    JSONObject hospitals(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject f : store.where("hospitalFavorites", "userId", call.user.optString("id"))) {
            JSONObject h = store.get("hospitals", f.optString("hospitalId"));
            if (h == null) continue;
            items.put(new JSONObject().put("id", f.optString("id")).put("hospitalId", h.optString("id"))
                    .put("hospitalName", h.optString("name")).put("hospitalLevel", h.optString("level"))
                    .put("hospitalPatientNum", h.optString("patientCount")).put("hospitalPhoto", call.url(h.optString("photo"))));
        }
        return BackendServer.ok().put("items", items);
    }

    JSONObject addHospitals(Call call) throws JSONException {
        JSONArray ids = call.body.optJSONArray("hospitalIds");
        if (ids == null || ids.length() == 0) throw new Fail(1, 0, "请选择医院");
        String userId = call.user.optString("id");
        for (int i = 0; i < ids.length(); i++) {
            if (store.get("hospitals", ids.getString(i)) == null) throw new Fail(1, 0, "医院不存在");
            if (favoriteOf("hospitalFavorites", userId, "hospitalId", ids.getString(i)) == null) {
                store.add("hospitalFavorites", new JSONObject().put("userId", userId).put("hospitalId", ids.getString(i))
                        .put("created", BackendServer.now()));
            }
        }
        return BackendServer.ok();
    }

    /** The favourite's id for a hospital, "" when the user does not follow it. */
    JSONObject hospitalDetail(Call call) throws JSONException {
        JSONObject f = favoriteOf("hospitalFavorites", call.user.optString("id"), "hospitalId", call.need("hospitalId"));
        return BackendServer.ok().put("id", f != null ? f.optString("id") : "");
    }

    /** hospitalId names the hospital or the favourite's own id (both callers send it there). */
    JSONObject cancelHospital(Call call) {
        String id = call.need("hospitalId");
        String userId = call.user.optString("id");
        JSONObject f = favoriteOf("hospitalFavorites", userId, "id", id);
        if (f == null) f = favoriteOf("hospitalFavorites", userId, "hospitalId", id);
        if (f == null) throw new Fail(1, 0, "您没有关注该医院");
        store.remove("hospitalFavorites", f.optString("id"));
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- head image

    /** Keeps the uploaded picture and makes it the user's head image. */
    JSONObject headImage(Call call) throws JSONException {
        JSONObject reply = server.upload(call);
        call.user.put("headImage", reply.getJSONArray("data").getJSONObject(0).getString("filePath"));
        return reply;
    }
}
