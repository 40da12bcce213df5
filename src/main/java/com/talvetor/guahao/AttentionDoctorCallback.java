/*
 * Reacts to a selection from the attention-doctor screen. Only the tag "找医生" does anything: it
 * opens FindDoctorActivity from the owning activity, and key and extra are ignored.
 */
package com.talvetor.guahao;

import android.content.Intent;

import com.talvetor.guahao.validation.SelectionCallback;

import java.io.Serializable;

class AttentionDoctorCallback implements SelectionCallback {
    final AttentionDoctorActivity activity;

    AttentionDoctorCallback(AttentionDoctorActivity owner) {
        activity = owner;
    }

    @Override
    public void onItemSelected(String tag, int key, Serializable extra) {
        if("找医生".equals(tag))
        {
    		Intent intent = new Intent();
    		intent.setClass(activity, FindDoctorActivity.class);
    		activity.startActivity(intent);
        }
    }
}
