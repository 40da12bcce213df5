/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * doctor endpoints of BackendServer (DOC): the patients' comments on doctors, listed by hospital.
 *
 * Table: expertComments (hospitalId, doctorId, commentType, attitude and waiting in stars 1-5,
 * disease, nickName, date, afterDay, content, an optional appendComment).
 */
package backend;

import backend.BackendServer.Call;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorApi {

    private final Store store;

    public DoctorApi(BackendServer server) {
        this.store = server.store();
    }

    /** Comments on the doctors of a hospital, newest first, of the types sent (none: all). */
    JSONObject expertComments(Call call) throws JSONException {
        JSONArray types = call.body.optJSONArray("commentTypes");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : store.where("expertComments", "hospitalId", call.need("hospitalId"))) {
            boolean typed = types == null || types.length() == 0;
            for (int i = 0; !typed && i < types.length(); i++) typed = types.optInt(i) == c.optInt("commentType");
            if (!typed) continue;
            items.add(new JSONObject().put("doctorAttitude", c.optInt("attitude")).put("diseaseName", c.optString("disease"))
                    .put("nickName", c.optString("nickName")).put("date", c.optString("date"))
                    .put("afterDay", c.optString("afterDay")).put("content", c.optString("content"))
                    .put("appendComment", c.has("appendComment") ? c.get("appendComment") : JSONObject.NULL));
        }
        items.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 10));
    }
}
