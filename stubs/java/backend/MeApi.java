/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the "me"
 * endpoints of BackendServer (ME): the user's patients and his favourite hospitals.
 *
 * Tables: patients (userId, the fields of a patient), hospitalFavorites (userId, hospitalId).
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeApi {

    private final Store store;

    public MeApi(BackendServer server) {
        this.store = server.store();
    }

    /** The user's patients. */
    JSONObject patients(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject p : store.where("patients", "userId", call.user.optString("id"))) {
            items.put(new JSONObject().put("id", p.optString("id")).put("name", p.optString("name"))
                    .put("mobile", p.optString("mobile")).put("cardNo", p.optString("cardNo"))
                    .put("sex", p.optInt("sex", 3)).put("isDefault", p.optInt("isDefault"))
                    .put("relation", p.optInt("relation")).put("verified", p.optInt("verified"))
                    .put("age", p.optInt("age")));
        }
        return BackendServer.ok().put("items", items);
    }

    private JSONObject hospitalFavorite(Call call, String hospitalId) {
        for (JSONObject f : store.where("hospitalFavorites", "userId", call.user.optString("id"))) {
            if (f.optString("hospitalId").equals(hospitalId)) return f;
        }
        return null;
    }

    /** Follows each hospital of hospitalIds that the user doesn't follow yet. */
    JSONObject addHospitalFavorites(Call call) throws JSONException {
        JSONArray ids = call.body.optJSONArray("hospitalIds");
        if (ids == null || ids.length() == 0) throw new Fail(1, 0, "缺少参数：hospitalIds");
        for (int i = 0; i < ids.length(); i++) {
            if (store.get("hospitals", ids.optString(i)) == null) throw new Fail(1, 0, "医院不存在");
        }
        for (int i = 0; i < ids.length(); i++) {
            if (hospitalFavorite(call, ids.optString(i)) == null) {
                store.add("hospitalFavorites", new JSONObject().put("userId", call.user.optString("id"))
                        .put("hospitalId", ids.optString(i)).put("created", BackendServer.now()));
            }
        }
        return BackendServer.ok();
    }

    JSONObject cancelHospitalFavorite(Call call) {
        JSONObject f = hospitalFavorite(call, call.need("hospitalId"));
        if (f == null) throw new Fail(1, 0, "尚未关注该医院");
        store.remove("hospitalFavorites", f.optString("id"));
        return BackendServer.ok();
    }

    /** The id of the user's favourite of the hospital, "" when he doesn't follow it. */
    JSONObject hospitalFavoriteDetail(Call call) throws JSONException {
        JSONObject f = hospitalFavorite(call, call.need("hospitalId"));
        return BackendServer.ok().put("id", f != null ? f.optString("id") : "");
    }
}
