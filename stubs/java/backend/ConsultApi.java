/*
 * Stands in for the consultation and self-check part of the app's backend (which can't be had):
 * the handlers of BackendServer for free and expert consults (beforeConsults with their messages
 * in beforeReplies), their ratings (consultComments), follow-up consults with the doctors a user
 * follows (followDoctors; backConsults with their messages in backReplies), and the self-check
 * (triage) body parts, symptoms and questions. They compute
 * their replies from the request and the store (seed tables under "_cons"); the doctor's side of
 * a consult is what the store holds.
 *
 * A consult's status: 0 waits for the doctor, 1 replied, 5 asked again after a reply, 2 closed,
 * 4 rated. consultObject 0 asks a general doctor for free (the app sends 2 for it), 1 a named
 * expert (isPay 0 until paid, 1 paid, 4 refunded; 2 when there is nothing to pay); an expert's fee
 * is paid through its row of the booking area's payments ("2:" and the consultOrderId).
 * surplusAskNum counts the questions the patient may still add.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

class ConsultApi {
    private final BackendServer server;

    ConsultApi(BackendServer server) {
        this.server = server;
    }

    private Store store() {
        return server.store();
    }

    // ---------------------------------------------------------------- self-check (triage)

    /** The rows of a table as items of their id and name, under the given keys. */
    private JSONObject idNames(String table, String idKey, String nameKey) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject row : store().all(table)) {
            items.put(new JSONObject().put(idKey, row.optString("id")).put(nameKey, row.optString("name")));
        }
        return BackendServer.ok().put("items", items);
    }

    /** The body parts of the body map. */
    JSONObject bodyList(Call call) throws JSONException {
        return idNames("triageParts", "partId", "partName");
    }

    /** Symptoms of a part for a gender (1 man, 2 woman); a symptom of gender 0 is for both. */
    JSONObject symptomList(Call call) throws JSONException {
        String gender = call.str("gender");
        JSONArray items = new JSONArray();
        for (JSONObject s : store().where("triageSymptoms", "partId", call.need("partId"))) {
            if (s.optInt("gender") != 0 && !String.valueOf(s.optInt("gender")).equals(gender)) continue;
            items.put(new JSONObject().put("symptomUuid", s.optString("id")).put("symptomName", s.optString("name"))
                    .put("symptomContent", s.optString("content")));
        }
        return BackendServer.ok().put("items", items);
    }

    /** The first question of a symptom. */
    JSONObject diagnose(Call call) throws JSONException {
        JSONObject symptom = store().get("triageSymptoms", call.need("symptomUuid"));
        if (symptom == null) throw new Fail(1, 0, "没有这个症状");
        return diagnoseItem(symptom.optString("first"), call.str("hospitalId"));
    }

    /** The step after answering a question: isSelect "1" yes, "0" no. */
    JSONObject chooseDiagnose(Call call) throws JSONException {
        JSONObject node = store().get("triageNodes", call.need("diagnoseUuid"));
        String answer = call.need("isSelect");
        if (node == null || !answer.matches("[01]")) throw new Fail(1, 0, "参数错误");
        return diagnoseItem(node.optString("1".equals(answer) ? "yes" : "no"), call.str("hospitalId"));
    }

    /**
     * A question (isEnd "0") or a result (isEnd "1") with its departments, of the hospital when one
     * is named, and its diseases.
     */
    private JSONObject diagnoseItem(String nodeId, String hospitalId) throws JSONException {
        JSONObject node = store().get("triageNodes", nodeId);
        if (node == null) throw new Fail(1, 0, "没有这个问题");
        boolean end = node.optString("yes").isEmpty();
        JSONArray depts = new JSONArray();
        JSONArray diseases = new JSONArray();
        JSONArray names = node.optJSONArray("depts");
        for (int i = 0; end && names != null && i < names.length(); i++) {
            String deptId = "";
            for (JSONObject d : store().where("departments", "name", names.getString(i))) {
                if (hospitalId.isEmpty() || hospitalId.equals(d.optString("hospitalId"))) {
                    deptId = d.optString("id");
                    break;
                }
            }
            if (hospitalId.isEmpty() || !deptId.isEmpty()) {
                depts.put(new JSONObject().put("deptId", deptId).put("deptName", names.getString(i)));
            }
        }
        JSONArray ids = node.optJSONArray("diseases");
        for (int i = 0; end && ids != null && i < ids.length(); i++) {
            JSONObject disease = store().get("diseases", ids.getString(i));
            if (disease != null) diseases.put(new JSONObject().put("id", disease.optString("id")).put("name", disease.optString("name")));
        }
        return BackendServer.ok().put("diagnoseItem", new JSONObject().put("diagnoseUuid", node.optString("id"))
                .put("diagnoseContent", node.optString("content")).put("level", node.optString("level"))
                .put("isEnd", end ? "1" : "0").put("deptInfoItemList", depts).put("diseaseItemList", diseases));
    }

    // ---------------------------------------------------------------- free and expert consults

    private static boolean listed(JSONArray values, String value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (values.optString(i).equals(value)) return true;
        }
        return values == null;
    }

    /** A consult of the user of the call, or a refusal. */
    private JSONObject ownConsult(Call call) {
        JSONObject c = store().get("beforeConsults", call.need("consultId"));
        if (c == null || !c.optString("userId").equals(call.user.optString("id"))) throw new Fail(1, 0, "没有这条咨询");
        return c;
    }

    private JSONObject consultItem(JSONObject c, Call call) throws JSONException {
        JSONObject doctor = store().get("doctors", c.optString("doctorId"));
        JSONObject item = new JSONObject().put("consultId", c.optString("id")).put("content", c.optString("content"))
                .put("consultObject", c.optInt("consultObject")).put("status", c.optInt("status"))
                .put("isPay", c.optInt("isPay")).put("patientRead", c.optInt("patientRead", 1))
                .put("consultDateTime", c.optString("consultDateTime")).put("consultFee", c.optString("fee"))
                .put("sex", c.optInt("sex")).put("age", c.optInt("age")).put("patientId", c.optString("patientId"))
                .put("patientName", c.optString("patientName")).put("patientSex", c.optInt("sex"))
                .put("patientAge", c.optInt("age"));
        if (doctor != null) {
            JSONObject dept = store().get("departments", doctor.optString("deptId"));
            JSONObject hospital = store().get("hospitals", doctor.optString("hospitalId"));
            item.put("doctorId", doctor.optString("id")).put("doctorUserId", doctor.optString("id"))
                    .put("doctorName", doctor.optString("name")).put("doctorPhoto", call.url(doctor.optString("photo")))
                    .put("hospitalId", doctor.optString("hospitalId")).put("hospDeptId", doctor.optString("deptId"))
                    .put("hospitalName", hospital != null ? hospital.optString("name") : "")
                    .put("departmentName", dept != null ? dept.optString("name") : "");
        }
        return item;
    }

    /**
     * My consults (consultObjects filters free 0 / expert 1), or, with expertUuids, the public
     * consults of those experts; newest first.
     */
    JSONObject beforeList(Call call) throws JSONException {
        JSONArray experts = call.body.optJSONArray("expertUuids");
        if (experts == null && call.user == null) throw new Fail(-4, 0, "登录超时，请重新登录");
        List<JSONObject> items = new ArrayList<>();
        List<JSONObject> consults = store().all("beforeConsults");
        Collections.reverse(consults);
        for (JSONObject c : consults) {
            if (experts == null ? !c.optString("userId").equals(call.user.optString("id"))
                    : !listed(experts, c.optString("expertId")) || c.optInt("isPay") == 0) continue;
            if (!listed(call.body.optJSONArray("consultObjects"), c.optString("consultObject"))
                    || !listed(call.body.optJSONArray("status"), c.optString("status"))) continue;
            items.add(consultItem(c, call));
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20));
    }

    /** Free general consult (consultObject 0, or 2 as the app sends it) or one to an expert (1, to pay before it is answered). */
    JSONObject beforeSubmit(Call call) throws JSONException {
        String content = call.need("content");
        int consultObject = call.num("consultObject", 0) == 1 ? 1 : 0;
        JSONObject c = new JSONObject().put("userId", call.user.optString("id")).put("consultObject", consultObject)
                .put("content", content).put("sex", call.num("sex", 3)).put("age", call.num("age", 0))
                .put("areaName", call.str("areaName")).put("defineDeptId", call.str("defineDeptId"))
                .put("status", 0).put("patientRead", 1).put("consultDateTime", BackendServer.now())
                .put("source", call.num("source", 1)).put("businessType", call.num("businessType", 0));
        if (consultObject == 1) {
            JSONObject setting = store().get("consultDoctors", call.need("expertId"));
            if (setting == null || setting.optInt("fee") <= 0) throw new Fail(1, 0, "该医生暂未开通专家咨询");
            for (JSONObject old : store().where("beforeConsults", "userId", call.user.optString("id"))) {
                if (old.optString("expertId").equals(setting.optString("id")) && old.optInt("isPay") == 0) {
                    return BackendServer.ok().put("flag", 3).put("message", "您有一条尚未支付的咨询，是否前去支付？")
                            .put("consultId", old.optString("id")).put("consultOrderId", old.optString("consultOrderId"));
                }
            }
            checkLimit(call.user, setting.optString("id"));
            JSONObject patient = store().get("patients", call.need("patientId"));
            if (patient == null || !patient.optString("userId").equals(call.user.optString("id"))) throw new Fail(1, 0, "请选择就诊人");
            c.put("expertId", setting.optString("id")).put("doctorId", setting.optString("id")).put("fee", setting.optInt("fee"))
                    .put("isPay", 0).put("surplusAskNum", setting.optInt("asks", 3)).put("patientId", patient.optString("id"))
                    .put("patientName", patient.optString("name")).put("sex", patient.optInt("sex")).put("age", BackendServer.patientAge(patient))
                    .put("consultOrderId", server.randomHex(8));
            store().add("payments", new JSONObject().put("id", "2:" + c.optString("consultOrderId"))
                    .put("userId", call.user.optString("id")).put("fee", setting.optInt("fee")).put("paid", 0));
        } else {
            c.put("fee", 0).put("isPay", 2).put("surplusAskNum", 3);
        }
        store().add("beforeConsults", c.put("id", store().newId("beforeConsults")));
        addReply(c, 0, content, call.str("images"), "").put("firstConsult", 1);
        return BackendServer.ok().put("consultId", c.optString("id")).put("consultOrderId", c.optString("consultOrderId"));
    }

    /** Image URLs as the app shows them: a comma-separated list (requests send a JSON array). */
    private static String commaList(String images) throws JSONException {
        if (!images.startsWith("[")) return images;
        JSONArray urls = new JSONArray(images);
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < urls.length(); i++) list.append(i > 0 ? "," : "").append(urls.getString(i));
        return list.toString();
    }

    private JSONObject addReply(JSONObject c, int userType, String content, String images, String voice) throws JSONException {
        JSONObject r = new JSONObject().put("id", store().newId("beforeReplies")).put("consultId", c.optString("id"))
                .put("userType", userType).put("content", content).put("images", commaList(images))
                .put("voiceFile", voice).put("consultDateTime", BackendServer.now()).put("firstConsult", 0)
                .put("doctorId", userType == 1 ? c.optString("doctorId") : "");
        return store().add("beforeReplies", r);
    }

    /** Refuses a new consult to an expert while one with the same expert is still open. */
    private void checkLimit(JSONObject user, String expertId) {
        for (JSONObject c : store().where("beforeConsults", "userId", user.optString("id"))) {
            int status = c.optInt("status");
            if (c.optString("expertId").equals(expertId) && c.optInt("isPay") == 1 && (status == 0 || status == 1 || status == 5)) {
                throw new Fail(0, 1, "您向该医生的咨询尚未结束，暂不能再次咨询");
            }
        }
    }

    /** flag 0 when the user may ask the expert (expertId) a new question. */
    JSONObject checkConsultLimit(Call call) throws JSONException {
        JSONObject setting = store().get("consultDoctors", call.need("expertId"));
        if (setting == null || setting.optInt("fee") <= 0) throw new Fail(0, 2, "该医生暂未开通专家咨询");
        checkLimit(call.user, setting.optString("id"));
        return BackendServer.ok().put("flag", 0);
    }

    /**
     * Moves a closed and refunded expert consult to a new free general consult with the same
     * question; the reply names the new consult.
     */
    JSONObject transferGeneral(Call call) throws JSONException {
        JSONObject c = ownConsult(call);
        if (c.optInt("consultObject") != 1 || c.optInt("status") != 2) throw new Fail(0, 1, "该咨询不能转为全科咨询");
        if (!c.optString("transferId").isEmpty()) throw new Fail(0, 1, "该咨询已转为全科咨询");
        JSONObject general = new JSONObject().put("id", store().newId("beforeConsults")).put("userId", c.optString("userId"))
                .put("consultObject", 0).put("content", c.optString("content")).put("sex", c.optInt("sex"))
                .put("age", c.optInt("age")).put("patientId", c.optString("patientId")).put("patientName", c.optString("patientName"))
                .put("status", 0).put("patientRead", 1).put("consultDateTime", BackendServer.now()).put("fee", 0)
                .put("isPay", 2).put("surplusAskNum", 3).put("source", 1).put("businessType", 0);
        store().add("beforeConsults", general);
        JSONObject first = store().where("beforeReplies", "consultId", c.optString("id")).get(0);
        addReply(general, 0, first.optString("content"), first.optString("images"), first.optString("voiceFile")).put("firstConsult", 1);
        c.put("transferId", general.optString("id"));
        return BackendServer.ok().put("consultId", general.optString("id"));
    }

    /** The doctors the consult home recommends. */
    JSONObject recommendDoctors(Call call) throws JSONException {
        List<JSONObject> doctors = new ArrayList<>();
        for (JSONObject setting : store().where("consultDoctors", "recommend", "1")) {
            JSONObject d = store().get("doctors", setting.optString("id"));
            if (d == null) continue;
            JSONObject dept = store().get("departments", d.optString("deptId"));
            JSONObject hospital = store().get("hospitals", d.optString("hospitalId"));
            doctors.add(new JSONObject().put("expertId", d.optString("id")).put("expertName", d.optString("name"))
                    .put("hospDeptId", d.optString("deptId")).put("hospDeptName", dept != null ? dept.optString("name") : "")
                    .put("hospitailId", d.optString("hospitalId")).put("hospitalName", hospital != null ? hospital.optString("name") : "")
                    .put("doctorPhoto", call.url(d.optString("photo"))).put("doctorAcademicTitle", d.optString("academicTitle"))
                    .put("doctorTechnicalTitle", d.optString("technicalTitle")));
        }
        JSONObject page = BackendServer.page(doctors, call.num("pageNo", 1), call.num("pageSize", 20));
        return page.put("doctors", page.remove("items"));
    }

    /** The banners of the consult home. */
    JSONObject doctorBrands(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject b : store().all("consultBanners")) {
            items.put(new JSONObject().put("picUrl", call.url(b.optString("picUrl"))).put("linkedUrl", call.url(b.optString("linkedUrl"))));
        }
        return BackendServer.ok().put("items", items);
    }

    /** The departments a free consult can be asked in. */
    JSONObject defineDepts(Call call) throws JSONException {
        return idNames("consultDepts", "deptId", "deptName");
    }

    /** The state of one of my consults and the questions I may still add. */
    JSONObject beforeDetail(Call call) throws JSONException {
        JSONObject c = ownConsult(call);
        JSONObject doctor = store().get("doctors", c.optString("doctorId"));
        return BackendServer.ok().put("consultId", c.optLong("id")).put("consultOrderId", c.optString("consultOrderId"))
                .put("businessType", c.optInt("businessType")).put("status", c.optInt("status"))
                .put("isPay", c.optInt("isPay")).put("surplusAskNum", c.optInt("surplusAskNum"))
                .put("source", c.optInt("source")).put("doctorId", c.optString("doctorId"))
                .put("doctorName", doctor != null ? doctor.optString("name") : "").put("content", c.optString("content"))
                .put("refundType", 0);
    }

    /** The messages of a consult from consultReplayId on, oldest first. */
    JSONObject beforeMessages(Call call) throws JSONException {
        JSONObject c = store().get("beforeConsults", call.need("consultId"));
        if (c == null) throw new Fail(1, 0, "没有这条咨询");
        long from = call.body.optLong("consultReplayId", 0);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject r : store().where("beforeReplies", "consultId", c.optString("id"))) {
            if (Long.parseLong(r.optString("id")) < from) continue;
            items.add(new JSONObject().put("consultReplayId", Long.parseLong(r.optString("id")))
                    .put("content", r.optString("content")).put("images", r.optString("images"))
                    .put("voiceFile", r.optString("voiceFile")).put("consultDateTime", r.optString("consultDateTime"))
                    .put("firstConsult", r.optInt("firstConsult")).put("userType", r.optInt("userType"))
                    .put("doctorId", r.optString("doctorId")).put("patientId", c.optString("patientId"))
                    .put("patientName", c.optString("patientName")).put("patientAge", c.optInt("age"))
                    .put("patientSex", c.optInt("sex")));
        }
        Collections.sort(items, (a, b) -> Long.compare(a.optLong("consultReplayId"), b.optLong("consultReplayId")));
        JSONObject doctor = store().get("doctors", c.optString("doctorId"));
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20))
                .put("doctorPhoto", doctor != null ? call.url(doctor.optString("photo")) : "")
                .put("doctorName", doctor != null ? doctor.optString("name") : "");
    }

    JSONObject beforeSetRead(Call call) throws JSONException {
        ownConsult(call).put("patientRead", 1);
        return BackendServer.ok();
    }

    /** A question added by the patient: one of surplusAskNum, while the consult is open. */
    JSONObject beforeReply(Call call) throws JSONException {
        JSONObject c = ownConsult(call);
        String content = call.str("content");
        String images = commaList(call.str("images"));
        if (content.isEmpty() && images.isEmpty() && call.str("voiceFile").isEmpty()) throw new Fail(1, 0, "请输入咨询内容");
        int status = c.optInt("status");
        if (status != 0 && status != 1 && status != 5) throw new Fail(1, 0, "咨询已结束");
        if (c.optInt("consultObject") == 1 && c.optInt("isPay") != 1) throw new Fail(1, 0, "咨询尚未支付");
        if (c.optInt("surplusAskNum") <= 0) throw new Fail(1, 0, "您的提问次数已用完");
        c.put("surplusAskNum", c.optInt("surplusAskNum") - 1).put("status", status == 1 ? 5 : status);
        JSONObject r = addReply(c, 0, content, images, call.str("voiceFile"));
        return BackendServer.ok().put("flag", 0).put("message", "").put("consultReplyId", r.optString("id"))
                .put("replyDateTime", r.optString("consultDateTime")).put("images", r.optString("images"))
                .put("voiceFile", r.optString("voiceFile")).put("content", content);
    }

    // ---------------------------------------------------------------- ratings

    /** Rates a finished consult once: commentType 1 a free or expert consult, 6 a video consult. */
    JSONObject commentSubmit(Call call) throws JSONException {
        String consultId = call.need("consultId");
        int effect = call.num("effect", 0);
        int attitude = call.num("attitude", 0);
        if (effect < 1 || effect > 5 || attitude < 1 || attitude > 5) throw new Fail(1, 0, "请为咨询评分");
        String type = call.str("commentType");
        for (JSONObject old : store().where("consultComments", "consultId", consultId)) {
            if (old.optString("commentType").equals(type)) throw new Fail(1, 0, "您已评价过");
        }
        if ("6".equals(type)) {
            new VideoApi(server).rate(call);
        } else {
            JSONObject c = ownConsult(call);
            if (c.optInt("status") != 1 && c.optInt("status") != 2 && c.optInt("status") != 5) throw new Fail(1, 0, "咨询尚未回复，不能评价");
            c.put("status", 4);
        }
        store().add("consultComments", new JSONObject().put("consultId", consultId).put("commentType", type)
                .put("effect", effect).put("attitude", attitude).put("content", call.str("content"))
                .put("userId", call.user.optString("id")).put("created", BackendServer.now()));
        return BackendServer.ok();
    }

    /** My rating of a consult (orderId) of the given commentType. */
    JSONObject commentDetail(Call call) throws JSONException {
        for (JSONObject c : store().where("consultComments", "consultId", call.need("orderId"))) {
            if (c.optString("commentType").equals(call.str("commentType")) && c.optString("userId").equals(call.user.optString("id"))) {
                return BackendServer.ok().put("doctorAttitude", c.optInt("attitude")).put("treatmentEffect", c.optInt("effect"))
                        .put("content", c.optString("content")).put("commentTime", c.optString("created"));
            }
        }
        throw new Fail(1, 0, "尚未评价");
    }

    // ---------------------------------------------------------------- follow-up consults

    private JSONObject follow(Call call, String doctorId) {
        for (JSONObject f : store().where("followDoctors", "userId", call.user.optString("id"))) {
            if (f.optString("doctorId").equals(doctorId)) return f;
        }
        return null;
    }

    /** My follow-up conversations changed after greaterThanModifyTime, newest first. */
    JSONObject backList(Call call) throws JSONException {
        String after = call.str("greaterThanModifyTime");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : store().where("backConsults", "userId", call.user.optString("id"))) {
            if (!after.isEmpty() && c.optString("gmtModified").compareTo(after) <= 0) continue;
            JSONObject doctor = store().get("doctors", c.optString("doctorId"));
            List<JSONObject> replies = store().where("backReplies", "consultId", c.optString("id"));
            JSONObject last = replies.isEmpty() ? new JSONObject() : replies.get(replies.size() - 1);
            items.add(new JSONObject().put("consultId", c.optString("id")).put("doctorUserId", c.optString("doctorId"))
                    .put("doctorId", c.optString("doctorId")).put("patientId", c.optString("patientId"))
                    .put("doctorName", doctor != null ? doctor.optString("name") : "")
                    .put("doctorPhoto", doctor != null ? call.url(doctor.optString("photo")) : "")
                    .put("content", last.optString("content")).put("contentType", last.optInt("contentType"))
                    .put("gmtModified", c.optString("gmtModified")).put("patientRead", c.optInt("patientRead")));
        }
        Collections.sort(items, (a, b) -> b.optString("gmtModified").compareTo(a.optString("gmtModified")));
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20));
    }

    private JSONObject conversation(Call call, String doctorId, String patientId) {
        for (JSONObject c : store().where("backConsults", "userId", call.user.optString("id"))) {
            if (c.optString("doctorId").equals(doctorId) && c.optString("patientId").equals(patientId)) return c;
        }
        return null;
    }

    /** The messages with one doctor about one patient, from greaterThanEqualId on. */
    JSONObject backMessages(Call call) throws JSONException {
        JSONObject patient = store().get("patients", call.need("patientId"));
        if (patient == null || !patient.optString("userId").equals(call.user.optString("id"))) throw new Fail(1, 0, "没有这位就诊人");
        JSONObject c = conversation(call, call.need("doctorUserId"), patient.optString("id"));
        long from = call.body.optLong("greaterThanEqualId", 0);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject r : c == null ? new ArrayList<JSONObject>() : store().where("backReplies", "consultId", c.optString("id"))) {
            if (Long.parseLong(r.optString("id")) < from) continue;
            items.add(new JSONObject().put("consultReplyId", r.optString("id")).put("replyDateTime", r.optString("replyDateTime"))
                    .put("content", r.optString("content")).put("images", r.optString("images"))
                    .put("voiceFile", r.optString("voiceFile")).put("userType", r.optInt("userType")));
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20))
                .put("patientId", patient.optString("id")).put("patientName", patient.optString("name"))
                .put("patientAge", BackendServer.patientAge(patient)).put("patientSex", patient.optInt("sex"))
                .put("doctorUserId", call.str("doctorUserId"));
    }

    JSONObject backSetRead(Call call) throws JSONException {
        JSONObject c = store().get("backConsults", call.need("consultId"));
        if (c == null || !c.optString("userId").equals(call.user.optString("id"))) throw new Fail(1, 0, "没有这条咨询");
        c.put("patientRead", 1);
        return BackendServer.ok();
    }

    /** A question to a doctor I follow, about one of my patients; each takes one of my asks. */
    JSONObject backReply(Call call) throws JSONException {
        String doctorId = call.need("doctorUserId");
        JSONObject patient = store().get("patients", call.need("patientId"));
        if (patient == null || !patient.optString("userId").equals(call.user.optString("id"))) throw new Fail(1, 0, "请选择就诊人");
        String content = call.str("content");
        String images = commaList(call.str("images"));
        if (content.isEmpty() && images.isEmpty() && call.str("voiceFile").isEmpty()) throw new Fail(0, 1, "咨询内容不能为空");
        JSONObject follow = follow(call, doctorId);
        if (follow == null) throw new Fail(0, 1, "该医生还不是您的随访医生");
        if (follow.optInt("asks") <= 0) throw new Fail(0, 1, "您向该医生的提问次数已用完");
        follow.put("asks", follow.optInt("asks") - 1);
        JSONObject c = conversation(call, doctorId, patient.optString("id"));
        if (c == null) {
            c = store().add("backConsults", new JSONObject().put("id", store().newId("backConsults"))
                    .put("userId", call.user.optString("id")).put("doctorId", doctorId).put("patientId", patient.optString("id")));
        }
        String time = BackendServer.now();
        c.put("gmtModified", time).put("patientRead", 1);
        JSONObject r = store().add("backReplies", new JSONObject().put("id", store().newId("backReplies"))
                .put("consultId", c.optString("id")).put("userType", 0).put("content", content).put("images", images)
                .put("voiceFile", call.str("voiceFile")).put("contentType", call.num("contentType", 0)).put("replyDateTime", time));
        return BackendServer.ok().put("flag", 0).put("message", "").put("consultReplyId", r.optString("id"))
                .put("replyDateTime", time).put("content", content).put("images", images).put("voiceFile", r.optString("voiceFile"))
                .put("doctorUserId", doctorId).put("patientId", patient.optString("id")).put("patientName", patient.optString("name"))
                .put("age", BackendServer.patientAge(patient)).put("sex", patient.optInt("sex")).put("contentType", r.optInt("contentType"));
    }

    /** How many more questions I may send the doctor (doctorUserId). */
    JSONObject doctorAsksLeft(Call call) throws JSONException {
        JSONObject follow = follow(call, call.need("doctorUserId"));
        return BackendServer.ok().put("consultNum", follow != null ? follow.optInt("asks") : 0);
    }

    /** The doctors I follow, whom I can consult. */
    JSONObject friendList(Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject f : store().where("followDoctors", "userId", call.user.optString("id"))) {
            JSONObject d = store().get("doctors", f.optString("doctorId"));
            if (d == null) continue;
            items.add(new JSONObject().put("friendId", d.optString("id")).put("friendName", d.optString("name"))
                    .put("friendPhoto", call.url(d.optString("photo"))).put("age", d.optInt("age")).put("sex", d.optInt("sex", 1)));
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20));
    }
}
