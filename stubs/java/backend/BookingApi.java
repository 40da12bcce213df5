/*
 * Stands in for the app's backend (which can't be had) for the booking chain: a hospital's
 * departments, doctors and their shifts, the order form and its rules, the order SMS and image
 * codes, orders and their states, pay channels, pay parameters and pay results, visit comments and
 * the booking adverts; the doctors who answer consults (consult 2: the CONS tables consultDoctors and
 * consultDepts). Handlers compute their replies from BackendServer's store: the tables
 * hospitals, departments, doctors (with their shifts), users and patients, and the BOOK tables of
 * seed.json (orderConfigs, payConfigs, adverts, orders; orderComments and payments are made here).
 *
 * A shift's orderNum is its quota: a booking takes one (status 3, full, at 0) and a cancel or an
 * unpaid order past its pay deadline gives it back. An order is unpaid (online pay, 15 minutes to
 * pay), booked, visited (its clinic day has passed), commented, missed, cancelled or expired.
 * Video (type 3) and expert consult (type 2) fees pay through rows their own handlers add to the
 * table payments: id "type:orderNo", userId, fee in fen, paid (the consult's isPay goes to 1 with it).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingApi {

    /** Check-code type of the order SMS (1-3 are the account's). */
    static final int ORDER_CODE = 9;
    private static final long PAY_MILLIS = 15 * 60 * 1000L;
    private static final String[][] STATES = {{"unpaid", "待支付", "1"}, {"booked", "待就医", "2"},
            {"visited", "待反馈", "3"}, {"commented", "已评价", "4"}, {"missed", "未就诊", "4"},
            {"cancelled", "已取消", "10"}, {"expired", "已过期", "10"}};

    private final BackendServer server;
    private final Store store;

    public BookingApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    // ---------------------------------------------------------------- hospital, doctors, shifts

    /** A hospital's departments in groups, in seed order. */
    JSONObject departments(BackendServer.Call call) throws JSONException {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject d : store.where("departments", "hospitalId", call.need("hospitalId"))) {
            String group = d.optString("group", d.optString("name"));
            if (!groups.containsKey(group)) groups.put(group, new JSONArray());
            groups.get(group).put(new JSONObject().put("deptId", d.optString("id")).put("deptName", d.optString("name")));
        }
        JSONArray depts = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            depts.put(new JSONObject().put("name", group.getKey()).put("childs", group.getValue()));
        }
        return BackendServer.ok().put("depts", depts);
    }

    /** Doctors by department, hospital and keyword q; doctorHaoyuanStatus 1 when a shift is free. */
    JSONObject doctors(BackendServer.Call call) throws JSONException {
        if (call.num("consult", 0) == 2) return consultDoctors(call);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject d : store.all("doctors")) {
            if (!call.str("department").isEmpty() && !call.str("department").equals(d.optString("deptId"))) continue;
            if (!call.str("hospital").isEmpty() && !call.str("hospital").equals(d.optString("hospitalId"))) continue;
            if (server.doctorMatches(d, call.str("q"))) items.add(doctorBrief(call, d));
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 10));
    }

    /**
     * Doctors who answer consults (consult 2) in an area: volunteerDoctor 1 keeps those giving free
     * consults today, standardDepartment one consult department (by its id); deptList names the
     * consult departments that have such doctors.
     */
    private JSONObject consultDoctors(BackendServer.Call call) throws JSONException {
        boolean volunteer = call.num("volunteerDoctor", -1) == 1;
        JSONObject standard = store.get("consultDepts", call.str("standardDepartment"));
        List<JSONObject> items = new ArrayList<>();
        JSONArray deptList = new JSONArray();
        List<String> groups = new ArrayList<>();
        for (JSONObject setting : store.all("consultDoctors")) {
            JSONObject d = store.get("doctors", setting.optString("id"));
            JSONObject hospital = d != null ? store.get("hospitals", d.optString("hospitalId")) : null;
            JSONObject dept = d != null ? store.get("departments", d.optString("deptId")) : null;
            if (hospital == null || dept == null || !server.inArea(hospital.optString("areaId"), call.str("area"))) continue;
            if (volunteer ? setting.optInt("volunteerRemain") <= 0 : setting.optInt("fee") <= 0) continue;
            String group = dept.optString("group");
            if (!groups.contains(group)) groups.add(group);
            if (standard != null && !standard.optString("name").equals(group)) continue;
            items.add(new JSONObject().put("doctorId", d.optString("id")).put("doctorName", d.optString("name"))
                    .put("departmentId", dept.optString("id")).put("departmentName", dept.optString("name"))
                    .put("hospitalId", hospital.optString("id")).put("hospitalName", hospital.optString("name"))
                    .put("doctorPhoto", call.url(d.optString("photo"))).put("feature", d.optString("feature"))
                    .put("doctorTechnicalTitle", d.optString("technicalTitle")).put("doctorAcademicTitle", d.optString("academicTitle"))
                    .put("volunteerRemainCount", setting.optInt("volunteerRemain")));
        }
        for (JSONObject c : store.all("consultDepts")) {
            if (groups.contains(c.optString("name"))) {
                deptList.put(new JSONObject().put("departmentId", c.optString("id")).put("departmentName", c.optString("name")));
            }
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20)).put("deptList", deptList);
    }

    private JSONObject doctorBrief(BackendServer.Call call, JSONObject d) throws JSONException {
        JSONObject hospital = store.get("hospitals", d.optString("hospitalId"));
        JSONObject dept = store.get("departments", d.optString("deptId"));
        return new JSONObject().put("doctorId", d.optString("id")).put("doctorName", d.optString("name"))
                .put("doctorTechnicalTitle", d.optString("technicalTitle"))
                .put("doctorAcademicTitle", d.optString("academicTitle")).put("feature", d.optString("feature"))
                .put("doctorPhoto", call.url(d.optString("photo"))).put("departmentId", d.optString("deptId"))
                .put("departmentName", dept != null ? dept.optString("name") : "")
                .put("hospitalId", d.optString("hospitalId"))
                .put("hospitalName", hospital != null ? hospital.optString("name") : "")
                .put("patientCount", d.optString("patientCount", "0"))
                .put("doctorHaoyuanStatus", server.bookable(d) ? 1 : 0);
    }

    /**
     * One doctor: the keys of the doctor page (its comments, publications and follow state from
     * DoctorApi), the doctor detail, the booking rules (hospital, department, doctor) and the
     * hospital departments the doctor sees patients in.
     */
    JSONObject doctorDetail(BackendServer.Call call) throws JSONException {
        JSONObject d = store.get("doctors", call.need("doctorId"));
        if (d == null) throw new BackendServer.Fail(1, 0, "医生不存在");
        JSONObject reply = doctorBrief(call, d);
        JSONObject config = orderConfig(d.optString("hospitalId"), d.optString("deptId"));
        String next = "";
        for (JSONObject shift : shifts(d)) {
            if (next.isEmpty() && shiftFree(shift)) next = dateOf(shift.optInt("day")) + " " + shift.optString("apm");
        }
        JSONObject hospDept = new JSONObject().put("hospitalId", reply.optString("hospitalId"))
                .put("hospitalName", reply.optString("hospitalName"))
                .put("departmentId", reply.optString("departmentId"))
                .put("departmentName", reply.optString("departmentName"));
        reply.put("doctorUserId", d.optString("userId")).put("introduction", d.optString("introduction"))
                .put("patientNum", d.optInt("patientCount")).put("reserveOpentime", config.optString("reserveOpenTime"))
                .put("latestClinicShift", next).put("appUserFlag", d.optString("userId").isEmpty() ? 0 : 1)
                .put("remark", d.optString("remark")).put("hospDeptList", new JSONArray().put(hospDept))
                .put("hospitalRule", orderConfig(d.optString("hospitalId"), "").optString("rule"))
                .put("departmentRule", ruleOf(d.optString("deptId")))
                .put("doctorRule", d.optString("rule"));
        return new DoctorApi(server).doctorPage(call, d, reply);
    }

    private String ruleOf(String id) {
        JSONObject row = store.get("orderConfigs", id);
        return row != null ? row.optString("rule") : "";
    }

    /** A doctor's shifts, in a department when hospDeptId is given; status 0 once past. */
    JSONObject shiftList(BackendServer.Call call) throws JSONException {
        JSONObject d = store.get("doctors", call.need("doctorId"));
        if (d == null) throw new BackendServer.Fail(1, 0, "医生不存在");
        String deptId = call.str("hospDeptId");
        JSONArray items = new JSONArray();
        if (deptId.isEmpty() || deptId.equals(d.optString("deptId"))) {
            JSONObject dept = store.get("departments", d.optString("deptId"));
            for (JSONObject s : shifts(d)) {
                items.put(new JSONObject().put("shiftCaseId", s.optString("id")).put("apm", s.optString("apm"))
                        .put("date", dateOf(s.optInt("day"))).put("price", s.optInt("price") * 100)
                        .put("clinicType", s.optString("clinicType")).put("hospDeptId", d.optString("deptId"))
                        .put("hospDeptName", dept != null ? dept.optString("name") : "")
                        .put("orderNum", s.optInt("orderNum")).put("status", s.optInt("day") < 0 ? 0 : s.optInt("status")));
            }
        }
        return BackendServer.ok().put("items", items).put("hintPlatformDesc", 0).put("platformDesc", "");
    }

    private static List<JSONObject> shifts(JSONObject doctor) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray shifts = doctor.optJSONArray("shifts");
        for (int i = 0; shifts != null && i < shifts.length(); i++) list.add(shifts.optJSONObject(i));
        return list;
    }

    private static boolean shiftFree(JSONObject shift) {
        return shift.optInt("status") == 4 && shift.optInt("day") >= 0 && shift.optInt("orderNum") > 0;
    }

    static String dateOf(int day) {
        return LocalDate.now().plusDays(day).toString();
    }

    /** [doctor, shift] of a shift id, or a refusal. */
    private JSONObject[] shift(String shiftId) {
        for (JSONObject d : store.all("doctors")) {
            for (JSONObject s : shifts(d)) {
                if (shiftId.equals(s.optString("id"))) return new JSONObject[]{d, s};
            }
        }
        throw new BackendServer.Fail(1, 0, "排班不存在");
    }

    /** A shift's quota goes down by one (full at 0) or back up by one. */
    private static void takeQuota(JSONObject shift, int places) throws JSONException {
        shift.put("orderNum", shift.optInt("orderNum") - places);
        if (shift.optInt("status") >= 3) shift.put("status", shift.optInt("orderNum") > 0 ? 4 : 3);
    }

    // ---------------------------------------------------------------- order form

    /** The order settings of a department over those of its hospital over the defaults. */
    private JSONObject orderConfig(String hospitalId, String deptId) throws JSONException {
        JSONObject config = new JSONObject();
        for (String id : new String[]{"default", hospitalId, deptId}) {
            JSONObject row = store.get("orderConfigs", id);
            for (Iterator<String> keys = row != null ? row.keys() : Collections.<String>emptyIterator(); keys.hasNext(); ) {
                String key = keys.next();
                config.put(key, row.get(key));
            }
        }
        return config;
    }

    private JSONObject payConfig(String hospitalId) {
        JSONObject row = store.get("payConfigs", hospitalId);
        return row != null ? row : store.get("payConfigs", "default");
    }

    private static void needRealName(JSONObject user) {
        if (user.optString("name").isEmpty() || BackendServer.idCardBirth(user.optString("identityCard")) == null) {
            throw new BackendServer.Fail(0, 1, "请先完善个人信息（真实姓名和身份证号）");
        }
    }

    private JSONObject patientOf(JSONObject user, String patientId) {
        JSONObject patient = store.get("patients", patientId);
        if (patient == null || !user.optString("id").equals(patient.optString("userId"))) {
            throw new BackendServer.Fail(1, 0, "就诊人不存在");
        }
        return patient;
    }

    /** The booking form of a shift: fee, patient limits, time sections and visit types. */
    JSONObject orderForm(BackendServer.Call call) throws JSONException {
        needRealName(call.user);
        JSONObject[] found = shift(call.need("shiftCaseId"));
        JSONObject d = found[0], s = found[1];
        if (!shiftFree(s)) throw new BackendServer.Fail(1, 0, "该排班已约满或停诊，不可预约");
        if (!call.str("patientId").isEmpty()) patientOf(call.user, call.str("patientId"));
        JSONObject config = orderConfig(d.optString("hospitalId"), d.optString("deptId"));
        JSONObject brief = doctorBrief(call, d);
        JSONArray sections = new JSONArray();
        JSONArray times = config.optJSONObject("timeSections").optJSONArray(s.optString("apm"));
        for (int i = 0; times != null && i < times.length(); i++) {
            sections.put(new JSONObject().put("timeId", times.getJSONArray(i).getString(0)).put("avaliable", 1)
                    .put("timeSection", times.getJSONArray(i).getString(1)));
        }
        JSONArray configs = new JSONArray();
        JSONArray visitTypes = config.getJSONArray("visitTypes");
        for (int i = 0; i < visitTypes.length(); i++) {
            JSONObject type = visitTypes.getJSONObject(i);
            JSONArray entries = new JSONArray();
            JSONArray required = type.getJSONArray("requireEntrys");
            for (int j = 0; j < required.length(); j++) {
                JSONObject e = required.getJSONObject(j);
                entries.put(new JSONObject().put("name", e.getString("name")).put("memo", e.getString("memo"))
                        .put("type", e.getInt("type")).put("require", e.getBoolean("require"))
                        .put("validator", e.optString("validator"))
                        .put("nameValues", e.has("nameValues") ? e.getJSONArray("nameValues") : new JSONArray()));
            }
            configs.put(new JSONObject().put("visitTypeId", type.getString("visitTypeId"))
                    .put("visitTypeName", type.getString("visitTypeName")).put("selected", i == 0)
                    .put("requireEntrys", entries));
        }
        return BackendServer.ok().put("hospDeptId", d.optString("deptId")).put("deptName", brief.getString("departmentName"))
                .put("clinicFee", s.optInt("price") * 100).put("clinicTypeId", s.optString("clinicType"))
                .put("clinicType", s.optString("clinicType")).put("hospitalName", brief.getString("hospitalName"))
                .put("expertId", d.optString("id")).put("expertName", d.optString("name"))
                .put("ageLowerLimit", config.optInt("ageLowerLimit")).put("ageTopLimit", config.optInt("ageTopLimit"))
                .put("sexLimit", config.optInt("sexLimit")).put("visitDate", dateOf(s.optInt("day")))
                .put("visitTime", s.optString("apm")).put("hasEscort", config.optBoolean("hasEscort"))
                .put("timeSections", sections).put("requiredConfigs", configs);
    }

    /** How the hospital takes the fee: 0 at the hospital, 1 online, 2 either. */
    JSONObject payType(BackendServer.Call call) throws JSONException {
        return BackendServer.ok().put("payType", payConfig(call.need("hospitalId")).optInt("payType"));
    }

    /** Sends the order check code to the patient's mobile, for a shift that can still be booked. */
    JSONObject orderCheckCode(BackendServer.Call call) throws JSONException {
        JSONObject patient = store.get("patients", call.need("patientId"));
        String[] extend = call.need("extend").split("_");
        if (patient == null) throw new BackendServer.Fail(1, 0, "就诊人不存在");
        if (extend.length < 2 || !shiftFree(shift(extend[1])[1])) throw new BackendServer.Fail(1, 0, "该排班已约满或停诊，不可预约");
        server.sendCheckCode(BackendServer.mobile(patient.optString("mobile")), ORDER_CODE);
        return BackendServer.ok();
    }

    /** GET ?token=&extend=doctorId_shiftId: a PNG of a new random 4-digit code (seven-segment digits). */
    void imageCode(HttpExchange exchange) throws IOException {
        String code = String.format("%04d", server.random.nextInt(10000));
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
        BufferedImage image = new BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 32);
        g.setColor(new Color(0x30, 0x7F, 0xE2));
        for (int i = 0; i < 4; i++) {
            for (int bar = 0; bar < 7; bar++) {
                if ((segments[code.charAt(i) - '0'] >> bar & 1) == 1) {
                    g.fillRect(8 + i * 18 + bars[bar][0], 5 + bars[bar][1], bars[bar][2], bars[bar][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(png.toByteArray());
        }
    }

    // ---------------------------------------------------------------- orders

    /** Books a shift for a patient of the user, with the check code sent to the patient's mobile. */
    JSONObject submitOrder(BackendServer.Call call) throws JSONException {
        needRealName(call.user);
        JSONObject patient = patientOf(call.user, call.need("patientId"));
        JSONObject[] found = shift(call.need("shiftCaseId"));
        JSONObject d = found[0], s = found[1];
        if (!call.str("expertId").isEmpty() && !call.str("expertId").equals(d.optString("id"))) {
            throw new BackendServer.Fail(1, 0, "排班与医生不符");
        }
        if (!shiftFree(s)) throw new BackendServer.Fail(1, 0, "该排班已约满或停诊，不可预约");
        JSONObject config = orderConfig(d.optString("hospitalId"), d.optString("deptId"));
        String birth = BackendServer.idCardBirth(patient.optString("cardNo"));
        String age = BackendServer.age(birth);
        int sexLimit = config.optInt("sexLimit", 3);
        if (sexLimit != 3 && patient.optInt("sex") % 2 != sexLimit % 2) throw new BackendServer.Fail(1, 0, "就诊人性别不合要求");
        if (birth == null || Integer.parseInt(age) < config.optInt("ageLowerLimit")
                || Integer.parseInt(age) > config.optInt("ageTopLimit", 150)) {
            throw new BackendServer.Fail(1, 0, "就诊人年龄不合要求");
        }
        String visitTypeName = visitType(config, call);
        server.matchCheckCode(patient.optString("mobile"), ORDER_CODE, call.need("checkCode"), true);
        boolean online = call.num("payType", 0) == 1 && s.optInt("price") > 0;
        String orderNo = "GH" + LocalDate.now().toString().replace("-", "") + String.format("%04d", store.all("orders").size() + 1);
        String timeSection = call.str("timeSection");
        JSONObject order = new JSONObject().put("id", orderNo).put("userId", call.user.optString("id"))
                .put("patientId", patient.optString("id")).put("doctorId", d.optString("id"))
                .put("shiftId", s.optString("id")).put("clinicDate", dateOf(s.optInt("day")))
                .put("apm", s.optString("apm")).put("timeSection", timeSection).put("clinicType", s.optString("clinicType"))
                .put("clinicFee", s.optInt("price") * 100).put("visitType", visitTypeName).put("payType", online ? 1 : 0)
                .put("payState", 0).put("state", online ? "unpaid" : "booked").put("created", BackendServer.now())
                .put("payDeadline", System.currentTimeMillis() + PAY_MILLIS).put("resendSMS", 3)
                .put("agentName", call.str("escortName")).put("agentCardNo", call.str("escortCert"))
                .put("agentMobile", call.str("escortMobile")).put("requiredDatas", call.body.optJSONArray("requiredDatas"));
        store.add("orders", order);
        takeQuota(s, 1);
        JSONObject detail = orderDetail(call, order);
        return BackendServer.ok().put("orderNo", orderNo).put("clinicAddress", detail.getString("clinicAddress"))
                .put("fetchAddress", detail.getString("fetchAddress")).put("needPay", online)
                .put("orderDate", order.getString("created"))
                .put("orderMsg", online ? "预约成功，请在15分钟内完成支付" : "预约成功，请按时就诊")
                .put("clinicDate", order.getString("clinicDate"))
                .put("clinicTime", (s.optString("apm") + " " + timeSection).trim());
    }

    /** The name of the visit type sent; a required entry left empty or not matching refuses. */
    private static String visitType(JSONObject config, BackendServer.Call call) throws JSONException {
        Map<String, String> values = new HashMap<>();
        JSONArray sent = call.body.optJSONArray("requiredDatas");
        for (int i = 0; sent != null && i < sent.length(); i++) {
            values.put(sent.getJSONObject(i).optString("name"), sent.getJSONObject(i).optString("value").trim());
        }
        JSONArray visitTypes = config.getJSONArray("visitTypes");
        for (int i = 0; i < visitTypes.length(); i++) {
            JSONObject type = visitTypes.getJSONObject(i);
            if (!type.getString("visitTypeId").equals(call.str("visitType")) && !(i == 0 && call.str("visitType").isEmpty())) continue;
            JSONArray required = type.getJSONArray("requireEntrys");
            for (int j = 0; j < required.length(); j++) {
                JSONObject e = required.getJSONObject(j);
                String value = values.containsKey(e.getString("name")) ? values.get(e.getString("name")) : "";
                if (e.getBoolean("require") && value.isEmpty()) throw new BackendServer.Fail(1, 0, e.getString("memo") + "不可以为空");
                if (!value.isEmpty() && !value.matches(e.optString("validator", ".*"))) {
                    throw new BackendServer.Fail(1, 0, e.getString("memo") + "格式错误");
                }
            }
            return type.getString("visitTypeName");
        }
        throw new BackendServer.Fail(1, 0, "就诊类型不正确");
    }

    /** Brings an order's state up to now: an unpaid one past its deadline expires, a booked one is visited after its day. */
    private JSONObject refresh(JSONObject order) throws JSONException {
        String state = order.optString("state");
        if ("unpaid".equals(state) && System.currentTimeMillis() > order.optLong("payDeadline")) {
            order.put("state", "expired");
            giveBack(order);
        } else if ("booked".equals(state) && LocalDate.parse(clinicDate(order)).isBefore(LocalDate.now())) {
            order.put("state", "visited");
        }
        return order;
    }

    private void giveBack(JSONObject order) throws JSONException {
        if (!order.optString("shiftId").isEmpty()) takeQuota(shift(order.optString("shiftId"))[1], -1);
    }

    private static String clinicDate(JSONObject order) {
        return order.has("clinicDate") ? order.optString("clinicDate") : dateOf(order.optInt("clinicDay"));
    }

    private static String[] stateOf(JSONObject order) {
        for (String[] state : STATES) {
            if (state[0].equals(order.optString("state"))) return state;
        }
        return STATES[0];
    }

    private JSONObject userOrder(BackendServer.Call call, String orderNo) throws JSONException {
        JSONObject order = store.get("orders", orderNo);
        if (order == null || !call.user.optString("id").equals(order.optString("userId"))) {
            throw new BackendServer.Fail(1, 0, "订单不存在");
        }
        return refresh(order);
    }

    /** The keys both the order list and the order detail carry. */
    private JSONObject orderDetail(BackendServer.Call call, JSONObject order) throws JSONException {
        JSONObject d = store.get("doctors", order.optString("doctorId"));
        JSONObject hospital = store.get("hospitals", d.optString("hospitalId"));
        JSONObject dept = store.get("departments", d.optString("deptId"));
        JSONObject patient = store.get("patients", order.optString("patientId"));
        String[] state = stateOf(order);
        long left = order.optLong("payDeadline") - System.currentTimeMillis();
        return new JSONObject().put("orderNo", order.optString("id")).put("createdTime", order.optString("created"))
                .put("hospitalId", hospital.optString("id")).put("hospitalName", hospital.optString("name"))
                .put("hospitalAddress", hospital.optString("address")).put("expertId", d.optString("id"))
                .put("expertName", d.optString("name")).put("expertPhoto", call.url(d.optString("photo")))
                .put("expertAcademicTitle", d.optString("academicTitle"))
                .put("expertTechicalTitle", d.optString("technicalTitle")).put("hospDeptId", dept.optString("id"))
                .put("hospDeptName", dept.optString("name")).put("orderStatus", state[1])
                .put("action", Integer.parseInt(state[2])).put("clinicType", order.optString("clinicType"))
                .put("clinicFee", order.optInt("clinicFee")).put("clinicDate", clinicDate(order))
                .put("clinicTime", (order.optString("apm") + " " + order.optString("timeSection")).trim())
                .put("clinicAddress", hospital.optString("address") + " " + dept.optString("name") + "诊区")
                .put("fetchAddress", hospital.optString("address") + " 门诊大厅自助取号机")
                .put("mobile", patient.optString("mobile")).put("cardNo", patient.optString("cardNo"))
                .put("name", patient.optString("name")).put("visitType", order.optString("visitType"))
                .put("agentName", order.optString("agentName")).put("agentCardNO", order.optString("agentCardNo"))
                .put("agentMobile", order.optString("agentMobile")).put("hospOrderNo", "").put("clinicNo", "")
                .put("expire", "unpaid".equals(state[0]) ? (int) Math.max(0, left / 60000) : 0)
                .put("payState", order.optInt("payState")).put("resendSMS", order.optInt("resendSMS"));
    }

    /** The user's orders, latest first; status 1 unpaid, 2 booked, 3 visited, other all. */
    JSONObject orderList(BackendServer.Call call) throws JSONException {
        int status = call.num("status", 0);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject order : store.where("orders", "userId", call.user.optString("id"))) {
            JSONObject detail = orderDetail(call, refresh(order));
            if (status < 1 || status > 3 || detail.getInt("action") == status) items.add(0, detail);
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20));
    }

    /** How many of the user's orders wait for payment, for the visit and for feedback. */
    JSONObject orderCounts(BackendServer.Call call) throws JSONException {
        int[] counts = new int[4];
        for (JSONObject order : store.where("orders", "userId", call.user.optString("id"))) {
            int action = Integer.parseInt(stateOf(refresh(order))[2]);
            if (action <= 3) counts[action]++;
        }
        return BackendServer.ok().put("notPayOrderCount", counts[1]).put("notTreatmentOrderCount", counts[2])
                .put("notConfirmOrderCount", counts[3]);
    }

    JSONObject orderInfo(BackendServer.Call call) throws JSONException {
        return orderDetail(call, userOrder(call, call.need("orderNo")));
    }

    /** An unpaid or booked order is cancelled and its place goes back to the shift. */
    JSONObject cancelOrder(BackendServer.Call call) throws JSONException {
        JSONObject order = userOrder(call, call.need("orderNo"));
        String state = order.optString("state");
        if (!"unpaid".equals(state) && !"booked".equals(state)) throw new BackendServer.Fail(1, 0, "当前订单状态不允许取消");
        order.put("state", "cancelled");
        giveBack(order);
        return BackendServer.ok();
    }

    /** Sends the order's SMS again, at most resendSMS times, while it waits to be paid or visited. */
    JSONObject resendMessage(BackendServer.Call call) throws JSONException {
        JSONObject order = userOrder(call, call.need("orderNo"));
        String state = order.optString("state");
        if (!"unpaid".equals(state) && !"booked".equals(state)) throw new BackendServer.Fail(0, 1, "当前订单不能补发短信");
        if (order.optInt("resendSMS") <= 0) throw new BackendServer.Fail(0, 2, "补发短信次数已用完");
        order.put("resendSMS", order.optInt("resendSMS") - 1);
        if (server.log) System.out.println("[backend] SMS for order " + order.optString("id") + ": " + stateOf(order)[1]);
        return BackendServer.ok();
    }

    /** A visited order is commented (isVisit 1, four ratings of 1-5) or reported missed (isVisit 0, a reason). */
    JSONObject comment(BackendServer.Call call) throws JSONException {
        JSONObject order = userOrder(call, call.need("orderId"));
        if (!"visited".equals(order.optString("state"))) throw new BackendServer.Fail(1, 0, "该订单当前不能评价");
        boolean visited = call.num("isVisit", 0) == 1;
        JSONObject comment = new JSONObject().put("orderNo", order.optString("id")).put("doctorId", order.optString("doctorId"))
                .put("userId", call.user.optString("id")).put("isVisit", visited ? 1 : 0)
                .put("content", call.str("content")).put("created", BackendServer.now());
        if (visited) {
            for (String key : new String[]{"waitingTime", "attitude", "effect", "guideService"}) {
                if (call.num(key, 0) < 1 || call.num(key, 0) > 5) throw new BackendServer.Fail(1, 0, "评分须为1到5星");
                comment.put(key, call.num(key, 0));
            }
        } else {
            call.need("content");
        }
        store.add("orderComments", comment);
        order.put("state", visited ? "commented" : "missed");
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- pay

    /** The record a fee is paid for: an appointment order of the user, or a row of payments. */
    private JSONObject payable(BackendServer.Call call, int type, String orderNo) throws JSONException {
        if (type == 0) {
            JSONObject order = userOrder(call, orderNo);
            if (!"unpaid".equals(order.optString("state"))) throw new BackendServer.Fail(0, 1, "订单已支付或已失效");
            return order;
        }
        JSONObject row = store.get("payments", type + ":" + orderNo);
        if (row == null || !call.user.optString("id").equals(row.optString("userId"))) {
            throw new BackendServer.Fail(1, 0, "订单不存在");
        }
        if (row.optInt("paid") == 1) throw new BackendServer.Fail(0, 1, "订单已支付");
        return row;
    }

    private static int feeOf(JSONObject record) {
        return record.has("clinicFee") ? record.optInt("clinicFee") : record.optInt("fee");
    }

    /** The channels of the hospital (the defaults without one). */
    JSONObject payChannels(BackendServer.Call call) throws JSONException {
        JSONArray channels = payConfig(call.str("hospitalId")).optJSONArray("channels");
        JSONArray items = new JSONArray();
        for (int i = 0; channels != null && i < channels.length(); i++) {
            items.put(new JSONObject().put("payChannel", channels.getString(i)));
        }
        return BackendServer.ok().put("items", items);
    }

    /** The offers on the channels asked for. */
    JSONObject payActivities(BackendServer.Call call) throws JSONException {
        JSONObject offers = payConfig(call.str("hospitalId")).optJSONObject("activities");
        JSONArray ways = call.body.optJSONArray("payWays");
        JSONArray items = new JSONArray();
        for (int i = 0; ways != null && i < ways.length(); i++) {
            if (offers != null && offers.has(ways.getString(i))) {
                items.put(new JSONObject().put("payWay", ways.getString(i)).put("images", offers.getString(ways.getString(i))));
            }
        }
        return BackendServer.ok().put("items", items);
    }

    private String sign(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((text + store.config("securityKey")).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /** Alipay's signed order string for the fee. */
    JSONObject alipayParam(BackendServer.Call call) throws Exception {
        JSONObject record = payable(call, call.num("type", 0), call.need("orderNo"));
        String order = String.format("partner=\"%s\"&out_trade_no=\"%s\"&subject=\"%s\"&total_fee=\"%d.%02d\"&notify_url=\"%s\"",
                payConfig("default").optString("alipayPartner"), call.str("orderNo"), "预约挂号费",
                feeOf(record) / 100, feeOf(record) % 100, call.url("/pay/alipay/notify"));
        record.put("payChannel", "alipay");
        return BackendServer.ok().put("payParam", order + "&sign=\"" + sign(order) + "\"&sign_type=\"MD5\"");
    }

    /** WeChat Pay's request: a prepay id for the fee, signed. */
    JSONObject wxpayParam(BackendServer.Call call) throws Exception {
        JSONObject record = payable(call, call.num("type", 0), call.need("orderNo"));
        JSONObject config = payConfig("default");
        String prepayId = "wx" + server.randomHex(14);
        String nonce = server.randomHex(8);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        record.put("payChannel", "wxpay").put("prepayId", prepayId);
        return BackendServer.ok().put("flag", 0).put("message", "").put("appId", config.optString("wxAppId"))
                .put("appKey", "").put("partnerId", config.optString("wxPartnerId")).put("prepayId", prepayId)
                .put("nonceStr", nonce).put("timeStamp", time).put("packageValue", "Sign=WXPay")
                .put("payParam", sign(config.optString("wxAppId") + nonce + "Sign=WXPay" + prepayId + time + feeOf(record)));
    }

    /** The QQ wallet's token for the fee. */
    JSONObject qqpayParam(BackendServer.Call call) throws JSONException {
        JSONObject record = payable(call, call.num("type", 0), call.need("orderNo"));
        String token = server.randomHex(16);
        record.put("payChannel", "qqpay").put("payToken", token);
        return BackendServer.ok().put("payParam", token);
    }

    /** Each pay channel under the name that the pay screen gives it. */
    private static final Map<String, String> PAY_NAMES = Map.of("alipay", "支付宝", "wxpay", "微信支付", "qqpay", "QQ钱包");

    /**
     * A pay app's result as the app reports it (type appointment, consult or video; result 0 paid):
     * a paid fee is recorded, and a paid consult's isPay goes to 1 (and a video consult's payName to its
     * channel's name). payState is what the record says now, 1 paid.
     */
    JSONObject payResult(BackendServer.Call call) throws JSONException {
        int type = "consult".equals(call.str("type")) ? 2 : "video".equals(call.str("type")) ? 3 : 0;
        JSONObject record = payable(call, type, call.need("orderNo"));
        if (call.num("result", -1) == 0) {
            record.put("payState", 1).put("paid", 1).put("paidTime", BackendServer.now());
            if (type == 0) {
                record.put("state", "booked");
            } else {
                for (JSONObject consult : store.where(type == 2 ? "beforeConsults" : "videoconsults",
                        type == 2 ? "consultOrderId" : "orderNo", call.str("orderNo"))) {
                    consult.put("isPay", 1).put("payTime", BackendServer.now());
                    if (type == 3) consult.put("payName", PAY_NAMES.get(record.optString("payChannel")));
                }
            }
        }
        return BackendServer.ok().put("payState", record.optInt("paid"));
    }

    // ---------------------------------------------------------------- adverts

    /** The adverts shown on the booking page. */
    JSONObject adverts(BackendServer.Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject a : store.all("adverts")) {
            if (a.optInt("open") == 1) {
                items.put(new JSONObject().put("imageUrl", call.url(a.optString("imageUrl")))
                        .put("linkUrl", call.url(a.optString("linkUrl"))));
            }
        }
        return BackendServer.ok().put("items", items);
    }
}
