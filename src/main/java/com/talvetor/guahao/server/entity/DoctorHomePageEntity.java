/*
 * Doctor home-page profile parsed from one JSON object by updateFromJson. It covers ids, name,
 * titles, hospital and department, photo, specialty and introduction text, ratings, reservation
 * and clinic times, counters, relation and flags. It also holds a list of ExpertLabel entries from
 * "diseaseStatItems" and HospDeptEntity entries from "hospDeptList". Most scalar keys are read
 * with getString or getInt, so a missing one aborts the parse with JSONException partway through,
 * after the earlier fields are already set. The profile can also be turned into a
 * DoctorBriefEntity.
 */
package com.talvetor.guahao.server.entity;

import com.talvetor.guahao.doctor.HospDeptEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorHomePageEntity implements Serializable {
    private static final long serialVersionUID = -3984001976475799444L;
    private String doctorId; //医生ID
    private String doctorUserId;
    private String doctorName; //姓名
    private String technicalTitle; //技术职称
    private String academicTitle; //学术职称
    private String hospitalId;  //医院ID
    private String hospitalName; //医院
    private String departmentId; //科室ID
    private String departmentName; //科室名称
    private String doctorPhoto; //头像
    private String feature;//专长
    private String introduction; //简介
    private String latestClinicShift; //最新门诊时间
    private String effectRate; //疗效评分
    private String serviceRate; //服务评分
    private String reserveOpenTime; //预约开放时间
    private int commNum; //点评数
    private int publishNum; //发布数量
    /**
     * Final and filled in place. updateFromJson only appends, so each call adds to what earlier
     * calls left, and getLabels hands out this same list.
     */
    private final List<ExpertLabel> labels = new ArrayList<ExpertLabel>();
    private String latestPublish;
    private int relation;
    private String extra;
    private int patientNum; //患者数量
    private int appUserFlag;
    private String remark;
    /**
     * Same lifecycle as labels: appended to by every updateFromJson call, never cleared, and
     * returned live by getHospDepts.
     */
    private final ArrayList<HospDeptEntity> hospDepts = new ArrayList<HospDeptEntity>();

    public DoctorHomePageEntity() {
    }


    /**
     * Returns this for chaining. Keys read with getString or getInt must be present. doctorUserId,
     * latestPublish and remark fall back to "" and patientNum to 0 when absent.
     */
    public DoctorHomePageEntity updateFromJson(JSONObject jsonObject) throws JSONException {
        // Setters run in this order, so a JSONException on a later key leaves every earlier field
        // already updated on this object.
        setDoctorId(jsonObject.getString("doctorId"));
        setDoctorUserId(jsonObject.optString("doctorUserId"));
        setDoctorName(jsonObject.getString("doctorName"));
        setTechnicalTitle(jsonObject.getString("doctorTechnicalTitle"));
        setAcademicTitle(jsonObject.getString("doctorAcademicTitle"));
        setHospitalId(jsonObject.getString("hospitalId"));
        setHospitalName(jsonObject.getString("hospitalName"));
        setDepartmentId(jsonObject.getString("departmentId"));
        setDepartmentName(jsonObject.getString("departmentName"));
        setPhoto(jsonObject.getString("doctorPhoto"));
        setFeature(jsonObject.getString("feature"));
        setIntroduction(jsonObject.getString("introduction"));
        // patientNum is optional and defaults to 0, while commNum and publishNum below must be
        // present.
        setPatientNum(jsonObject.optInt("patientNum",0));
        // The JSON key is "reserveOpentime", with a lower-case t.
        setReserveOpenTime(jsonObject.getString("reserveOpentime"));
        setLatestClinicShift(jsonObject.getString("latestClinicShift"));
        setEffectRate(jsonObject.getString("effectRate"));
        setServiceRate(jsonObject.getString("serviceRate"));
        setCommNum(jsonObject.getInt("commNum"));
        setPublishNum(jsonObject.getInt("publishNum"));
        setLatestPublish(jsonObject.optString("latestPublish",""));
        setRelation(jsonObject.getInt("relation"));
        setAppUserFlag(jsonObject.getInt("appUserFlag"));
        setRemark(jsonObject.optString("remark",""));
        // isNull is true for a missing key and for an explicit JSON null, so either case skips the
        // list without error.
        if (!jsonObject.isNull("diseaseStatItems")) {
            JSONArray array = jsonObject.getJSONArray("diseaseStatItems");
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object.
                JSONObject json = array.getJSONObject(i);
                labels.add(ExpertLabel.fromJson(json));
            }
        }
        if(!jsonObject.isNull("hospDeptList")){
            JSONArray array = jsonObject.getJSONArray("hospDeptList");
            for(int i = 0; i < array.length(); i++){
                JSONObject json = array.getJSONObject(i);
                // A new HospDeptEntity is created for each element, and the list stores whatever
                // parseJson returns.
                hospDepts.add(new HospDeptEntity().parseJson(json));
            }
        }
        return this;
    }

    public int getPatientNum() {
        return patientNum;
    }

    public void setPatientNum(int patientNum) {
        this.patientNum = patientNum;
    }

    public String getReserveOpenTime() {
        return reserveOpenTime;
    }


    public void setReserveOpenTime(String reserveStartDate) {
        this.reserveOpenTime = reserveStartDate;
    }


    public String getLatestClinicShift() {
        return latestClinicShift;
    }

    public void setLatestClinicShift(String latestClinicShift) {
        this.latestClinicShift = latestClinicShift;
    }

    public void setEffectRate(String effectRate) {
        this.effectRate = effectRate;
    }

    public String getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(String serviceRate) {
        this.serviceRate = serviceRate;
    }

    public void setCommNum(int commNum) {
        this.commNum = commNum;
    }

    public int getCommNum() {
        return commNum;
    }

    public void setPublishNum(int publishNum) {
        this.publishNum = publishNum;
    }

    public int getPublishNum() {
        return publishNum;
    }

    /**
     * Returns the live list, not a copy, so callers see later parses and their own edits land
     * here.
     */
    public List<ExpertLabel> getLabels() {
        return labels;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getTechnicalTitle() {
        return technicalTitle;
    }

    public void setTechnicalTitle(String technicalTitle) {
        this.technicalTitle = technicalTitle;
    }

    public String getAcademicTitle() {
        return academicTitle;
    }

    public void setAcademicTitle(String academicTitle) {
        this.academicTitle = academicTitle;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPhoto() {
        return doctorPhoto;
    }

    public void setPhoto(String doctorPhoto) {
        this.doctorPhoto = doctorPhoto;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Builds a new DoctorBriefEntity on each call. Neither the labels nor the hospital-department
     * list is carried over.
     */
    public DoctorBriefEntity toDoctorBrief() {
        DoctorBriefEntity ret = new DoctorBriefEntity();
        ret.setClinicTime(getAcademicTitle());
        ret.setAvatar(getFeature());
        ret.setDoctorName(getDoctorId());
        ret.setHospital(getDoctorName());
        ret.setFee(getPhoto());
        ret.setDepartment(getTechnicalTitle());
        ret.setDoctorId(getExtra());
        ret.setSpecialty(getDepartmentId());
        ret.setLevel(getDepartmentName());
        ret.setRating(getHospitalId());
        ret.setScore(getHospitalName());
        ret.setIntroduction(getLatestClinicShift());
        ret.setGoodAt(getReserveOpenTime());
        ret.setAddress(getDoctorUserId());
        ret.setPhone(getRemark());
        return ret;
    }

    public String getLatestPublish() {
        return latestPublish;
    }

    public void setLatestPublish(String latestPublish) {
        this.latestPublish = latestPublish;
    }

    public void setAppUserFlag(int appUserFlag) {
        this.appUserFlag = appUserFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the live list filled by updateFromJson, not a copy.
     */
    public ArrayList<HospDeptEntity> getHospDepts(){
        return hospDepts;
    }
}
