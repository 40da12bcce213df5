/*
 * Loads the doctor list for MyDoctorListFragment in the background and picks the server call from
 * the fragment's mType. Both branches fetch the whole list in one call that takes no page
 * arguments. Each branch sets the list view's total page count to 1 before returning the result.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class DoctorListLoadTask extends AsyncListLoader {

	final MyDoctorListFragment fragment;

	DoctorListLoadTask(MyDoctorListFragment fragment, Context context, List data) {
		super(context, data);
		this.fragment = fragment;
	}

	@Override
	public Object loadData() throws OperationFailedException, JSONException {
		return this.loadDoctors();
	}

	public List<DoctorBriefEntity> loadDoctors() throws OperationFailedException, JSONException {
		List<DoctorBriefEntity> doctorList;

		// DOC_TYPE_FAV loads favorite doctors. Every other value, including unexpected ones, falls
		// back to the doctors of the user's appointments.
		switch (this.fragment.mType) {
		case MyDoctorListFragment.DOC_TYPE_FAV:
			doctorList = this.loadFavoriteDoctors();
			break;
		default:
			doctorList = this.loadBriefDoctors();
			break;
		}

		return doctorList;
	}

	private List<DoctorBriefEntity> loadBriefDoctors() throws OperationFailedException,
			JSONException {
		List<DoctorBriefEntity> doctors = this.fragment.mStub.getAppointmentDoctors();

		// Every load resets the page total to 1, which matches the single unpaged call above.
		this.fragment.listView.setTotalPageNumber(1);

		return doctors;
	}

	private List<DoctorBriefEntity> loadFavoriteDoctors() throws OperationFailedException,
			JSONException {
		// Identical to loadBriefDoctors except for the server call used.
		List<DoctorBriefEntity> doctors = this.fragment.mStub.getFavoriteDoctors();

		this.fragment.listView.setTotalPageNumber(1);

		return doctors;
	}
}
