/*
 * Stands in for the consultation and self-check part of the app's backend (which can't be had):
 * the handlers of BackendServer for the self-check (triage) body parts, symptoms and questions.
 * They compute their replies from the request and the store (seed tables triageParts,
 * triageSymptoms, triageNodes under "_cons").
 */
package backend;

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

    /** The body parts of the body map. */
    JSONObject bodyList(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject part : store().all("triageParts")) {
            items.put(new JSONObject().put("partId", part.optString("id")).put("partName", part.optString("name")));
        }
        return BackendServer.ok().put("items", items);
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
}
