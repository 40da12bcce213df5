/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * doctor-page endpoints of BackendServer. A doctor's comments and disease votes, the
 * vote ranking, publications and the trends of followed doctors, practice points, the consult
 * services and their prices, and the relation of a patient to a doctor; also the keys of the doctor
 * page (getinfobyid) that these feed: label cloud, comment count and satisfaction, latest
 * publication and whether the user follows the doctor.
 *
 * Tables: doctorComments (commentType 0 a visit comment, 1 a disease vote with its comment, one
 * per user and doctor, 4 another comment, 6 a video consult comment; the hospital area counts the
 * reviews of a hospital's doctors from here), doctorPublishes, practicePoints and consultConfigs of the DOC seed;
 * read beside them: the visit comments of the booking area (orderComments, type 0), the video
 * consult ratings (consultComments of type 6 with their videoconsults), doctorFavorites,
 * doctorApplies, videoschedules, doctors, hospitals, users and diseases.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

public class DoctorApi {

    private final BackendServer server;
    private final Store store;

    public DoctorApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    private JSONObject doctor(String id) {
        JSONObject d = store.get("doctors", id);
        if (d == null) throw new Fail(1, 0, "医生不存在");
        return d;
    }

    // ---------------------------------------------------------------- comments

    private static int daysBetween(String from, String to) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            return (int) Math.max(0, (day.parse(to).getTime() - day.parse(from).getTime()) / 86400000L);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Every comment on the doctor as one shape: doctorId, commentType, userId, diseaseId,
     * diseaseName, doctorAttitude, treatmentEffect, waitingTime, content, created, afterDay and an
     * optional append.
     */
    private List<JSONObject> comments(String doctorId) throws JSONException {
        List<JSONObject> all = new ArrayList<>(store.where("doctorComments", "doctorId", doctorId));
        for (JSONObject c : store.where("orderComments", "doctorId", doctorId)) {
            JSONObject order = store.get("orders", c.optString("orderNo"));
            if (c.optInt("isVisit") != 1 || order == null) continue;
            all.add(new JSONObject().put("doctorId", doctorId).put("commentType", 0).put("userId", c.optString("userId"))
                    .put("diseaseId", "").put("diseaseName", "")
                    .put("doctorAttitude", c.optInt("attitude")).put("treatmentEffect", c.optInt("effect"))
                    .put("waitingTime", c.optInt("waitingTime"))
                    .put("content", c.optString("content")).put("created", c.optString("created"))
                    .put("afterDay", daysBetween(BookingApi.dateOf(order.optInt("clinicDay")), c.optString("created"))));
        }
        for (JSONObject c : store.where("consultComments", "commentType", "6")) {
            JSONObject consult = store.get("videoconsults", c.optString("consultId"));
            if (consult == null || !doctorId.equals(consult.optString("doctorId"))) continue;
            all.add(new JSONObject().put("doctorId", doctorId).put("commentType", 6).put("userId", c.optString("userId"))
                    .put("diseaseId", "").put("diseaseName", consult.optString("disease"))
                    .put("doctorAttitude", c.optInt("attitude")).put("treatmentEffect", c.optInt("effect"))
                    .put("content", c.optString("content")).put("created", c.optString("created"))
                    .put("afterDay", daysBetween(consult.optString("orderTime"), c.optString("created"))));
        }
        Collections.sort(all, (a, b) -> b.optString("created").compareTo(a.optString("created")));
        return all;
    }

    /** The doctor's reviews: the comment types 0, 1 and 4 that the reviews tabs list. */
    List<JSONObject> reviews(String doctorId) throws JSONException {
        List<JSONObject> reviews = new ArrayList<>();
        for (JSONObject c : comments(doctorId)) {
            if (typeIn(c, new JSONArray().put(0).put(1).put(4))) reviews.add(c);
        }
        return reviews;
    }

    private static boolean typeIn(JSONObject comment, JSONArray types) {
        for (int i = 0; types != null && i < types.length(); i++) {
            if (types.optInt(i) == comment.optInt("commentType")) return true;
        }
        return types == null || types.length() == 0;
    }

    private String nickName(String userId) {
        JSONObject user = store.get("users", userId);
        return user != null ? user.optString("name") : "";
    }

    private JSONObject commentJson(JSONObject c) throws JSONException {
        JSONObject json = new JSONObject().put("commentType", c.optInt("commentType"))
                .put("doctorAttitude", c.optInt("doctorAttitude")).put("treatmentEffect", c.optInt("treatmentEffect"))
                .put("diseaseId", c.optString("diseaseId")).put("diseaseName", c.optString("diseaseName"))
                .put("nickName", nickName(c.optString("userId"))).put("date", c.optString("created"))
                .put("afterDay", c.optInt("afterDay")).put("content", c.optString("content"));
        JSONObject append = c.optJSONObject("append");
        if (append != null) {
            json.put("appendComment", new JSONObject().put("nickName", json.optString("nickName"))
                    .put("date", append.optString("created")).put("afterDay", append.optInt("afterDay"))
                    .put("content", append.optString("content")));
        }
        return json;
    }

    /**
     * A doctor's comments (expertId), or those on a hospital's doctors (hospitalId), newest first,
     * of the commentTypes asked for (all when none), for one disease when diseaseId is sent.
     */
    JSONObject commentList(Call call) throws JSONException {
        List<String> doctorIds = new ArrayList<>();
        if (!call.str("expertId").isEmpty()) {
            doctorIds.add(doctor(call.str("expertId")).optString("id"));
        } else {
            for (JSONObject d : store.where("doctors", "hospitalId", call.need("hospitalId"))) doctorIds.add(d.optString("id"));
        }
        List<JSONObject> items = new ArrayList<>();
        for (String doctorId : doctorIds) {
            for (JSONObject c : comments(doctorId)) {
                if (typeIn(c, call.body.optJSONArray("commentTypes"))
                        && (call.str("diseaseId").isEmpty() || call.str("diseaseId").equals(c.optString("diseaseId")))) {
                    items.add(commentJson(c));
                }
            }
        }
        Collections.sort(items, (a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONObject reply = BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 10));
        JSONArray page = reply.getJSONArray("items");
        for (int i = 0; i < page.length(); i++) {
            JSONObject item = page.getJSONObject(i);
            item.put("date", item.optString("date").split(" ")[0]);
            if (item.has("appendComment")) {
                item.getJSONObject("appendComment").put("date", item.getJSONObject("appendComment").optString("date").split(" ")[0]);
            }
        }
        return reply;
    }

    /** The doctor's disease labels: each disease voted for, with its number of votes, most first. */
    private JSONArray diseaseStats(String doctorId) throws JSONException {
        Map<String, JSONObject> stats = new LinkedHashMap<>();
        for (JSONObject c : comments(doctorId)) {
            if (c.optInt("commentType") != 1) continue;
            JSONObject stat = stats.get(c.optString("diseaseId"));
            if (stat == null) {
                stats.put(c.optString("diseaseId"), stat = new JSONObject().put("diseaseId", c.optString("diseaseId"))
                        .put("diseaseName", c.optString("diseaseName")).put("commentNum", 0));
            }
            stat.put("commentNum", stat.optInt("commentNum") + 1);
        }
        List<JSONObject> list = new ArrayList<>(stats.values());
        Collections.sort(list, (a, b) -> b.optInt("commentNum") - a.optInt("commentNum"));
        return new JSONArray(list);
    }

    private boolean hasVoted(JSONObject user, String doctorId) {
        for (JSONObject c : store.where("doctorComments", "doctorId", doctorId)) {
            if (c.optInt("commentType") == 1 && c.optString("userId").equals(user.optString("id"))) return true;
        }
        return false;
    }

    /** The vote ranking of a doctor; isVote tells whether the caller may still vote (a guest is asked to log in). */
    JSONObject diseaseStatistics(Call call) throws JSONException {
        String doctorId = doctor(call.need("expertId")).optString("id");
        return BackendServer.ok().put("isVote", call.user == null || !hasVoted(call.user, doctorId))
                .put("items", diseaseStats(doctorId));
    }

    /** A vote for the doctor on a disease with a comment and four ratings of 1 to 5 stars; one per user. */
    JSONObject submitDiseaseComment(Call call) throws JSONException {
        String doctorId = doctor(call.need("expertId")).optString("id");
        String diseaseName = call.need("diseaseName");
        String content = call.need("content");
        for (String key : new String[]{"effect", "attitude", "guideService", "waitingTime"}) {
            if (call.num(key, 0) < 1 || call.num(key, 0) > 5) throw new Fail(1, 0, "评分须为1到5星");
        }
        if (hasVoted(call.user, doctorId)) throw new Fail(0, 1, "您已经给该医生投过票了");
        JSONObject disease = store.find("diseases", "name", diseaseName);
        store.add("doctorComments", new JSONObject().put("id", store.newId("doctorComments")).put("doctorId", doctorId)
                .put("commentType", 1).put("userId", call.user.optString("id"))
                .put("diseaseId", disease != null ? disease.optString("id") : diseaseName).put("diseaseName", diseaseName)
                .put("doctorAttitude", call.num("attitude", 0)).put("treatmentEffect", call.num("effect", 0))
                .put("guideService", call.num("guideService", 0)).put("waitingTime", call.num("waitingTime", 0))
                .put("content", content).put("created", BackendServer.now()).put("afterDay", 0));
        return BackendServer.ok();
    }

    // ---------------------------------------------------------------- the doctor page

    private List<JSONObject> publications(String doctorId) {
        List<JSONObject> list = store.where("doctorPublishes", "doctorId", doctorId);
        Collections.sort(list, (a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        return list;
    }

    /**
     * The keys of the doctor page that come from this area, put on the booking area's doctor detail:
     * the label cloud, the count and satisfaction (a percentage without its sign) of the reviews
     * (the comment types 0, 1 and 4 that the reviews tab lists), the publications and whether the
     * caller follows the doctor (relation 1).
     */
    JSONObject doctorPage(Call call, JSONObject doctor, JSONObject reply) throws JSONException {
        String doctorId = doctor.optString("id");
        int reviews = 0, attitude = 0, effect = 0;
        for (JSONObject c : reviews(doctorId)) {
            reviews++;
            attitude += c.optInt("doctorAttitude");
            effect += c.optInt("treatmentEffect");
        }
        List<JSONObject> published = publications(doctorId);
        JSONObject latest = published.isEmpty() ? null : published.get(0);
        boolean follows = false;
        for (JSONObject f : call.user == null ? new ArrayList<JSONObject>() : store.where("doctorFavorites", "userId", call.user.optString("id"))) {
            follows |= doctorId.equals(f.optString("doctorId"));
        }
        return reply.put("diseaseStatItems", diseaseStats(doctorId)).put("commNum", reviews)
                .put("serviceRate", reviews == 0 ? "" : String.valueOf(attitude * 20 / reviews))
                .put("effectRate", reviews == 0 ? "" : String.valueOf(effect * 20 / reviews))
                .put("publishNum", published.size())
                .put("latestPublish", latest == null ? "" : BackendServer.firstNonEmpty(latest.optString("articleTitle"), latest.optString("content")))
                .put("relation", follows ? 1 : 0);
    }

    private JSONObject publicationJson(Call call, JSONObject p) throws JSONException {
        JSONObject d = store.get("doctors", p.optString("doctorId"));
        JSONArray images = new JSONArray();
        JSONArray paths = p.optJSONArray("images");
        for (int i = 0; paths != null && i < paths.length(); i++) images.put(call.url(paths.getString(i)));
        return new JSONObject().put("publishId", p.optString("id")).put("publishType", p.optString("publishType"))
                .put("content", p.optString("content")).put("gmtModified", p.optString("created"))
                .put("expertArticleId", p.has("articleUrl") ? p.optLong("id") : -1)
                .put("expertArticleUrl", p.has("articleUrl") ? call.url(p.optString("articleUrl")) : "")
                .put("expertArticleTitle", p.optString("articleTitle")).put("imagePathList", images)
                .put("expertId", p.optString("doctorId")).put("doctorName", d != null ? d.optString("name") : "")
                .put("doctorPhoto", d != null ? call.url(d.optString("photo")) : "");
    }

    /**
     * queryObject 0: one doctor's publications, newest first. queryObject 1: the trends of the
     * doctors the user follows, those after publishId (when sent), or those of publishIdList.
     */
    JSONObject publishList(Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        if (call.num("queryObject", 0) == 0) {
            for (JSONObject p : publications(doctor(call.need("doctorId")).optString("id"))) items.add(publicationJson(call, p));
        } else {
            if (call.user == null) throw new Fail(-2, 0, "登录信息已失效，请重新登录");
            JSONArray ids = call.body.optJSONArray("publishIdList");
            for (JSONObject f : store.where("doctorFavorites", "userId", call.user.optString("id"))) {
                for (JSONObject p : publications(f.optString("doctorId"))) {
                    boolean asked = ids == null || ids.length() == 0 ? p.optLong("id") > call.body.optLong("publishId", -1)
                            : ids.toString().replaceAll("[\\[\\]\"]", ",").contains("," + p.optString("id") + ",");
                    if (asked) items.add(publicationJson(call, p));
                }
            }
            Collections.sort(items, (a, b) -> Long.compare(b.optLong("publishId"), a.optLong("publishId")));
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 8));
    }

    /** Where a doctor (by doctorUserId, or the doctor's own id) sees patients: hospital, address and times. */
    JSONObject practicePoints(Call call) throws JSONException {
        String id = call.need("doctorUserId");
        JSONObject d = store.find("doctors", "userId", id);
        if (d == null) d = doctor(id);
        JSONArray items = new JSONArray();
        for (JSONObject point : store.where("practicePoints", "doctorId", d.optString("id"))) {
            JSONObject h = store.get("hospitals", point.optString("hospitalId"));
            items.put(new JSONObject().put("clinicAdress", h.optString("name") + "（" + h.optString("address") + "）")
                    .put("clinicDesc", point.optString("desc")));
        }
        return BackendServer.ok().put("items", items);
    }

    /**
     * The consult services of a doctor (expertId): image and phone from the doctor's consult
     * settings, video from the next open video slot with the places left of it.
     */
    JSONObject consultConfig(Call call) throws JSONException {
        JSONObject d = doctor(call.need("expertId"));
        JSONObject config = store.get("consultConfigs", d.optString("id"));
        JSONArray items = new JSONArray();
        JSONArray own = config != null ? config.optJSONArray("items") : null;
        for (int i = 0; own != null && i < own.length(); i++) {
            JSONObject item = new JSONObject(own.getJSONObject(i).toString());
            items.put(item.put("remainNumber", item.optInt("number")));
        }
        VideoApi video = new VideoApi(server);
        JSONObject next = null;
        for (JSONObject s : video.slots(d.optString("id"))) {
            if (next == null && s.optInt("isOpen") == 1) next = s;
        }
        if (next != null) {
            items.put(new JSONObject().put("businessType", 2).put("fee", next.optInt("fee"))
                    .put("originalfee", next.optInt("originalfee")).put("isPay", next.optInt("isPay"))
                    .put("consultTotalTime", next.optInt("consultTotalTime")).put("number", next.optInt("number"))
                    .put("remainNumber", video.remain(next)).put("isActivity", next.optInt("isActivity"))
                    .put("activityPicUrl", next.optString("activityPicUrl")));
        }
        return BackendServer.ok().put("isImageText", config != null ? config.optInt("isImageText") : 0)
                .put("isPhone", config != null ? config.optInt("isPhone") : 0).put("isVideo", next != null ? 1 : 0)
                .put("items", items);
    }

    /**
     * What a patient of mine is to the doctor (doctorUserId): 0 nothing yet, 1 my application for
     * the patient waits for the doctor, 2 the patient is already the doctor's patient.
     */
    JSONObject relationType(Call call) throws JSONException {
        String doctorId = doctor(call.need("doctorUserId")).optString("id");
        JSONObject patient = store.get("patients", call.need("patientId"));
        if (patient == null || !patient.optString("userId").equals(call.user.optString("id"))) throw new Fail(1, 0, "就诊人不存在");
        int status = 0;
        for (JSONObject a : store.where("doctorApplies", "patientId", patient.optString("id"))) {
            if (!doctorId.equals(a.optString("doctorId"))) continue;
            if (a.optInt("applyStatus") == 1) status = 2;
            else if (a.optInt("applyStatus") == 0 && "1".equals(a.optString("source"))) status = Math.max(status, 1);
        }
        return BackendServer.ok().put("relationStatus", status);
    }
}
