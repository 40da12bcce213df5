/*
 * Loads one page of comments on the fragment's doctor, ten per page, through the fragment's mStub.
 * It requests the list view's current page plus one, so each load fetches the next page. Before
 * returning the rows, it writes the server's page count and record count into the fragment's list
 * view so paging knows when to stop.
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

/**
 * 医生推荐加载器
 */
class DoctorShareLoader extends AsyncListLoader {

    final DoctorShareFragment fragment;

    DoctorShareLoader(DoctorShareFragment fragment, Context context, List list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, ParseException, JSONException {
        return loadShares();
    }

    public List<CommentEntity> loadShares() throws OperationFailedException, ParseException,
            JSONException {

        // Comment types 0, 1 and 4 are requested together in a single call.
        List<Integer> types = new ArrayList<Integer>();
        types.add(Integer.valueOf(0));
        types.add(Integer.valueOf(1));
        types.add(Integer.valueOf(4));
        PagedResult<CommentEntity> result = fragment.mStub.getDoctorComments(fragment.entity.getDoctorId(), 10,
                fragment.getListView().getCurrentPage() + 1, types);
        // The totals are updated on every page, so they follow the latest server response.
        fragment.listView.setTotalPageNumber(result.getPageCount());
        fragment.listView.setRecordCount(result.getRecordCount());
        return result.getList();
    }

}
