/*
 * Holds one pre-consultation record and is Serializable so it can travel in Intent extras and
 * fragment argument bundles. fromJson fills most fields from a server JSON object and returns the
 * same instance. score, remark, lastReply and orderState are left to the setters, and the last
 * three also carry the submit reply. Screens read it back for titles, evaluation comments and
 * order handling.
 */
package com.talvetor.guahao.consult.before;

import java.io.Serializable;

import org.json.JSONObject;

public class BeforeConsultHistoryEntity implements Serializable {
    private static final long serialVersionUID = 5172830565998421670L;
    private String consultId;
    private String doctorId;

    private String doctorUserId;
    private String doctorName;
    private String hospDeptId;
    private String departmentName;
    private String hospitalId;
    private String hospitalName;
    private int status;
    private int consultObject;
    private String consultDateTime;
    private int sex;
    private int age;
    private String doctorPhoto;
    private String remark;
    /**
     * Defaults to 5, and fromJson never overwrites it. Unless setScore is called, the evaluation
     * screen sends 5 as the comment score.
     */
    private int score = 5;
    private String orderNo;
	private String lastReply;
	private int orderState;


	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getLastReply() {
		return lastReply;
	}

	public void setLastReply(String lastReply) {
		this.lastReply = lastReply;
	}

	public int getIsPay() {
		return isPay;
	}

	/**
	 * Set only by fromJson, where a missing "isPay" key gives 0.
	 */
	private int isPay;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    private String content;
    private String consultFee;

    public String getConsultId() {
        return consultId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    private String consultTime;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHospDeptId() {
        return hospDeptId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public int getConsultObject() {
        return consultObject;
    }

    public String getConsultDateTime() {
        return consultDateTime;
    }

    public int getPatientRead() {
        return patientRead;
    }

    private int patientRead;


    /**
     * Every key is read with optString or optInt and a default, so a missing key yields "" or the
     * given number instead of an exception. patientRead and sex default to 1 and the other ints to
     * 0. Fields it does not read keep their earlier values.
     */
    public BeforeConsultHistoryEntity fromJson(JSONObject o) {
        content = o.optString("content", "");
        consultFee = o.optString("consultFee", "");
        consultObject = o.optInt("consultObject", 0);
        doctorId = o.optString("doctorId", "");
        doctorName = o.optString("doctorName", "");
        doctorUserId = o.optString("doctorUserId", "");
        hospDeptId = o.optString("hospDeptId", "");
        departmentName = o.optString("departmentName", "");
        hospitalId = o.optString("hospitalId", "");
        hospitalName = o.optString("hospitalName", "");
        consultDateTime = o.optString("consultDateTime", "");
        // Reads the same "consultDateTime" key as the line above, so after parsing both fields
        // hold the same string.
        consultTime = o.optString("consultDateTime", "");
        consultId = o.optString("consultId", "");
        orderNo = o.optString("orderNo", "");
        status = o.optInt("status", 0);
        patientRead = o.optInt("patientRead", 1);
        sex = o.optInt("sex", 1);
        age = o.optInt("age", 0);
        doctorPhoto = o.optString("doctorPhoto", "");
        isPay = o.optInt("isPay", 0);
        return this;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * The submit reply's flag, read back as orderState (3 asks the user to confirm first).
     */
    public void setFlag(int flag) {
        this.orderState = flag;
    }

    /**
     * The submit reply's message, read back as lastReply.
     */
    public void setMessage(String message) {
        this.lastReply = message;
    }

    /**
     * The consult order to pay, read back as remark.
     */
    public void setConsultOrderId(String consultOrderId) {
        this.remark = consultOrderId;
    }
}
