/*
 * Paged list loader for the history fragment. loadData delegates to fetchPage, which asks the
 * fragment's stub for the page after the list view's current one, stores the response on the
 * fragment and returns its entries.
 */
package com.talvetor.guahao.consult.before;

import android.content.Context;

import com.talvetor.guahao.util.AsyncListLoader;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

class ConsultHistoryLoader extends AsyncListLoader {
    final MyConsultHistoryFragment fragment;

    ConsultHistoryLoader(MyConsultHistoryFragment fragment, Context context,
            List prevData) {
        super(context, prevData);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return fetchPage();
    }

    public List<BeforeConsultHistoryEntity> fetchPage()
            throws OperationFailedException, JSONException {
        // loads the next page, 20 entries per page
        fragment.beforeConsultListEntity = fragment.mStub.getBeforeConsultHistoryPage(
                fragment.listView.getCurrentPage()+1, 20, fragment.type);
        // For example, with current page 2 the request is for page 3 with 20 entries. The
        // response's total page count is pushed to the list view before its list is returned.
        fragment.getListView().setTotalPageNumber(fragment.beforeConsultListEntity.getTotalPage());
        return fragment.beforeConsultListEntity.getList();
    }
}
