/*
 * Callback for a tap on one image of a publication, giving the entity, the image index and its
 * url.
 */
package com.talvetor.guahao.doctor;

import com.talvetor.guahao.server.entity.DoctorPublishEntity;

public interface OnImageItemClickListener {

	void onImageItemClick(DoctorPublishEntity entity, int index,
			String imageUrl);

}
