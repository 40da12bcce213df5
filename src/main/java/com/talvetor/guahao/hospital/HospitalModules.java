package com.talvetor.guahao.hospital;

import java.io.Serializable;

/**
 * One grid module. action is the key dealAction matches on, and a disabled module only shows the
 * "not open" toast.
 */
public class HospitalModules implements Serializable {

    /**
     * Keep this fixed so that serialized instances still deserialize after the class changes.
     */
    private static final long serialVersionUID = -6030070798077698301L;
    private boolean enabled; // 是否有效
    private String action; // 执行操作
    private String title; // 名字
    private String description; // 描述

    /**
     * @return the action
     */
    public String getAction() {
        return action;
    }

    /**
     * @param action the action to set
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
