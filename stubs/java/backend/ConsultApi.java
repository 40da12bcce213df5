/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * consultation endpoints of BackendServer. Ratings of consults are kept in the store's table
 * "consultcomments"; a rating of a video consult (comment type 6) also marks that consult rated.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultApi {
    private final BackendServer server;

    public ConsultApi(BackendServer server) {
        this.server = server;
    }

    /** Rates a consult: effect and attitude from 1 to 5 stars, and a text. */
    JSONObject submitComment(BackendServer.Call call) throws JSONException {
        int effect = call.num("effect", 0);
        int attitude = call.num("attitude", 0);
        if (effect < 1 || effect > 5 || attitude < 1 || attitude > 5) throw new BackendServer.Fail(1, 0, "请为咨询效果和医生态度评分");
        if ("6".equals(call.need("commentType"))) new VideoApi(server).rate(call);
        server.store().add("consultcomments", new JSONObject().put("consultId", call.need("consultId"))
                .put("commentType", call.str("commentType")).put("userId", call.user.optString("id"))
                .put("treatmentEffect", effect).put("doctorAttitude", attitude).put("content", call.str("content"))
                .put("commentTime", BackendServer.now()));
        return BackendServer.ok();
    }

    /** Keeps the pictures and recordings of a consult or an application, served back under /files/. */
    JSONObject upload(BackendServer.Call call) throws JSONException {
        return server.upload(call);
    }

    /** My rating of an order (consult) of the given comment type; nothing when I have not rated it. */
    JSONObject commentByOrder(BackendServer.Call call) throws JSONException {
        for (JSONObject c : server.store().where("consultcomments", "consultId", call.need("orderId"))) {
            if (c.optString("commentType").equals(call.str("commentType")) && c.optString("userId").equals(call.user.optString("id"))) {
                return new JSONObject(c.toString());
            }
        }
        return BackendServer.ok();
    }
}
