/*
 * Request body that links a patient to a doctor. Doctor user id, patient id, clinic date, disease
 * and image path are set one at a time, then toJson packs them together with two fixed values.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorFavriteReq implements Serializable {
    private static final long serialVersionUID = 8463929507160381463L;
    private String doctorUserId;//医生user id
    private String patientId;//患者id
    private String clinicDate;//出诊时间
    private String disease;//疾病
    private String imagePath;//图片

    public JSONObject toJson() throws JSONException {
        JSONObject ret = new JSONObject();
        // applyType is always the int 0 and source always the string "1" in every object built
        // here; neither can be changed through this class.
        ret.put("applyType",0);
        ret.put("source","1");
        // org.json leaves out a key whose value is null, so any field never set is absent from the
        // output.
        ret.put("doctorUserId", doctorUserId);
        ret.put("patientId", patientId);
        ret.put("clinicDate", clinicDate);
        ret.put("disease", disease);
        ret.put("imagePath", imagePath);
        return ret;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
