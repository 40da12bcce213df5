/*
 * Stands in for the "me" part of the app's backend (which can't be had): the handlers of
 * BackendServer for my patients (the people I book and consult for), computed from the store's
 * patients table.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Call;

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
}
