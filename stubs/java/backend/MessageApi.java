/*
 * Stands in for the app's backend (which can't be had) where it pushes to users: the reminders it
 * sends a signed-in user over the push server (XmppServer) as one chat message each, with the JSON
 * that com.talvetor.push.message.AbsInstantMessage parses; and the doctor's side of the app's
 * one-to-one chat (push.chat.ChatActivity), whose push account is the doctor's id: the messages
 * the app sent there, and the doctor's answers.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi {
    private final BackendServer server;

    public MessageApi(BackendServer server) {
        this.server = server;
    }

    /**
     * Pushes the user a message of the module (push_order_notify, push_dossier_notify, ...) with
     * the context the module carries, dated now, to the user's live session.
     */
    public void push(String userId, String module, JSONObject context) throws JSONException {
        String session;
        synchronized (server.store()) {
            session = server.sessionOf(userId);
        }
        if (session == null) throw new IllegalStateException("user " + userId + " is not signed in");
        server.xmpp().publishChat(session, new JSONObject().put("module", module)
                .put("date", System.currentTimeMillis()).put("context", context).toString());
    }

    /**
     * The doctor signs up for pushes: the doctor's push account (the doctor's id), where chat
     * messages wait while the doctor is offline.
     */
    public void doctorSignsUp(String doctorId) {
        server.xmpp().createAccount(doctorId, server.randomHex(8));
    }

    /** The chat messages the app sent to the doctor since the doctor last read them, oldest first. */
    public List<JSONObject> doctorReads(String doctorId) throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (String body : server.xmpp().takeOffline(doctorId)) {
            messages.add(new JSONObject(body));
        }
        return messages;
    }

    /** The doctor answers the user in their chat: a doctor-patient message (type 0) with the text. */
    public void doctorWrites(String doctorId, String userId, String text) throws JSONException {
        push(userId, "push_doctor_patient", new JSONObject().put("doctorUserId", doctorId)
                .put("patientId", userId).put("type", 0).put("message", text));
    }
}
