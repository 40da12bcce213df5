/*
 * Loads the next page of a doctor's comments, ten per page, for DoctorExperienceShareFragment's
 * paged list. It updates the list's page and record totals from each response.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;

import com.talvetor.guahao.server.entity.CommentEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class ExperienceShareTask extends AsyncListLoader {
    final DoctorExperienceShareFragment fragment;

    ExperienceShareTask(DoctorExperienceShareFragment fragment, Context context, List items) {
        super(context, items);
        this.fragment = fragment;
    }

    @Override
    public List<CommentEntity> loadData() throws OperationFailedException,
            ParseException, JSONException {
        return loadExperienceShares();
    }

    public List<CommentEntity> loadExperienceShares()
            throws OperationFailedException, ParseException, JSONException {
        // A fixed list of 0, 1 and 4 is sent with every request as the last argument of
        // getDoctorComments.
        List<Integer> list = new ArrayList<Integer>();
        list.add(0);
        list.add(1);
        list.add(4);

        // Requests page current + 1, so a list at page 2 asks for page 3.
        PagedResult<CommentEntity> experienceShares = fragment.mStub.getDoctorComments(fragment.entity.getDoctorId(), 10,
                fragment.getListView().getCurrentPage() + 1, list);
        // Both totals come from the same response and are set before its items are returned.
        fragment.listView.setTotalPageNumber(experienceShares.getPageCount());
        fragment.listView.setRecordCount(experienceShares.getRecordCount());

        return experienceShares.getItems();
    }
}
