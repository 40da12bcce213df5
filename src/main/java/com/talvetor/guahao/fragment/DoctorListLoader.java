/*
 * Pages through the user's favourite doctors ten at a time, keeping the paging cursor in the
 * fragment. pageNo is the next page to request, and pageCount is the total the server last
 * reported.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.AttentionDoctorEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.waittingDiagnose.DataLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class DoctorListLoader extends DataLoader {
    final AttentionDoctorFragment fragment;

    DoctorListLoader(AttentionDoctorFragment fragment, Context context, List data) {
        super(context, data);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return loadPage();
    }

    public List<AttentionDoctorEntity> loadPage() throws OperationFailedException, JSONException {
        List<AttentionDoctorEntity> list;

        // Once pageNo is one past a known nonzero total, an empty list is returned without a
        // request; for example, pageNo 4 after 3 pages. While pageCount is still 0, the server is
        // always asked.
        if (fragment.pageNo == fragment.pageCount + 1 && fragment.pageCount != 0) {
            list = new ArrayList<AttentionDoctorEntity>();
        } else {
            fragment.entity = fragment.mStub.getFavoriteDoctorPage(fragment.pageNo, 10);
            // pageNo only advances after the call returns, so a failed request retries the same
            // page.
            fragment.pageNo++;
            fragment.pageCount = fragment.entity.getPageTotal();
            fragment.getListView().setTotalPageNumber(fragment.entity.getPageTotal());
            list = fragment.entity.getDoctorList();

        }

        return list;
    }

}
