/*
 * Loads the next page of a doctor's publications for DoctorPublishFragment. It reads the current
 * page from the fragment's list view and asks the fragment's server stub for the following page.
 * It then writes the returned page total and record count back onto the list view and hands the
 * page's items to the base loader.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;

import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.List;

import org.json.JSONException;

class DoctorPublishLoader extends AsyncListLoader {
    final DoctorPublishFragment fragment;
    
    DoctorPublishLoader(DoctorPublishFragment fragment, Context context, List<DoctorPublishEntity> emptyList) {
        super(context, emptyList);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return fetchPublishList();
    }

    public List<DoctorPublishEntity> fetchPublishList()
            throws OperationFailedException, JSONException {
        // Pages step by one: with page 3 shown, page 4 is requested, eight items at a time.
        int nextPage = fragment.getListView().getCurrentPage() + 1;
        
        PagedResult<DoctorPublishEntity> pagedResult = fragment.mStub.getDoctorPublishes(fragment.mDoctorId,
                8, nextPage);

        fragment.listView.setTotalPageNumber(pagedResult.getTotalPageNumber());
        fragment.listView.setRecordCount(pagedResult.getRecordCount());

        return pagedResult.getItems();
    }
}
