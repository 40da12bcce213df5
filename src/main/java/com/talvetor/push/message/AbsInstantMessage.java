/*
 * Parses push payloads into one mutable message and converts it into a BaseMessage. parseMessage
 * reads a chat packet's JSON body and branches on its module string to choose which context keys
 * fill message, operatorId, patientId, sessionId, consultId and subType. parseBroadcast maps a
 * pubsub body's numeric type to a broadcast module. Both return this on success and null for an
 * unrecognised module or type, and both store the relevant JSON in Base64. toBaseMessage then maps
 * module, plus subType for two modules, to a numeric transfer type and copies the fields across.
 */
package com.talvetor.push.message;

import android.util.Base64;
import android.util.Log;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.util.DateUtil;

import java.util.UUID;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsInstantMessage implements InstantMessage {

    private static final long serialVersionUID = -6152459346452353931L;

    private String message;
    private String module;
    private String operatorId;
    private String patientId;
    private String sessionId;
    private String date;
    private String attachment;
    private String encodedContext;
    private String consultId;
    private int subType;

    @Override
    public boolean isText() {
        // module is set only by a parse method, so this call must follow a successful parse.
        return module.equals("text");
    }

    public InstantMessage parseMessage(Message packet) throws JSONException {
        JSONObject jsonObject = new JSONObject(packet.getBody());
        if (ServerConfig.logEnabled) {
            Log.d("xmpp", "recv->" + jsonObject.toString());
        }

        module = jsonObject.isNull("module") ? "" : jsonObject.getString("module");
        // A missing date becomes an empty string, which Long.valueOf rejects with
        // NumberFormatException rather than a JSONException.
        long dateL = Long.valueOf(jsonObject.optString("date", "")).longValue();
        date = DateUtil.formatDate(dateL);
        // optJSONObject gives null when context is absent or is not an object.
        JSONObject context = jsonObject.optJSONObject("context");
        if ("push_consult".equals(module)) {
            this.message = optMessage(context, "医生发来新消息");
            patientId = context.optString("patientId", "");
            operatorId = context.optString("operateUserId", "");
            // Chat-style sessions are keyed on doctor and patient; for example, operateUserId 7
            // and patientId 9 give 7_9.
            sessionId = operatorId + "_" + patientId;
        } else if ("push_dossier_notify".equals(module)) {
            this.message = optMessage(context, "病历夹提醒消息");
            patientId = optPatientId(context, "");
            // Notice modules use the module name as sessionId, so all notices of one module share
            // one session.
            sessionId = module;
        } else if ("push_order_notify".equals(module)) {
            this.message = optMessage(context, "订单提醒消息");
            // Order notices reuse the id fields: operatorId holds the order number and patientId
            // holds the numeric type as text. optInt gives 0 when type is missing, and type 2
            // becomes the string 2.
            operatorId = context.optString("orderNo", "");
            patientId = String.valueOf(context.optInt("type"));
            sessionId = module;
        } else if ("push_apply_notify".equals(module)) {
            patientId = context.isNull("patientId") ? "" : context.getString("patientId");
            operatorId = context.optString("doctorUserId", "");
            this.message = buildNotice(context.optString("date", ""), context.optString("address", ""));
            sessionId = operatorId + "_" + patientId;
        } else if ("push_doctor_patient".equals(module)) {
            patientId = context.isNull("patientId") ? "" : context.getString("patientId");
            operatorId = context.optString("doctorUserId", "");
            this.message = optMessage(context, "医生发来新消息");
            sessionId = operatorId + "_" + patientId;
            // toBaseMessage maps subType 0 to transfer type 12 and any other value to 8.
            subType = context.optInt("type", 0);
        } else if ("push_follow_notify".equals(module)) {
            String type = context.optString("type", "0");
            // Only types 0 and 2 fill fields. Any other type still returns this, with message,
            // operatorId and sessionId not set by this call.
            if ("0".equals(type)) {
                //有医生申请关注你
                operatorId = "0";
                this.message = optMessage(context, "医生申请关注您");
                // Type 0 carries no doctor id, so operatorId and sessionId are both the literal 0.
                sessionId = this.operatorId;
            } else if ("2".equals(type)) {
                //有医生通过了你的申请
                operatorId = context.optString("operateUserId", "");
                patientId = context.optString("patientId", "");
                this.message = optMessage(context, "有医生通过了你的申请");
                sessionId = operatorId + "_" + patientId;
            }
        } else if ("push_hehealth_consult".equals(module)) {
            // getJSONObject throws JSONException when context is missing, unlike optJSONObject
            // above.
            context = jsonObject.getJSONObject("context");
            message = context.optString("message", "");
            if (message == null || "".equals(message)) {
                message = "医生发来了一条新消息";
            }
            // Here operatorId carries the context's type, which defaults to 0.
            operatorId = context.optString("type", "0");
            consultId = context.optString("consultId", "");
            sessionId = consultId;
        } else if ("push_disease_nutrition_notify".equals(module)) {
            context = jsonObject.getJSONObject("context");
            message = context.optString("message", "");
            sessionId = module;
        } else if ("push_video_consult_app".equals(module)) {
            message = context.optString("message", "");
            // getInt and getString throw JSONException when type or consultId is missing. Type 1
            // later maps to transfer type 10001, and other types map to 15.
            subType = context.getInt("type");
            sessionId = context.getString("consultId");
        } else if ("push_expert_before_consult".equals(module)) {
            message = context.optString("message", "");
            operatorId = context.getString("expertId");
            consultId = context.getString("consultId");
            sessionId = consultId;
        } else if ("push_consult_comment_notify".equals(module)) {
            message = context.optString("message", "");
            consultId = context.getString("consultId");
            sessionId = consultId;
        } else if ("push_video_consult_online_remind".equals(module)) {
            operatorId = context.optString("expertId", "");
            message = context.optString("message", "");
            sessionId = operatorId;
        } else if ("push_weiyi_message_ptp_user".equals(module)) {
            message = context.optString("message", "");
            sessionId = context.optString("id", "");
        } else if ("push_consult_refund_notify".equals(module)) {
            message = context.optString("message", "");
            sessionId = context.optString("consultId", "");
        } else if ("push_weiyi_message_ptp_detail".equals(module)) {
            message = context.optString("message", "");
            // A random UUID gives every detail message a session of its own.
            sessionId = UUID.randomUUID().toString();
        } else {
            // An unrecognised module yields null, so callers can drop the payload.
            return null;
        }

        if (context != null) {
            // The whole context is kept so consumers can read module-specific keys later.
            // PushMessageParser decodes it with the same Base64 flags, and both sides use the
            // platform default charset.
            encodedContext = Base64.encodeToString(context.toString().getBytes(), Base64.DEFAULT);
        }

        return this;
    }

    private String buildNotice(String date, String address) {
        StringBuilder builder = new StringBuilder();
        // For example, date D and address A produce the title line, then a time line with D and a
        // place line with A, separated by newlines.
        builder.append("加号通知：").append("\n").append("时间：").append(date).append("\n").append("地点：").append(address);
        return builder.toString();

    }

    /**
     * Returns the default when the object is null, when the key is missing or JSON null, or when
     * the value is empty.
     */
    private String optPatientId(JSONObject json, String defaultValue) {
        if (json != null && !json.isNull("patientId")) {
            String msg = json.optString("patientId", defaultValue);
            if ("".equals(msg) || msg == null) {
                return defaultValue;
            }
            return msg;
        } else {
            return defaultValue;
        }
    }

    /**
     * Follows the same rule as optPatientId for the message key: a null object, a missing or
     * JSON-null key, or an empty value all give the default.
     */
    private String optMessage(JSONObject json, String defaultValue) {
        if (json != null && !json.isNull("message")) {
            String msg = json.optString("message", defaultValue);
            if ("".equals(msg) || msg == null) {
                return defaultValue;
            }
            return msg;
        } else {
            return defaultValue;
        }
    }

    public InstantMessage parseBroadcast(String body) throws JSONException {
        JSONObject jsonObject = new JSONObject(body);
        message = jsonObject.optString("message", "");
        // A missing or non-integer type gives -1, which returns null like any other value outside
        // 0 to 3.
        switch (jsonObject.optInt("type", -1)) {
            case 0:
                module = "broadcast_doctor_lecture";
                break;
            case 1:
                module = "broadcast_doctor_weiyi";
                break;
            case 2:
                module = "broadcast_doctor_consult";
                break;
            case 3:
                module = "broadcast_doctor_pub";
                break;
            default:
                return null;
        }

        // Here the whole body is encoded rather than a nested context. This method sets neither
        // date, sessionId, operatorId nor patientId.
        encodedContext = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
        return this;
    }

    @Override
    public String getAttachment() {
        return attachment;
    }

    @Override
    public String getModule() {
        return module;
    }

    @Override
    public BaseMessage toBaseMessage() {
        BaseMessage baseMessage = new BaseMessage();
        // A module that matches no branch leaves the transfer type at BaseMessage's default.
        if ("push_consult".equals(module)) {
            baseMessage.setTransferType(5);
        } else if ("push_apply_notify".equals(module)) {
            baseMessage.setTransferType(7);
        } else if ("push_doctor_patient".equals(module)) {
            if (subType == 0) {
                baseMessage.setTransferType(12);
            } else {
                baseMessage.setTransferType(8);
            }
        } else if ("push_dossier_notify".equals(module)) {
            baseMessage.setTransferType(4);
        } else if ("push_order_notify".equals(module)) {
            baseMessage.setTransferType(3);
        } else if ("push_follow_notify".equals(module)) {
            baseMessage.setTransferType(6);
        } else if ("broadcast_doctor_lecture".equals(module)) {
            baseMessage.setTransferType(11);
        } else if ("broadcast_doctor_weiyi".equals(module)) {
            baseMessage.setTransferType(10);
        } else if ("broadcast_doctor_pub".equals(module)) {
            baseMessage.setTransferType(9);
        } else if ("broadcast_doctor_consult".equals(module)) {
            // Consult broadcasts share transfer type 12 with push_doctor_patient messages whose
            // subType is 0.
            baseMessage.setTransferType(12);
        } else if ("push_hehealth_consult".equals(module)) {
            baseMessage.setTransferType(13);
        } else if ("push_hehealth_consult".equals(module)) {
            baseMessage.setTransferType(13);
        } else if ("push_disease_nutrition_notify".equals(module)) {
            baseMessage.setTransferType(14);
        } else if ("push_video_consult_app".equals(module)) {
            if (subType == 1) {
                baseMessage.setTransferType(10001);
            } else {
                baseMessage.setTransferType(15);
            }
        } else if ("push_consult_comment_notify".equals(module)) {
            baseMessage.setTransferType(16);
        } else if ("push_expert_before_consult".equals(module)) {
            baseMessage.setTransferType(17);
        } else if ("push_video_consult_online_remind".equals(module)) {
            baseMessage.setTransferType(18);
        } else if ("push_weiyi_message_ptp_user".equals(module)) {
            baseMessage.setTransferType(19);
        } else if ("push_consult_refund_notify".equals(module)) {
            baseMessage.setTransferType(20);
        } else if ("push_weiyi_message_ptp_detail".equals(module)) {
            baseMessage.setTransferType(21);
        }

        baseMessage.setDate(this.date);
        baseMessage.setContext(this.message);

        // Only lecture broadcasts get state 1. Every other module gets 2, including unrecognised
        // ones.
        if ("broadcast_doctor_lecture".equals(module)) {
            baseMessage.setStateId(1);
        } else {
            baseMessage.setStateId(2);
        }

        baseMessage.setSessionId(this.sessionId);
        baseMessage.setFromId(operatorId);
        baseMessage.setToId(patientId);

        // _expColumn holds consultId, and _expColumn2 holds the Base64 context that
        // TransferTypeFilter reads back through PushMessageParser.
        baseMessage.set_expColumn(getConsultId());
        baseMessage.set_expColumn2(getEncodedContext());
        return baseMessage;
    }

    public String getEncodedContext() {
        return encodedContext;
    }

    public String getConsultId() {
        return consultId;
    }
}
