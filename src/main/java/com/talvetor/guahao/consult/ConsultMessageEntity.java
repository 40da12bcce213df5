/*
 * Holds the fields of one consult message sent to the server: content, sender and receiver
 * details, session and send state. Values are stored as given, with no checks.
 * ConsultResendConfirmListener fills one from a stored history message before handing it to
 * ConsultSendTask.
 */
package com.talvetor.guahao.consult;

public class ConsultMessageEntity {

    private String text;

    private String audio;

    private String senderName;

    private String createTime;

    /**
     * ConsultResendListener.resolveMessageType sets this to 0 for text, 1 for image or 2 for
     * audio.
     */
    private int type;

    private String receiverName;

    private String sessionId;

    private String remark;

    private String image;

    private String senderPhoto;

    private String receiverPhoto;

    /**
     * Stays 0 unless set. On resend it carries the stored history message's id, tying the send to
     * that row.
     */
    private long messageId = 0;

    /**
     * On resend this copies the history message's state, which has just been set to 3.
     */
    private int state;

    /**
     * Set by ConsultSubmitActivity (3 for a question to one's own doctor); the reply request does
     * not send it.
     */
    private int consultType;

    /** The patient's ID card number, set by ConsultSubmitActivity. */
    private String patientCertificate;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhoto() {
        return receiverPhoto;
    }

    public void setReceiverPhoto(String receiverPhoto) {
        this.receiverPhoto = receiverPhoto;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public void setPatientCertificate(String patientCertificate) {
        this.patientCertificate = patientCertificate;
    }

}
