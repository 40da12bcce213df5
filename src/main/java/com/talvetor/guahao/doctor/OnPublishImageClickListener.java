/*
 * Callback for a tapped grid image that receives its entry, its position and its path.
 */
package com.talvetor.guahao.doctor;

import com.talvetor.guahao.server.entity.DoctorPublishEntity;

public interface OnPublishImageClickListener {
    void onImageItemClick(DoctorPublishEntity publishEntity, int position, String imagePath);
}
