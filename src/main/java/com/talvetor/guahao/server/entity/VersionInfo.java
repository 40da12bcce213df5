package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * The latest app version the server offers (/common/version/getinfo).
 */
public class VersionInfo implements Serializable {
    private static final long serialVersionUID = -658431905527381146L;

    private String versionName;
    private int versionCode;
    private String desc;
    private String downUrl;
    /**
     * Versions below this one must update (for example 2.31 for "2.3.1").
     */
    private double lowestVersion;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** What the update brings (desc). */
    public String getUpdateContent() {
        return desc;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /** Same value as downUrl. */
    public String getDownloadLink() {
        return downUrl;
    }

    public void setLowestVersion(double lowestVersion) {
        this.lowestVersion = lowestVersion;
    }

    /** The lowest version still allowed (lowestVersion). */
    public double getLowestVersion() {
        return lowestVersion;
    }
}
