/*
 * Serializable bean that holds a disease profile through plain getters and setters: title,
 * subtitle, symptom, cause, prevention, diagnosis, examination, treatment, prognosis, advice and
 * note as text, and level, duration, frequency and count as ints. Five of the text fields also
 * store the fields of a case entry. Patient id, dossier id, doctor name, department name and
 * hospital name are read through advice, prognosis, symptom, prevention and diagnosis. Because one
 * field backs both meanings, a single instance cannot hold separate values for the two. A write
 * through either accessor changes what the other one returns.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class DiseaseSituationEntity implements Serializable {
    private static final long serialVersionUID = 4108463159693044737L;

    private String title;// 标题
    private String subtitle;// 眉题
    /**
     * Also returned by getDoctorName, so setting a symptom changes the doctor name a case entry
     * reports.
     */
    private String symptom; // 典型症状
    private String cause; // 病因
    /**
     * Also returned by getDepartmentName; setPrevention is the only way to set that name.
     */
    private String prevention; // 预防
    /**
     * The int fields level, duration, frequency and count stay 0 until their setters are called;
     * no range check is made.
     */
    private int level;// 疾病等级
    private String remark;
    /**
     * false until setEnabled(true) is called.
     */
    private boolean enabled;

    /**
     * Also returned by getHospitalName; setDiagnosis is the only way to set the hospital name.
     */
    private String diagnosis; // 诊断
    private String examination; // 检查项目
    private int duration; // 疗程
    private int frequency; // 就诊频率
    private String complication; // 并发症
    private String treatment; // 治疗措施
    /**
     * Shared with getDossierId and setDossierId, so the prognosis text and the dossier id cannot
     * coexist.
     */
    private String prognosis; // 预后
    /**
     * Shared with getPatientId and setPatientId, so the advice text and the patient id cannot
     * coexist.
     */
    private String advice; // 生活建议
    private int count;// 就诊数量
    private String note;// 备注

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getCause() {
        return cause;
    }

    public String getTreatment() {
        return treatment;
    }

    public String getPrevention() {
        return prevention;
    }

    public void setPrevention(String prevention) {
        this.prevention = prevention;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getExamination() {
        return examination;
    }

    public void setExamination(String examination) {
        this.examination = examination;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getComplication() {
        return complication;
    }

    public void setComplication(String complication) {
        this.complication = complication;
    }

    public String getPrognosis() {
        return prognosis;
    }

    public void setPrognosis(String prognosis) {
        this.prognosis = prognosis;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    /** Same value as advice: the patient id of a case entry. */
    public String getPatientId() {
        return advice;
    }

    /**
     * Overwrites advice; a later setAdvice call replaces the patient id again.
     */
    public void setPatientId(String patientId) {
        this.advice = patientId;
    }

    /** Same value as prognosis: the dossier (case) id of a case entry. */
    public String getDossierId() {
        return prognosis;
    }

    /**
     * Overwrites prognosis; a later setPrognosis call replaces the dossier id.
     */
    public void setDossierId(String dossierId) {
        this.prognosis = dossierId;
    }

    /** Same value as symptom: the doctor's name of a case entry. */
    public String getDoctorName() {
        // There is no setDoctorName, so this value is set through setSymptom.
        return symptom;
    }

    /** Same value as prevention: the department's name of a case entry. */
    public String getDepartmentName() {
        // Set through setPrevention, since no setter exists under this name.
        return prevention;
    }

    /** Same value as diagnosis: the hospital's name of a case entry. */
    public String getHospitalName() {
        // Set through setDiagnosis, since no setter exists under this name.
        return diagnosis;
    }
}
