/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * hospital-area endpoints of BackendServer (issue 12). Here only the reports and prescriptions
 * filed into one of the user's case records (/report/getbydossierid, /recipe/getbydossierid), from
 * the store's tables "reports" and "recipes" (each row names its record in "dossierId") and the
 * case area's "dossiers".
 */
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

public class HospitalApi {

    private final Store store;

    public HospitalApi(BackendServer server) {
        this.store = server.store();
    }

    /** The rows of a table filed into the user's record dossierId. */
    private List<JSONObject> ofDossier(Call call, String table) {
        JSONObject d = store.get("dossiers", call.need("dossierId"));
        if (d == null || !d.optString("userId").equals(call.user.optString("id"))) throw new Fail(1, 0, "病历不存在");
        return store.where(table, "dossierId", d.optString("id"));
    }

    JSONObject reportsOfDossier(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject r : ofDossier(call, "reports")) {
            items.put(new JSONObject().put("reportId", Long.parseLong(r.optString("id"))).put("reportName", r.optString("name"))
                    .put("reportType", r.optString("type")).put("reportTime", r.optString("time"))
                    .put("hospitalId", r.optString("hospitalId")));
        }
        return BackendServer.ok().put("items", items);
    }

    JSONObject recipesOfDossier(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject r : ofDossier(call, "recipes")) {
            items.put(new JSONObject().put("recipeId", Long.parseLong(r.optString("id"))).put("expertName", r.optString("expertName"))
                    .put("feeDate", r.optString("feeDate")).put("hospitalId", r.optString("hospitalId")));
        }
        return BackendServer.ok().put("items", items);
    }
}
