/*
 * Loads the expert vote labels for the fragment in the list loader's loadData step.
 * fetchExpertLabels normalises the doctor user id and fetches the master vote for the fragment's
 * expert id. It then records on the fragment whether voting is allowed and returns the vote's
 * items as the list.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;

import com.talvetor.guahao.server.entity.DoctorMasterVote;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class ExpertLabelLoadTask extends AsyncListLoader {
    final DoctExpertVoteFragment fragment;

	ExpertLabelLoadTask(DoctExpertVoteFragment fragment , Context context, List list) {
		super(context, list);
        this.fragment = fragment;
	}

	@Override
	public Object loadData() throws OperationFailedException, JSONException {
        return fetchExpertLabels();
	}

	public List<ExpertLabel> fetchExpertLabels()
            throws OperationFailedException, JSONException
    {
        String userId = fragment.getDoctorUserId();
        // An empty id becomes null, so both empty and missing ids reach getMasterVote as null.
        if (userId != null && userId.length() == 0) {
            userId = null;
        }
        DoctorMasterVote vote = fragment.mStub.getMasterVote(fragment.getExpertId(), userId);
        // mAllowVote is written as a side effect before the list is returned.
        fragment.mAllowVote = vote.isVote();
        return vote.getItems();
    }
}
