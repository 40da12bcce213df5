/*
 * Fetches one page of hospital appraisals in the background for HospitalAppraiseFragment. It reads
 * the page cursor and the hospital from the fragment, then writes back the next page number, the
 * page and record totals, and the hospital's effect and attitude scores. Once every page has been
 * read, it returns an empty list without calling the server.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;

import com.talvetor.guahao.server.entity.AppraisePage;
import com.talvetor.guahao.server.entity.HospitalAppraise;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class AppraiseListLoader extends AsyncListLoader {

    final HospitalAppraiseFragment fragment;

    AppraiseListLoader(HospitalAppraiseFragment owner, Context context,
        List<HospitalAppraise> currentItems) {
        super(context, currentItems);
        fragment = owner;
    }

    @Override
    public Object loadData() throws OperationFailedException, JSONException {
        return loadAppraises();
    }

    public List<HospitalAppraise> loadAppraises() throws OperationFailedException, JSONException {
        // Loads while pages remain, or before the first load while pageCount is still 0. For
        // example, with pageCount 3 and pageNo 4 the list is complete, so an empty list comes
        // back. Each request asks for 10 records.
        if (fragment.pageNo != fragment.pageCount + 1 || fragment.pageCount == 0) {
            List<Integer> consultDict = new ArrayList<Integer>();
            consultDict.add(0);
            consultDict.add(1);
            consultDict.add(4);
            AppraisePage mResult = fragment.mStub.getHospitalComments(fragment.pageNo, 10,
                fragment.hosp.getWebsite(), consultDict);

            // The cursor only advances after the server call returns, so a failed call retries the
            // same page next time.
            fragment.pageNo++;
            fragment.pageCount = mResult.getPageCount();
            fragment.getListView().setTotalPageNumber(mResult.getPageCount());
            fragment.recordCount = mResult.getRecordCount();
            fragment.effect = fragment.hosp.getEffectScore();
            fragment.attitde = fragment.hosp.getAttitudeScore();
            return mResult.getItems();
        } else {
            return new ArrayList<HospitalAppraise>();
        }
    }

}
