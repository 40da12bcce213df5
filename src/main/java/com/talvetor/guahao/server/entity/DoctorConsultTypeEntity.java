/*
 * Pricing and availability for a doctor's three consultation channels, filled from JSON by
 * updateFromJson. By the field comments, slot 0 is image-text, 1 is phone and 2 is video. Three
 * enable flags come from top-level keys. Fee, original fee, descriptions, duration, pay status,
 * promotion flag, picture and quota come from entries of an "items" array, and each entry is
 * routed to slot 0, 1 or 2 by its businessType. The getters expose the parsed values slot by slot.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorConsultTypeEntity implements Serializable {
    private static final long serialVersionUID = 2220103878916934731L;
    private boolean imageTextEnabled = false; // 图文
    private boolean phoneEnabled = false; // 电话
    private boolean videoEnabled = false; //视频
    /**
     * The description strings start as "" rather than null and keep that value until an item of
     * their type is parsed.
     */
    private String feeDesc0 = ""; //图文文字描述
    private String feeDesc1 = ""; //电话文字描述
    private String feeDesc2 = ""; //视频文字描述
    private String originalDesc0 = ""; //图文原价描述
    private String originalDesc1 = ""; //电话原价描述
    private String originalDesc2 = ""; //视频原价描述

    /**
     * The int per-slot fields start at 0, and optInt also yields 0 when a key is missing. A
     * channel whose item has no price therefore reads as 0.
     */
    private int originalFee0; //图文原价
    private int originalFee1; //电话原价
    private int originalFee2; //视频原价

    private int fee0; //图文价格
    private int fee1; //电话价格
    private int fee2; //视频价格

    private int consultTime0; //图文聊天时长
    private int consultTime1;  //电话咨询时长
    private int consultTime2;  //视频咨询时长

    private int payStatus0; //图文支付状态
    private int payStatus1; //电话支付状态
    private int payStatus2; //视频支付状态

    private int activity0; //图文活动
    private int activity1; //电话活动
    private int activity2; //视频活动

    private int remainNumber0; //图文剩余名额
    private int remainNumber1; //电话剩余名额
    private int remainNumber2; //视频剩余名额

    private int number0; //图文总名额
    private int number1; //电话总名额
    private int number2; //视频总名额

    /**
     * Read from the same "consultTotalTime" key as consultTime1 and consultTime2, so after a parse
     * each pair holds the same number. Slot 0 has no such extra field.
     */
    private int consultTime1Extra;
    private int consultTime2Extra;

    private String activityPicUrl0;
    private String activityPicUrl1;
    private String activityPicUrl2;
    public int getConsultTime2Extra() {
        return consultTime2Extra;
    }

    public int getRemainNumber0() {
        return remainNumber0;
    }

    public int getRemainNumber1() {
        return remainNumber1;
    }

    public int getRemainNumber2() {
        return remainNumber2;
    }

    public int getActivity0() {
        return activity0;
    }

    public int getActivity1() {
        return activity1;
    }

    public int getActivity2() {
        return activity2;
    }

    public String getActivityPicUrl0() {
        return activityPicUrl0;
    }

    public String getActivityPicUrl1() {
        return activityPicUrl1;
    }

    public String getActivityPicUrl2() {
        return activityPicUrl2;
    }

    public int getOriginalFee0() {
        return originalFee0;
    }

    public int getOriginalFee1() {
        return originalFee1;
    }

    public int getOriginalFee2() {
        return originalFee2;
    }

    public int getFee0() {
        return fee0;
    }

    public int getFee1() {
        return fee1;
    }

    public int getFee2() {
        return fee2;
    }

    public int getPayStatus0() {
        return payStatus0;
    }


    public boolean isImageTextEnabled() {
        return imageTextEnabled;
    }

    public void setImageTextEnabled(boolean imageTextEnabled) {
        this.imageTextEnabled = imageTextEnabled;
    }

    public boolean isPhoneEnabled() {
        return phoneEnabled;
    }

    public void setPhoneEnabled(boolean phoneEnabled) {
        this.phoneEnabled = phoneEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    /**
     * Reuses this object. The three flags are overwritten on every call, but fields of a slot with
     * no matching item keep their earlier values, so a fresh instance gives a clean parse.
     */
    public void updateFromJson(JSONObject jsonObject) throws JSONException {
        // A flag is true only when its key holds 1. Absence, 0 or any other number gives false.
        imageTextEnabled = jsonObject.optInt("isImageText") == 1;
        phoneEnabled = jsonObject.optInt("isPhone") == 1;
        videoEnabled = jsonObject.optInt("isVideo") == 1;
        // isNull is true both for a missing key and for an explicit JSON null. Either case returns
        // with only the flags updated.
        if(jsonObject.isNull("items"))
            return;
        JSONArray array = jsonObject.optJSONArray("items");
        for (int index = 0; index < array.length(); index++) {
            // getJSONObject throws JSONException if an element is not an object.
            JSONObject child = array.getJSONObject(index);
            // An item without businessType falls back to its array position, so items listed in
            // slot order need no explicit type. For example, an untyped second item (index 1)
            // fills slot 1. Types other than 0, 1 and 2 are ignored, and a later item with the
            // same type overwrites an earlier one.
            int type = child.optInt("businessType", index);
            if (type == 0) {
                feeDesc0 = child.optString("feeDesc", "");
                originalDesc0 = child.optString("originalDesc", "");
                originalFee0 = child.optInt("originalfee");
                fee0 = child.optInt("fee");
                payStatus0 = child.optInt("isPay");

                activityPicUrl0 =  child.optString("activityPicUrl", "");
                number0 = child.optInt("number", 0);
                remainNumber0 = child.optInt("remainNumber", 0);
                activity0 = child.optInt("isActivity", 0);

                // Slot 0 reads the duration once, while slots 1 and 2 also copy it into their
                // Extra fields.
                consultTime0 = child.optInt("consultTotalTime", 0);
            } else if (type == 1) {
                feeDesc1 = child.optString("feeDesc", "");
                originalDesc1 = child.optString("originalDesc", "");
                originalFee1 = child.optInt("originalfee");
                fee1 = child.optInt("fee");
                payStatus1 = child.optInt("isPay");
                consultTime1 = child.optInt("consultTotalTime");
                activityPicUrl1 = child.optString("activityPicUrl", "");
                number1 = child.optInt("number", 0);
                remainNumber1 = child.optInt("remainNumber", 0);
                activity1 = child.optInt("isActivity", 0);

                consultTime1Extra = child.optInt("consultTotalTime", 0);
            } else if (type == 2) {
                feeDesc2 = child.optString("feeDesc", "");
                originalDesc2 = child.optString("originalDesc", "");
                originalFee2 = child.optInt("originalfee");
                fee2 = child.optInt("fee");
                payStatus2 = child.optInt("isPay");
                consultTime2 = child.optInt("consultTotalTime");
                activityPicUrl2 = child.optString("activityPicUrl", "");
                number2 = child.optInt("number", 0);
                remainNumber2 = child.optInt("remainNumber", 0);
                activity2 = child.optInt("isActivity", 0);

                consultTime2Extra = child.optInt("consultTotalTime", 0);
            }
        }
    }
}
