/*
 * Stands in for the app's backend (which can't be had) for the user's own data: the patients
 * (就诊人) of the signed-in user, from BackendServer's store (table patients).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeApi {
    private final BackendServer server;

    public MeApi(BackendServer server) {
        this.server = server;
    }

    /** The user's patients; the age comes from the ID card. */
    JSONObject patients(BackendServer.Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject p : server.store().where("patients", "userId", call.user.optString("id"))) {
            String age = BackendServer.age(BackendServer.idCardBirth(p.optString("cardNo")));
            items.put(new JSONObject().put("id", p.optString("id")).put("name", p.optString("name"))
                    .put("mobile", p.optString("mobile")).put("cardNo", p.optString("cardNo"))
                    .put("sex", p.optInt("sex", 1)).put("isDefault", p.optInt("isDefault"))
                    .put("relation", p.optInt("relation")).put("verified", p.optInt("verified"))
                    .put("age", age.isEmpty() ? JSONObject.NULL : Integer.valueOf(age)));
        }
        return BackendServer.ok().put("items", items);
    }
}
