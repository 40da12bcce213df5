package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * One department of a hospital: its id and name. Callers from several versions of the app read
 * the same two values under the names id/deptId/departmentId and name/deptName/departmentName.
 */
public class Department implements Serializable {
    private static final long serialVersionUID = -1727304391859023664L;

    private String deptId;
    private String deptName;

    public Department() {
    }

    public Department(String deptId, String deptName) {
        this.deptId = deptId;
        this.deptName = deptName;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /** Same value as deptId. */
    public String getId() {
        return deptId;
    }

    public void setId(String id) {
        this.deptId = id;
    }

    /** Same value as deptId. */
    public String getDepartmentId() {
        return deptId;
    }

    public void setDepartmentId(String departmentId) {
        this.deptId = departmentId;
    }

    /** Same value as deptName. */
    public String getName() {
        return deptName;
    }

    public void setName(String name) {
        this.deptName = name;
    }

    /** Same value as deptName. */
    public String getDepartmentName() {
        return deptName;
    }

    public void setDepartmentName(String departmentName) {
        this.deptName = departmentName;
    }
}
