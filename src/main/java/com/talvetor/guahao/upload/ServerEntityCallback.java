/*
 * Receives the hospital navigation from ServerEntityTask, and only when it is non-null.
 */
package com.talvetor.guahao.upload;

import com.talvetor.guahao.server.entity.HospitalNavigationEntity;

public interface ServerEntityCallback {
	void onEntityLoaded(HospitalNavigationEntity entity);
}
