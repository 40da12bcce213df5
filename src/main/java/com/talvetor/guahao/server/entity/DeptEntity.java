package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of departments (first level of the department list) with its child departments.
 */
public class DeptEntity implements Serializable {
    private static final long serialVersionUID = 6049713826451930872L;

    private String name;
    private List<Department> departments;

    public void setName(String name) {
        this.name = name;
    }

    /** The group's name. */
    public String getDeptName() {
        return name;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    /** The group's departments. */
    public List<Department> getChildren() {
        return departments;
    }
}
