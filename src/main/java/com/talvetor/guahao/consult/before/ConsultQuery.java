/*
 * Plain holder for consult search criteria: name, hospital, department, title, type and status
 * filters, a date range, and paging state.
 */
package com.talvetor.guahao.consult.before;

public class ConsultQuery {

    private String patientName;
    private String doctorName;
    private String hospitalName;

    private int replyCount;
    private int viewCount;
    /**
     * Starts at 2, and only a getter is offered for it.
     */
    private int pageSize = 2;
    /**
     * pageIndex and totalCount are the only paging fields with setters; replyCount and viewCount
     * have only getters, so they read 0 unless assigned within the class.
     */
    private int pageIndex;
    private int totalCount;

    /**
     * The dates begin as empty strings rather than null, and they can only be written from
     * outside.
     */
    private String startDate = "";
    private String endDate = "";

    private String department;
    private String doctorTitle;
    /**
     * Type and status also default to "", whereas the name, department and doctorTitle fields
     * start as null.
     */
    private String consultType = "";
    private String consultStatus = "";
    /**
     * Has only a getter, so it reads 0 unless assigned within the class.
     */
    private int priority;

    public int getPriority() {
        return priority;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getConsultType() {
        return consultType;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
    }

    public String getConsultStatus() {
        return consultStatus;
    }

    public void setConsultStatus(String consultStatus) {
        this.consultStatus = consultStatus;
    }
}
