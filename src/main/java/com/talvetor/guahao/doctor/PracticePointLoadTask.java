/*
 * Loads all of a doctor's practice points for DoctorPracticePointFragment through the fragment's
 * stub, keyed by its mDoctorUserId. The items list given to the constructor goes to
 * AsyncListLoader.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;

import com.talvetor.guahao.server.entity.DoctPracticePointEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class PracticePointLoadTask extends AsyncListLoader {
	final DoctorPracticePointFragment fragment;

    PracticePointLoadTask(DoctorPracticePointFragment fragment, Context context, List items) {
    	super(context, items);
        this.fragment = fragment;
    }
    
    @Override
    public List<DoctPracticePointEntity> loadData() throws OperationFailedException, JSONException {
    	return loadPracticePoints();
    }
    
    public List<DoctPracticePointEntity> loadPracticePoints() throws OperationFailedException, JSONException {
		// A single request with no paging. The doctor user id is read when loading runs, not at
		// construction.
		return fragment.mStub.getPracticePoints(fragment.mDoctorUserId);
	}

}
