/*
 * Stands in for the "me" part of the app's backend (which can't be had): the handlers of
 * BackendServer for my patients (the people I book and consult for) and the doctors' requests to
 * follow them up (followApplies; an accepted one adds the doctor to followDoctors), computed from
 * the store.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

class MeApi {
    private final BackendServer server;

    MeApi(BackendServer server) {
        this.server = server;
    }

    /** The patients of the user of the call. */
    JSONObject patientList(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject p : server.store().where("patients", "userId", call.user.optString("id"))) {
            items.put(new JSONObject().put("id", p.optString("id")).put("name", p.optString("name"))
                    .put("mobile", p.optString("mobile")).put("cardNo", p.optString("cardNo")).put("sex", p.optInt("sex"))
                    .put("isDefault", p.optInt("isDefault")).put("relation", p.optInt("relation"))
                    .put("verified", p.optInt("verified")).put("age", p.optInt("age")));
        }
        return BackendServer.ok().put("items", items);
    }

    /** Doctors' requests to follow up my patients, newest first. */
    JSONObject applyList(Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : server.store().where("followApplies", "userId", call.user.optString("id"))) {
            JSONObject doctor = server.store().get("doctors", a.optString("doctorId"));
            JSONObject patient = server.store().get("patients", a.optString("patientId"));
            items.add(0, new JSONObject().put("applyId", a.optString("id")).put("applyStatus", a.optInt("status"))
                    .put("doctorUserId", a.optString("doctorId")).put("expertId", a.optString("doctorId"))
                    .put("doctorName", doctor != null ? doctor.optString("name") : "")
                    .put("doctorHeadPhoto", doctor != null ? call.url(doctor.optString("photo")) : "")
                    .put("patientId", a.optString("patientId")).put("patientName", patient != null ? patient.optString("name") : "")
                    .put("patientNickName", call.user.optString("name")).put("patientUserId", call.user.optString("id"))
                    .put("applyDate", a.optString("applyDate")));
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20));
    }

    /** Accepts (1) or ignores (2) a waiting request; accepting lets me consult that doctor. */
    JSONObject updateApplyStatus(Call call) throws JSONException {
        JSONObject apply = server.store().get("followApplies", call.need("applyId"));
        String status = call.need("applyStatus");
        if (apply == null || !apply.optString("userId").equals(call.user.optString("id"))) throw new Fail(1, 0, "没有这条申请");
        if (apply.optInt("status") != 0) throw new Fail(0, 1, "该申请已处理");
        if (!status.matches("[12]")) throw new Fail(1, 0, "参数错误");
        apply.put("status", Integer.parseInt(status));
        boolean following = false;
        for (JSONObject f : server.store().where("followDoctors", "userId", call.user.optString("id"))) {
            following |= f.optString("doctorId").equals(apply.optString("doctorId"));
        }
        if ("1".equals(status) && !following) {
            server.store().add("followDoctors", new JSONObject().put("userId", call.user.optString("id"))
                    .put("doctorId", apply.optString("doctorId")).put("patientId", apply.optString("patientId")).put("asks", 3));
        }
        return BackendServer.ok();
    }
}
