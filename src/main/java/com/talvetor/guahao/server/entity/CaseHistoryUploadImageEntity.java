package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The reply to a file upload: the code ("0" on success), a message and one Data per stored file.
 * Callers from several versions of the app read the file list as the field data, dataList or
 * images; setData sets all three to the same list.
 */
public class CaseHistoryUploadImageEntity implements Serializable {
    private static final long serialVersionUID = -2330147728806541295L;

    public String code;
    private String message;
    public List<Data> data;
    public List<Data> dataList;
    public List<Data> images;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
        this.dataList = data;
        this.images = data;
    }

    /** Same list as getData. */
    public List<Data> getDataList() {
        return data;
    }

    /**
     * One stored file: its id (uuid) and path (filePath), which callers read as the fields imageId
     * and url or filePath.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 7401238854490072861L;

        public String imageId;
        public String url;
        public String filePath;
        private String aimFileName;
        private String oriFileName;
        private long fileSize;
        private String fileExt;

        /** Sets imageId. */
        public void setUuid(String uuid) {
            this.imageId = uuid;
        }

        /** Sets url and filePath. */
        public void setFilePath(String filePath) {
            this.url = filePath;
            this.filePath = filePath;
        }

        public void setAimFileName(String aimFileName) {
            this.aimFileName = aimFileName;
        }

        public void setOriFileName(String oriFileName) {
            this.oriFileName = oriFileName;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setFileExt(String fileExt) {
            this.fileExt = fileExt;
        }
    }
}
