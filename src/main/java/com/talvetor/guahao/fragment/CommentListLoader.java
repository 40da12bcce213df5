/*
 * Background loader for a doctor's comments, eight per page. When the fragment has a disease id,
 * it asks the server stub for that doctor's comments on that disease; otherwise it asks for all of
 * the doctor's comments. Either way it requests the page after the list view's current one. It
 * stores the total page and record counts on the list view before returning the page's entries.
 */
package com.talvetor.guahao.fragment;

import android.content.Context;

import com.talvetor.guahao.server.entity.CommentEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AsyncListLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class CommentListLoader extends AsyncListLoader {
    final CommentListFragment fragment;

    CommentListLoader(CommentListFragment fragment, Context context, List data) {
        super(context, data);
        this.fragment = fragment;
    }

    @Override
    public Object loadData() throws OperationFailedException, ParseException, JSONException {
        return loadComments();
    }

    public List<CommentEntity> loadComments() throws OperationFailedException,
            ParseException, JSONException {

        PagedResult<CommentEntity> pager = null;

        if (fragment.diseaseId != null) {

            // Both branches send the same comment-type filter of 0, 1 and 4; only the server call
            // differs.
            List<Integer> commentTyoe = new ArrayList<Integer>();
            commentTyoe.add(0);
            commentTyoe.add(1);
            commentTyoe.add(4);
            pager = fragment.mStub.getDoctorCommentsByDisease(fragment.doctId, fragment.diseaseId, 8,
                    fragment.getListView().getCurrentPage() + 1, commentTyoe);

        } else {

            List<Integer> commentTyoe = new ArrayList<Integer>();
            commentTyoe.add(0);
            commentTyoe.add(1);
            commentTyoe.add(4);

            pager = fragment.mStub.getDoctorComments(fragment.doctId, 8, fragment.getListView()
                    .getCurrentPage() + 1, commentTyoe);
        }

        // The totals are refreshed on every load so the list view can tell whether another page
        // exists. pager is set by both branches before this point.
        fragment.listView.setTotalPageNumber(pager.getTotalPageCount());
        fragment.listView.setRecordCount(pager.getRecordCount());
        List<CommentEntity> list = pager.getResultList();

        return list;
    }

}
