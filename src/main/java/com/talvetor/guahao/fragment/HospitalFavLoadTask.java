/*
 * Fetches the favourite hospitals in the background through DataLoader. The result is assigned to
 * the fragment's list field and that same reference is returned. The fragment's field is therefore
 * replaced on every load, before the loader handles the result.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.waittingDiagnose.DataLoader;

import java.util.List;

import org.json.JSONException;

class HospitalFavLoadTask extends DataLoader {

	final MyHospitalFavFragment fragment;

	HospitalFavLoadTask(MyHospitalFavFragment fragment, Context context, List data) {
		super(context, data);
		this.fragment = fragment;
	}

	@Override
	public Object loadData() throws OperationFailedException, JSONException {
		return loadFavorites();
	}

	public List<HospitalEntity> loadFavorites() throws OperationFailedException, JSONException {
		this.fragment.list = this.fragment.mStub.getFavoriteHospitals();
		return this.fragment.list;
	}
}
