/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * hospital endpoints of BackendServer (HOSP). A hospital's home page (detail, statistics, its
 * module grid), its navigation with floors, and what the hospital's system knows of a medical card:
 * its place in the waiting queue, its reports and its prescriptions, which a user reaches by
 * binding the card to one of his patients and can file into a case record of that patient.
 *
 * Tables: hospitals (the shared list), hospitalInfo (per hospital id: rank, intro, pictures,
 * modules, navigation with floors; a hospital without a photo shows the placeholder one),
 * medicalCards (bound cards: cardType 1 insurance, valid at every hospital, 3 self-pay, valid at
 * its hospital), waitQueue, reports and recipes (by hospital and card number; dossierIds names the
 * case records of the case area's dossiers they are filed into). The statistics count the reviews
 * of the hospital's doctors as DoctorApi gives them.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalApi {

    private final BackendServer server;
    private final Store store;

    public HospitalApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    private JSONObject hospital(Call call) {
        JSONObject h = store.get("hospitals", call.need("hospitalId"));
        if (h == null) throw new Fail(1, 0, "医院不存在");
        return h;
    }

    private JSONObject info(String hospitalId) {
        JSONObject info = store.get("hospitalInfo", hospitalId);
        return info != null ? info : new JSONObject();
    }

    // ---------------------------------------------------------------- hospital home

    JSONObject detail(Call call) throws JSONException {
        JSONObject h = hospital(call);
        JSONObject info = info(h.optString("id"));
        return BackendServer.ok().put("hospitalId", h.optString("id")).put("hospitalName", h.optString("name"))
                .put("hospitalAddress", h.optString("address")).put("hospitalPhone", h.optString("phone"))
                .put("hospitalLevel", h.optString("level")).put("hospitalRank", info.optString("rank"))
                .put("hospitalLongitude", h.optString("longitude")).put("hospitalLatitude", h.optString("latitude"))
                .put("hospitalIntroduction", info.optString("intro"))
                .put("hospitalPhoto", call.url(BackendServer.firstNonEmpty(h.optString("photo"), info.optString("photo", "/files/hosp/hospital.png"))))
                .put("hospitalHeadBgPic", call.url(info.optString("headBgPic")));
    }

    /** Patients seen, the reviews of the hospital's doctors and the share of them satisfied (4 stars up). */
    JSONObject stat(Call call) throws JSONException {
        JSONObject h = hospital(call);
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject d : store.where("doctors", "hospitalId", h.optString("id"))) {
            comments.addAll(new DoctorApi(server).reviews(d.optString("id")));
        }
        int attitude = 0;
        int waiting = 0;
        for (JSONObject c : comments) {
            if (c.optInt("doctorAttitude") >= 4) attitude++;
            if (c.optInt("waitingTime") >= 4) waiting++;
        }
        int count = comments.size();
        return BackendServer.ok().put("patientCount", h.optString("patientCount", "0")).put("commentCount", count)
                .put("attitudeRate", count == 0 ? 0 : attitude * 100 / count)
                .put("effectRate", count == 0 ? 0 : waiting * 100 / count);
    }

    /** The modules the hospital has opened beside booking and introduction. */
    JSONObject features(Call call) throws JSONException {
        JSONArray modules = info(hospital(call).optString("id")).optJSONArray("modules");
        JSONArray items = new JSONArray();
        for (int i = 0; modules != null && i < modules.length(); i++) {
            JSONObject m = modules.getJSONObject(i);
            items.put(new JSONObject().put("name", m.optString("name")).put("action", m.optString("action"))
                    .put("url", call.url(m.optString("url"))));
        }
        return BackendServer.ok().put("items", items);
    }

    // ---------------------------------------------------------------- navigation

    /** A hospital's navigation: its id, text and plan picture, all "" when it has none. */
    JSONObject navigation(Call call) throws JSONException {
        JSONObject nav = info(hospital(call).optString("id")).optJSONObject("navigation");
        if (nav == null) nav = new JSONObject();
        return BackendServer.ok().put("navigationId", nav.optString("id")).put("explain", nav.optString("explain"))
                .put("photo", nav.has("photo") ? call.url(nav.optString("photo")) : "");
    }

    /** The floors of a navigation, each with what is there and its floor plan. */
    JSONObject floors(Call call) throws JSONException {
        String navigationId = call.need("navigationId");
        for (JSONObject info : store.all("hospitalInfo")) {
            JSONObject nav = info.optJSONObject("navigation");
            if (nav == null || !navigationId.equals(nav.optString("id"))) continue;
            JSONArray floors = nav.optJSONArray("floors");
            JSONArray items = new JSONArray();
            for (int i = 0; floors != null && i < floors.length(); i++) {
                JSONObject f = floors.getJSONObject(i);
                items.put(new JSONObject().put("location", f.optString("location"))
                        .put("explain", f.optString("explain")).put("photo", call.url(f.optString("photo"))));
            }
            return BackendServer.ok().put("items", items);
        }
        throw new Fail(1, 0, "没有该导航信息");
    }

    // ---------------------------------------------------------------- medical cards and what they reach

    private JSONObject patient(Call call, String patientId) {
        JSONObject p = store.get("patients", patientId);
        if (p == null || !call.user.optString("id").equals(p.optString("userId"))) {
            throw new Fail(1, 0, "就诊人不存在");
        }
        return p;
    }

    /** Binds a card: type 1 (insurance) holds at every hospital, type 3 (self-pay) at the one sent. */
    JSONObject addCard(Call call) throws JSONException {
        JSONObject p = patient(call, call.need("patientId"));
        String number = call.need("medicalCard");
        String type = call.need("cardType");
        if (!type.equals("1") && !type.equals("3")) throw new Fail(1, 0, "就诊卡类型不正确");
        String hospitalId = type.equals("3") ? hospital(call).optString("id") : "";
        for (JSONObject card : store.where("medicalCards", "medicalCard", number)) {
            if (card.optString("hospitalId").equals(hospitalId)) throw new Fail(1, 0, "该就诊卡已绑定");
        }
        store.add("medicalCards", new JSONObject().put("userId", call.user.optString("id")).put("patientId", p.optString("id"))
                .put("medicalCard", number).put("cardType", type).put("hospitalId", hospitalId)
                .put("relation", call.str("relation")).put("created", BackendServer.now()));
        return BackendServer.ok();
    }

    /** The user's patients with their cards that hold at the hospital, in the order of the patients. */
    private List<Object[]> cardsAt(Call call, String hospitalId) {
        List<Object[]> found = new ArrayList<>();
        for (JSONObject p : store.where("patients", "userId", call.user.optString("id"))) {
            List<String> numbers = new ArrayList<>();
            for (JSONObject card : store.where("medicalCards", "patientId", p.optString("id"))) {
                String at = card.optString("hospitalId");
                if (at.isEmpty() || at.equals(hospitalId)) numbers.add(card.optString("medicalCard"));
            }
            if (!numbers.isEmpty()) found.add(new Object[]{p, numbers});
        }
        return found;
    }

    /** The hospital's records of one table for the cards of one patient at the hospital. */
    @SuppressWarnings("unchecked")
    private List<JSONObject> recordsOf(String table, String hospitalId, Object[] patientCards) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : store.where(table, "hospitalId", hospitalId)) {
            if (((List<String>) patientCards[1]).contains(r.optString("medicalCard"))) found.add(r);
        }
        return found;
    }

    /** My places in the hospital's queues, through the cards of my patients. */
    JSONObject waitList(Call call) throws JSONException {
        String hospitalId = hospital(call).optString("id");
        JSONArray items = new JSONArray();
        for (Object[] pc : cardsAt(call, hospitalId)) {
            for (JSONObject q : recordsOf("waitQueue", hospitalId, pc)) {
                int ahead = Math.max(q.optInt("mySeq") - q.optInt("currentSeq") - 1, 0);
                items.put(new JSONObject().put("name", ((JSONObject) pc[0]).optString("name") + " " + q.optString("clinic"))
                        .put("state", q.optInt("currentSeq") >= q.optInt("mySeq") ? "就诊中" : "候诊中")
                        .put("currentSeq", "当前叫号：" + q.optInt("currentSeq")).put("mySeq", "我的序号：" + q.optInt("mySeq"))
                        .put("waitingNum", "前面还有" + ahead + "人").put("roomAddress", q.optString("roomAddress")));
            }
        }
        return BackendServer.ok().put("items", items);
    }

    /** My records of the table (reports or recipes) at the hospital, by patient. */
    private JSONArray byPatient(Call call, String table) throws JSONException {
        String hospitalId = hospital(call).optString("id");
        JSONArray items = new JSONArray();
        for (Object[] pc : cardsAt(call, hospitalId)) {
            JSONArray records = new JSONArray();
            for (JSONObject r : recordsOf(table, hospitalId, pc)) records.put(item(table, r));
            items.put(new JSONObject().put("patientId", ((JSONObject) pc[0]).optString("id"))
                    .put("patientName", ((JSONObject) pc[0]).optString("name")).put("items", records));
        }
        return items;
    }

    /** One report or prescription as the lists give it. */
    private JSONObject item(String table, JSONObject r) throws JSONException {
        JSONObject item = new JSONObject().put("hospitalId", r.optString("hospitalId"));
        if (table.equals("reports")) {
            return item.put("reportId", Long.parseLong(r.optString("id"))).put("reportName", r.optString("reportName"))
                    .put("reportType", r.optString("reportType")).put("reportTime", r.optString("reportTime"));
        }
        return item.put("recipeId", Long.parseLong(r.optString("id"))).put("expertName", r.optString("expertName"))
                .put("feeDate", r.optString("feeDate"))
                .put("hospitalName", store.get("hospitals", r.optString("hospitalId")).optString("name"));
    }

    JSONObject reportList(Call call) throws JSONException {
        return BackendServer.ok().put("items", byPatient(call, "reports"));
    }

    /** A record of the table that one of my patients reaches through a card, with that patient. */
    private Object[] mine(Call call, String table, String id) {
        JSONObject r = store.get(table, id);
        if (r != null) {
            for (Object[] pc : cardsAt(call, r.optString("hospitalId"))) {
                if (((List<?>) pc[1]).contains(r.optString("medicalCard"))) return new Object[]{r, pc[0]};
            }
        }
        throw new Fail(1, 0, table.equals("reports") ? "报告单不存在" : "处方单不存在");
    }

    JSONObject reportDetail(Call call) throws JSONException {
        Object[] found = mine(call, "reports", call.need("reportId"));
        JSONObject r = (JSONObject) found[0];
        JSONObject p = (JSONObject) found[1];
        if (!call.str("reportType").isEmpty() && !call.str("reportType").equals(r.optString("reportType"))) {
            throw new Fail(1, 0, "报告单不存在");
        }
        return BackendServer.ok().put("userName", p.optString("name")).put("age", BackendServer.patientAge(p))
                .put("sex", p.optInt("sex") == 2 ? "女" : "男").put("reportName", r.optString("reportName"))
                .put("diagnosis", r.optString("diagnosis")).put("samplingTime", r.optString("samplingTime"))
                .put("titles", r.optJSONArray("titles") != null ? r.optJSONArray("titles") : new JSONArray());
    }

    JSONObject recipeList(Call call) throws JSONException {
        return BackendServer.ok().put("patientRecipeList", byPatient(call, "recipes"));
    }

    JSONObject recipeDetail(Call call) throws JSONException {
        JSONObject r = (JSONObject) mine(call, "recipes", call.need("recipeId"))[0];
        return BackendServer.ok().put("items", r.optJSONArray("drugs") != null ? r.optJSONArray("drugs") : new JSONArray());
    }

    // ---------------------------------------------------------------- filing into case records

    /** Files a report (table reports) or prescription (recipes) of the patient into his case record. */
    private JSONObject file(Call call, String table, String idKey) throws JSONException {
        Object[] found = mine(call, table, call.need(idKey));
        JSONObject dossier = store.get("dossiers", call.need("dossierId"));
        String patientId = ((JSONObject) found[1]).optString("id");
        if (!patientId.equals(call.need("patientId")) || dossier == null || !patientId.equals(dossier.optString("patientId"))) {
            throw new Fail(1, 0, "病历与就诊人不符");
        }
        JSONObject r = (JSONObject) found[0];
        if (!r.has("dossierIds")) r.put("dossierIds", new JSONArray());
        JSONArray filed = r.getJSONArray("dossierIds");
        for (int i = 0; i < filed.length(); i++) {
            if (filed.optString(i).equals(dossier.optString("id"))) throw new Fail(1, 0, "已保存到该病历");
        }
        filed.put(dossier.optString("id"));
        return BackendServer.ok();
    }

    JSONObject saveReport(Call call) throws JSONException {
        return file(call, "reports", "reportId");
    }

    JSONObject saveRecipe(Call call) throws JSONException {
        return file(call, "recipes", "recipeId");
    }

    /** The records of the table (reports or recipes) filed into one of my case records. */
    private JSONObject filed(Call call, String table) throws JSONException {
        JSONObject dossier = store.get("dossiers", call.need("dossierId"));
        if (dossier == null || !call.user.optString("id").equals(dossier.optString("userId"))) {
            throw new Fail(1, 0, "病历不存在");
        }
        JSONArray items = new JSONArray();
        for (JSONObject r : store.all(table)) {
            JSONArray ids = r.optJSONArray("dossierIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (ids.optString(i).equals(dossier.optString("id"))) items.put(item(table, r));
            }
        }
        return BackendServer.ok().put("items", items);
    }

    JSONObject reportsOfDossier(Call call) throws JSONException {
        return filed(call, "reports");
    }

    JSONObject recipesOfDossier(Call call) throws JSONException {
        return filed(call, "recipes");
    }
}
