/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * video-consult endpoints (/consult/videoconsult/*) of BackendServer, on the store's tables
 * "videoschedules" (a doctor's video slots; "day" counts days from today, fee in fen) and
 * "videoconsults" (one application each).
 *
 * A consult's orderStatus: 0 waiting in the doctor's queue, 1 the doctor has started the video and
 * invited the patient, 2 ended and not yet rated, 3 rated, 4 refunded, 5 void. The doctor's side
 * (another app) is played by doctorInvites, which a test or the start command calls as the doctor
 * would: the consult goes to 1 and the patient gets the push "video consult accepted" (10001).
 * The fee of a slot with isPay 1 is paid through its row of the booking area's payments ("3:" and
 * the consult's orderNo). Until then the consult is not live: it reads isPay 0, and only its own
 * detail shows it (not my list, not the doctor's queue, not a place of the slot or an open consult).
 */
package backend;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoApi {
    private final BackendServer server;

    public VideoApi(BackendServer server) {
        this.server = server;
    }

    private Store store() {
        return server.store();
    }

    // ---------------------------------------------------------------- the doctor's side

    /**
     * The doctor starts the video of a waiting consult: it goes to status 1 with a meeting, and the
     * patient's live session (if any) gets the push module push_video_consult_app, type 1.
     */
    public void doctorInvites(long consultId) throws JSONException {
        JSONObject c;
        String session;
        synchronized (store()) {
            c = store().get("videoconsults", String.valueOf(consultId));
            if (c == null || c.optInt("orderStatus") != 0 || !live(c)) throw new IllegalStateException("no waiting consult " + consultId);
            c.put("orderStatus", 1).put("videoStartTime", BackendServer.now()).put("patientRead", 0)
                    .put("meetingId", 800000 + consultId).put("meetingKey", server.randomHex(8))
                    .put("meetingPassword", server.randomHex(4));
            session = server.sessionOf(c.optString("userId"));
        }
        if (session != null) {
            server.xmpp().publishChat(session, new JSONObject().put("module", "push_video_consult_app")
                    .put("date", System.currentTimeMillis()).put("context", new JSONObject().put("type", 1)
                            .put("consultId", String.valueOf(consultId)).put("message", "医生已接受您的视频咨询，请进入视频")).toString());
        }
    }

    // ---------------------------------------------------------------- consults

    /** Whether the consult's fee, if it takes one, is paid. */
    private boolean live(JSONObject c) {
        JSONObject fee = store().get("payments", "3:" + c.optString("orderNo"));
        return fee == null || fee.optInt("paid") == 1;
    }

    /** The caller's own consult named by key, or a refusal. */
    private JSONObject own(BackendServer.Call call, String key) {
        JSONObject c = store().get("videoconsults", call.need(key));
        if (c == null || !c.optString("userId").equals(call.user.optString("id"))) {
            throw new BackendServer.Fail(1, 0, "没有这个视频咨询");
        }
        return c;
    }

    /** A consult as the list and the detail read it: the order, its doctor and its patient. */
    private JSONObject view(JSONObject c) throws JSONException {
        JSONObject doctor = store().get("doctors", c.optString("doctorId"));
        JSONObject dept = store().get("departments", doctor.optString("deptId"));
        JSONObject hospital = store().get("hospitals", doctor.optString("hospitalId"));
        JSONObject patient = store().get("patients", c.optString("patientId"));
        JSONObject v = new JSONObject(c.toString()).put("consultId", c.optLong("id"))
                .put("doctorName", doctor.optString("name")).put("doctorHeadPhoto", doctor.optString("photo"))
                .put("techicalTitle", doctor.optString("technicalTitle")).put("doctorTechicalTitle", doctor.optString("technicalTitle"))
                .put("doctorAcademicTitle", doctor.optString("academicTitle")).put("departmentName", dept.optString("name"))
                .put("hospDeptName", dept.optString("name")).put("hospitalId", hospital.optString("id"))
                .put("hospitalName", hospital.optString("name")).put("patientUserId", c.optLong("userId"))
                .put("diseaseDesc", c.optString("content"));
        if (patient != null) {
            v.put("patientName", patient.optString("name")).put("patientSex", patient.optInt("sex", 1))
                    .put("patientAge", BackendServer.patientAge(patient));
        }
        return v;
    }

    private static boolean statusIn(JSONObject c, JSONArray status) {
        for (int i = 0; status != null && i < status.length(); i++) {
            if (status.optInt(i) == c.optInt("orderStatus")) return true;
        }
        return status == null;
    }

    /** My consults in the statuses asked for, newest first. */
    JSONObject list(BackendServer.Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : store().where("videoconsults", "userId", call.user.optString("id"))) {
            if (statusIn(c, call.body.optJSONArray("status")) && live(c)) items.add(0, view(c));
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20));
    }

    JSONObject detail(BackendServer.Call call) throws JSONException {
        return view(own(call, "consultId"));
    }

    /** userType 0 marks the consult read by the patient, 1 by the doctor. */
    JSONObject setRead(BackendServer.Call call) throws JSONException {
        own(call, "consultId").put(call.num("userType", 0) == 0 ? "patientRead" : "doctorRead", 1);
        return BackendServer.ok();
    }

    /** People before me in my doctor's queue: earlier consults of the slot, waiting or in video. */
    JSONObject waitCount(BackendServer.Call call) throws JSONException {
        JSONObject mine = own(call, "consultId");
        int count = 0;
        if (mine.optInt("orderStatus") == 0) {
            for (JSONObject c : store().where("videoconsults", "scheduleId", mine.optString("scheduleId"))) {
                if (c.optLong("id") < mine.optLong("id") && c.optInt("orderStatus") <= 1 && live(c)) count++;
            }
        }
        return BackendServer.ok().put("count", count);
    }

    /**
     * Ends my consult: one in video (1) is over and waits for my rating (2); one still waiting (0)
     * is cancelled and its fee goes back (4, automatic refund). An ended one stays as it is.
     */
    JSONObject close(BackendServer.Call call) throws JSONException {
        JSONObject c = own(call, "consultId");
        if (c.optInt("orderStatus") == 1) {
            c.put("orderStatus", 2).put("videoEndTime", BackendServer.now());
        } else if (c.optInt("orderStatus") == 0) {
            c.put("orderStatus", 4).put("withdrawType", 0).put("withdrawReason", "患者取消视频咨询");
        }
        return BackendServer.ok();
    }

    private static JSONObject inVideo(JSONObject c) {
        if (c.optInt("orderStatus") != 1) throw new BackendServer.Fail(1, 0, "医生尚未发起视频，请耐心等待");
        return c;
    }

    /** Seconds left of the consult's time, counted from the start of the video. */
    private static long countDown(JSONObject c) {
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.optString("videoStartTime")).getTime();
            return Math.max(0, c.optInt("consultTotalTime") * 60L - (System.currentTimeMillis() - start) / 1000);
        } catch (java.text.ParseException e) {
            return c.optInt("consultTotalTime") * 60L;
        }
    }

    /** The meeting of my consult in video, for the conference client. */
    JSONObject access(BackendServer.Call call) throws JSONException {
        JSONObject c = inVideo(own(call, "consultId"));
        URI host = URI.create(call.url("/"));
        return BackendServer.ok().put("serverIp", host.getHost()).put("serverPort", String.valueOf(host.getPort()))
                .put("siteId", "guahao").put("siteName", "视频咨询").put("meetingId", c.optString("meetingId"))
                .put("meetingKey", c.optString("meetingKey")).put("meetingPassword", c.optString("meetingPassword"))
                .put("userSequenceId", call.user.optString("id")).put("userId", call.user.optLong("id"))
                .put("userName", call.user.optString("name")).put("meetingConfig", "{}")
                .put("countDown", countDown(c)).put("consultTotalTime", c.optInt("consultTotalTime"));
    }

    /** Records that I joined (action 0) or left (1) the meeting. */
    JSONObject actionRecord(BackendServer.Call call) throws JSONException {
        JSONObject c = own(call, "consultId");
        JSONArray actions = c.optJSONArray("actions");
        if (actions == null) c.put("actions", actions = new JSONArray());
        actions.put(new JSONObject().put("userType", call.num("userType", 0)).put("action", call.num("action", 0))
                .put("time", BackendServer.now()));
        return BackendServer.ok();
    }

    /** Who is in the meeting now; the reply is the time left of the consult in video. */
    JSONObject onlineStaff(BackendServer.Call call) throws JSONException {
        JSONObject c = inVideo(own(call, "consultId"));
        c.put("online", call.body.optJSONArray("items"));
        return BackendServer.ok().put("countDown", countDown(c)).put("consultTotalTime", c.optInt("consultTotalTime"));
    }

    // ---------------------------------------------------------------- schedules

    private static Calendar day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return day;
    }

    /** The doctor's slots from today on, by day and start. */
    List<JSONObject> slots(String doctorId) {
        List<JSONObject> slots = new ArrayList<>();
        for (JSONObject s : store().where("videoschedules", "doctorId", doctorId)) {
            if (s.optInt("day") >= 0) slots.add(s);
        }
        Collections.sort(slots, (a, b) -> a.optInt("day") != b.optInt("day") ? a.optInt("day") - b.optInt("day")
                : a.optString("startTime").compareTo(b.optString("startTime")));
        return slots;
    }

    int remain(JSONObject slot) {
        int taken = 0;
        for (JSONObject c : store().where("videoconsults", "scheduleId", slot.optString("id"))) {
            if (c.optInt("orderStatus") != 4 && c.optInt("orderStatus") != 5 && live(c)) taken++;
        }
        return Math.max(0, slot.optInt("number") - taken);
    }

    /** A slot with its date, weekday (1 Monday to 7 Sunday) and what is left of it. */
    private JSONObject slot(JSONObject s, JSONObject user) throws JSONException {
        Calendar day = day(s.optInt("day"));
        boolean remind = user != null && !store().where("videoreminds", "key",
                user.optString("id") + ":" + s.optString("id")).isEmpty();
        return new JSONObject(s.toString()).put("scheduleId", s.optLong("id"))
                .put("scheduleDate", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()))
                .put("weekDay", (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1).put("remainNumber", remain(s))
                .put("isRemind", remind ? 1 : 0);
    }

    /** A doctor's open video slots by day: each day's times and places left. */
    JSONObject schedules(BackendServer.Call call) throws JSONException {
        Map<String, JSONObject> days = new LinkedHashMap<>();
        for (JSONObject s : slots(call.need("doctorId"))) {
            if (s.optInt("isOpen") != 1) continue;
            JSONObject slot = slot(s, call.user);
            JSONObject day = days.get(slot.optString("scheduleDate"));
            if (day == null) {
                days.put(slot.optString("scheduleDate"), day = new JSONObject().put("weekDay", slot.optInt("weekDay"))
                        .put("scheduleDate", slot.optString("scheduleDate")).put("schedules", new JSONArray()));
            }
            day.getJSONArray("schedules").put(new JSONObject().put("startTime", s.optString("startTime"))
                    .put("endTime", s.optString("endTime")).put("number", slot.optInt("remainNumber")));
        }
        return BackendServer.ok().put("items", new JSONArray(days.values()));
    }

    /** The doctor's next rows slots, with the doctor and whether he is in a video now. */
    JSONObject lastSchedules(BackendServer.Call call) throws JSONException {
        JSONObject doctor = store().get("doctors", call.need("doctorId"));
        if (doctor == null) throw new BackendServer.Fail(1, 0, "没有这位医生");
        JSONArray items = new JSONArray();
        for (JSONObject s : slots(doctor.optString("id"))) {
            if (items.length() < call.num("rows", 1)) items.put(slot(s, call.user));
        }
        int online = 0;
        for (JSONObject c : store().where("videoconsults", "doctorId", doctor.optString("id"))) {
            if (c.optInt("orderStatus") == 1) online = 1;
        }
        JSONObject dept = store().get("departments", doctor.optString("deptId"));
        JSONObject hospital = store().get("hospitals", doctor.optString("hospitalId"));
        return BackendServer.ok().put("doctorId", doctor.optString("id")).put("doctorUserId", doctor.optLong("id"))
                .put("doctorName", doctor.optString("name")).put("doctorHeadPhoto", doctor.optString("photo"))
                .put("departmentName", dept.optString("name")).put("techicalTitle", doctor.optString("technicalTitle"))
                .put("hospitalName", hospital.optString("name")).put("isOnline", online).put("items", items);
    }

    /** Remind me when the doctor is online for this slot. */
    JSONObject onlineRemind(BackendServer.Call call) throws JSONException {
        JSONObject s = store().get("videoschedules", call.need("scheduleId"));
        if (s == null || !s.optString("doctorId").equals(call.need("doctorId"))) throw new BackendServer.Fail(1, 0, "没有这个排班");
        String key = call.user.optString("id") + ":" + s.optString("id");
        if (store().where("videoreminds", "key", key).isEmpty()) {
            store().add("videoreminds", new JSONObject().put("key", key).put("userId", call.user.optString("id"))
                    .put("doctorId", s.optString("doctorId")).put("scheduleId", s.optString("id")));
        }
        return BackendServer.ok();
    }

    /** My open consult with the doctor, or null. */
    private JSONObject openWith(BackendServer.Call call, String doctorId) {
        for (JSONObject c : store().where("videoconsults", "userId", call.user.optString("id"))) {
            if (c.optInt("orderStatus") <= 1 && live(c) && (doctorId == null || doctorId.equals(c.optString("doctorId")))) return c;
        }
        return null;
    }

    /**
     * Whether I may apply for the slot: flag 0 yes; 2 I already wait for this doctor (consultId is
     * that order); 1 the slot is not open; 3 it is full; 4 yes, though another doctor's consult of
     * mine is still open.
     */
    JSONObject canApply(BackendServer.Call call) throws JSONException {
        JSONObject s = store().get("videoschedules", call.str("scheduleId"));
        JSONObject mine = openWith(call, call.need("doctorId"));
        if (mine != null) {
            return BackendServer.ok().put("flag", 2).put("consultId", mine.optLong("id"))
                    .put("message", "您已申请了该医生的视频咨询，是否查看详情？");
        }
        if (s == null || !s.optString("doctorId").equals(call.str("doctorId")) || s.optInt("isOpen") != 1 || s.optInt("day") < 0) {
            return BackendServer.ok().put("flag", 1).put("message", "该时段未开放视频咨询");
        }
        if (remain(s) == 0) return BackendServer.ok().put("flag", 3).put("message", "该时段的视频咨询已约满");
        if (openWith(call, null) != null) {
            return BackendServer.ok().put("flag", 4).put("message", "您还有其他医生的视频咨询未完成，确定继续申请吗？");
        }
        return BackendServer.ok().put("flag", 0);
    }

    /** Applies for a slot for one of my patients: a new consult, waiting in the doctor's queue once its fee is paid. */
    JSONObject submit(BackendServer.Call call) throws JSONException {
        JSONObject patient = store().get("patients", call.need("patientId"));
        if (patient == null || !patient.optString("userId").equals(call.user.optString("id"))) {
            throw new BackendServer.Fail(1, 0, "请选择就诊人");
        }
        JSONObject flag = canApply(call);
        if (flag.optInt("flag") != 0 && flag.optInt("flag") != 4) throw new BackendServer.Fail(1, 0, flag.optString("message"));
        if (call.str("disease").isEmpty() && call.str("content").isEmpty()) throw new BackendServer.Fail(1, 0, "请描述您的病情");
        JSONObject s = store().get("videoschedules", call.str("scheduleId"));
        String id = store().newId("videoconsults");
        String orderNo = "SP" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
        store().add("videoconsults", new JSONObject().put("id", id).put("userId", call.user.optString("id"))
                .put("patientId", patient.optString("id")).put("doctorId", s.optString("doctorId"))
                .put("scheduleId", s.optString("id")).put("disease", call.str("disease")).put("content", call.str("content"))
                .put("images", call.str("images")).put("voiceFile", call.str("voiceFile")).put("areaName", call.str("areaName"))
                .put("orderNo", orderNo)
                .put("orderTime", BackendServer.now()).put("orderStatus", 0).put("patientRead", 1).put("doctorRead", 0)
                .put("fee", s.optInt("fee")).put("consultTotalTime", s.optInt("consultTotalTime"))
                .put("isPay", 0));
        if (s.optInt("isPay") == 1) {
            store().add("payments", new JSONObject().put("id", "3:" + orderNo)
                    .put("userId", call.user.optString("id")).put("fee", s.optInt("fee")).put("paid", 0));
        }
        return BackendServer.ok().put("consultId", Long.parseLong(id));
    }

    /** A rating (comment type 6) of my ended consult marks it rated; only an ended one is rated. */
    void rate(BackendServer.Call call) throws JSONException {
        JSONObject c = own(call, "consultId");
        if (c.optInt("orderStatus") != 2) throw new BackendServer.Fail(1, 0, "该视频咨询不能评价");
        c.put("orderStatus", 3);
    }
}
