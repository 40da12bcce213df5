/*
 * Loads one page of a consult's message history for the detail fragment, reading and updating the
 * paging state kept on that fragment. Each fetch advances the fragment's page number and refreshes
 * its page count, doctor photo, the adapter's photo and the list view's total page number before
 * returning that page's messages.
 */
package com.talvetor.guahao.consult.expert;

import android.content.Context;

import com.talvetor.guahao.server.entity.OtherConsultHistory;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class ConsultHistoryLoader extends AsyncListLoader {

    final ExpertConsultDetailFragment fragment;

    ConsultHistoryLoader(ExpertConsultDetailFragment expertconsultdetailfragment, Context context, List list) {
        super(context, list);
        fragment = expertconsultdetailfragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return fetchHistoryPage();
    }

    public List<OtherConsultHistory> fetchHistoryPage() throws OperationFailedException, JSONException {
        ArrayList<OtherConsultHistory> list;
        // Once the page after the last is reached, returns an empty list without a server call;
        // e.g. pageCount 3 with pageNo 4. A pageCount of 0 means no page has been loaded yet, so
        // the request always goes out.
        if(fragment.pageNo == fragment.pageCount + 1 && fragment.pageCount != 0) {
            list = new ArrayList<OtherConsultHistory>();
        } else {
            ConsultPageInfo consultpageinfo = fragment.mStub.getExpertConsult(fragment.consultId, -1L, fragment.pageNo, fragment.pageSize);
            fragment.pageNo = fragment.pageNo + 1;
            fragment.doctorPhoto = consultpageinfo.getTitle();
            fragment.pageCount = consultpageinfo.getTotalPages();
            ((ConsultHistoryAdapter) fragment.getListAdapter()).setDoctorPhoto(fragment.doctorPhoto);
            fragment.getListView().setTotalPageNumber(consultpageinfo.getTotalPages());
            list = consultpageinfo.getMessages();
        }
        return list;
    }
}
