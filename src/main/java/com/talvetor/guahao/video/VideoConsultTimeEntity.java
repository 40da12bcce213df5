/*
 * Serializable holder for a consult's countdown and total duration, built from a server JSON
 * object by fromJson.
 */
package com.talvetor.guahao.video;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoConsultTimeEntity implements Serializable {
    private static final long serialVersionUID = -3227114873078113971L;
    private long countDown;
    // 咨询总时长
    private int consultTotalTime;

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public int getConsultTotalTime() {
        return consultTotalTime;
    }

    public void setConsultTotalTime(int consultTotalTime) {
        this.consultTotalTime = consultTotalTime;
    }

    public static VideoConsultTimeEntity fromJson(JSONObject jsonObject) {
        VideoConsultTimeEntity entity = new VideoConsultTimeEntity();
        // optLong yields -1 when countDown is absent or not numeric, which keeps a missing value
        // distinct from 0.
        entity.setCountDown(jsonObject.optLong("countDown", -1));
        // consultTotalTime falls back to 0 when absent.
        entity.setConsultTotalTime(jsonObject.optInt("consultTotalTime"));
        return entity;
    }

}
