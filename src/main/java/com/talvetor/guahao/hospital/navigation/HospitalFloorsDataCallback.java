/*
 * Passes a loaded floor list to the owning fragment, storing it before display.
 */
package com.talvetor.guahao.hospital.navigation;

import com.talvetor.guahao.upload.EntityListCallback;
import com.talvetor.guahao.server.entity.FloorDetailEntity;

import java.util.List;

class HospitalFloorsDataCallback implements EntityListCallback {
	
	final HospitalFloorsFragment fragment;
	
	HospitalFloorsDataCallback(HospitalFloorsFragment f){
		fragment = f;
	}

	@Override
	public void onListLoaded(List<FloorDetailEntity> list) {
		// Set before showView so that row binding can read details by position.
		fragment.details =  list;
		fragment.showView(list);
	}
}
