/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * handlers of the hospital area behind BackendServer (issue 12). Written so far only as far as the
 * followed-hospitals screen of issue 9 needs: a hospital's details and its statistics, from the
 * hospitals table and the doctors' patient counts.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

public class HospitalApi {

    private final Store store;

    public HospitalApi(BackendServer server) {
        this.store = server.store();
    }

    private JSONObject hospital(Call call) {
        JSONObject h = store.get("hospitals", call.need("hospitalId"));
        if (h == null) throw new Fail(1, 0, "医院不存在");
        return h;
    }

    JSONObject detail(Call call) throws JSONException {
        JSONObject h = hospital(call);
        return BackendServer.ok().put("hospitalId", h.optString("id")).put("hospitalName", h.optString("name"))
                .put("hospitalAddress", h.optString("address")).put("hospitalPhone", h.optString("phone"))
                .put("hospitalLevel", h.optString("level")).put("hospitalLongitude", h.optDouble("longitude", 0))
                .put("hospitalLatitude", h.optDouble("latitude", 0)).put("hospitalRank", h.optString("level"))
                .put("hospitalIntroduction", h.optString("intro")).put("hospitalPhoto", call.url(h.optString("photo")))
                .put("hospitalHeadBgPic", call.url(h.optString("photo")));
    }

    /** The hospital's patient count; no comments are kept here, so no rates. */
    JSONObject stat(Call call) throws JSONException {
        return BackendServer.ok().put("patientCount", hospital(call).optString("patientCount")).put("commentCount", 0);
    }
}
