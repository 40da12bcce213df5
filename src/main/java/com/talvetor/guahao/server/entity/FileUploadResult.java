package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * One file the apply screens uploaded: the address the server stored it under, which the apply
 * request then carries.
 */
public class FileUploadResult implements Serializable {
    private static final long serialVersionUID = 4129571802339618044L;

    private String fileUrl;

    /**
     * Takes the stored file's address from the upload reply and returns this result.
     */
    public FileUploadResult applyData(CaseHistoryUploadImageEntity.Data data) {
        this.fileUrl = data.url;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
