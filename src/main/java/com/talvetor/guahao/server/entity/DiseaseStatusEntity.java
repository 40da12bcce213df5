/*
 * Serializable bean for a disease status record: type and status code as ints, plus name, content,
 * remark and an update time held as a long. Values go in and out through plain accessors.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class DiseaseStatusEntity implements Serializable {

    private static final long serialVersionUID = 4108463159693044737L;
    /**
     * type and statusCode are plain ints with no range check, and they read 0 until set.
     */
    private int type;
    private String name;
    private int statusCode;
    private long updateTime;
    private String content;// 内容
    private String remark;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
