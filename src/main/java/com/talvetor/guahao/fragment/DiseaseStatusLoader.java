/*
 * Background loader for a page of 20 disease-status records, keyed by the fragment's dossier and
 * patient ids, that also drives the page count and footer.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.DiseaseStatusEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class DiseaseStatusLoader extends AsyncListLoader {
    final DiseaseStatusListFragment fragment;

    DiseaseStatusLoader(DiseaseStatusListFragment fragment, Context context, List data) {
        super(context, data);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return loadStatuses();
    }

    public List<DiseaseStatusEntity> loadStatuses() throws OperationFailedException, JSONException {

        List<DiseaseStatusEntity> list = fragment.mStub.getDiseaseStatuses(fragment.dossierId,
                fragment.patientId, fragment.listView.getCurrentPage() + 1, 20);

        if (list != null && list.size() > 0 && list.get(0) != null) {
            DiseaseStatusEntity e = list.get(0);
            // The first entry's status code serves as the total page count, and message 0 makes
            // the fragment's handler add the footer. A null or empty list, or a null first entry,
            // yields an empty list and leaves both untouched.
            int totalPageNumber = e.getStatusCode();
            fragment.listView.setTotalPageNumber(totalPageNumber);
            fragment.handler.sendEmptyMessage(0);
        } else
            list = new ArrayList();

        return list;
    }

}
