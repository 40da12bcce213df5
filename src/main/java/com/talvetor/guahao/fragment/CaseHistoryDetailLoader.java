/*
 * Background loader for one page of disease-situation records for the fragment's id. It looks up
 * the activity's title and add bar views into fragment fields, then requests the next page of 20
 * from the server stub. Finally it updates the list view's total page count so paging knows where
 * to stop.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import org.json.JSONException;

class CaseHistoryDetailLoader extends AsyncListLoader {
    final CaseHistoryDetailListFragment2 fragment;

    CaseHistoryDetailLoader(CaseHistoryDetailListFragment2 fragment, Context context, List data) {
        super(context, data);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return loadDetails();
    }

    public List<DiseaseSituationEntity> loadDetails() throws OperationFailedException, JSONException {
        // These views are looked up from the hosting activity on every load, so that activity's
        // layout must contain both ids.
        fragment.casehistory_bar_title = (TextView) fragment.getActivity().findViewById(
                R.id.casehistory_bar_title);
        fragment.casehistory_bar_add = (TextView) fragment.getActivity().findViewById(
                R.id.casehistory_bar_add);
        // The page after the list view's current one is requested; for example, a current page of
        // 2 asks for page 3, with 20 records per page.
        PagedResult<DiseaseSituationEntity> mPagedResult = fragment.mStub.getDiseaseSituations(fragment.id,
                null, null, fragment.listView.getCurrentPage() + 1, 20);
        fragment.listView.setTotalPageNumber(mPagedResult.getTotalPageCount());

        List<DiseaseSituationEntity> list = mPagedResult.getResultList();

        return list;
    }

}
