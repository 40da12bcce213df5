/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the case
 * history endpoints of BackendServer (CASE): a patient's case records (dossiers).
 *
 * Table: dossiers (userId, patientId, the visit: hospital, department, doctor, date, half-day,
 * disease, state).
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseApi {

    private final Store store;

    public CaseApi(BackendServer server) {
        this.store = server.store();
    }

    /** One patient's case records, newest visit first. */
    JSONObject dossiers(Call call) throws JSONException {
        JSONObject patient = store.get("patients", call.need("patientId"));
        if (patient == null || !call.user.optString("id").equals(patient.optString("userId"))) {
            throw new Fail(1, 0, "就诊人不存在");
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject d : store.where("dossiers", "patientId", patient.optString("id"))) {
            items.add(new JSONObject().put("dossierId", d.optString("id")).put("patientId", patient.optString("id"))
                    .put("patientName", patient.optString("name")).put("hospitalName", d.optString("hospitalName"))
                    .put("hospDeptName", d.optString("deptName")).put("doctorName", d.optString("doctorName"))
                    .put("clinicDate", d.optString("clinicDate")).put("clinicWeek", d.optString("clinicWeek"))
                    .put("clinicApm", d.optInt("clinicApm")).put("diseaseName", d.optString("diseaseName"))
                    .put("state", d.optInt("state")).put("action", d.optString("action")));
        }
        items.sort((a, b) -> b.optString("clinicDate").compareTo(a.optString("clinicDate")));
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20));
    }
}
