/*
 * Fetches one page of comments for the doctor screen and appends it to the list shown there.
 * loadComments reads the page number from activity.pageIndex and writes the server's page count
 * back to activity.pageCount. showDoctorList then uses both values to decide whether footer paging
 * stays enabled. It extends the adapter's own item list in place and notifies the adapter, so
 * earlier pages stay on screen.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.View;

import com.talvetor.guahao.server.entity.CommentEntity;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 获取医生对应的评论列表
 *
 */
class DoctorListTask extends ProgressAsyncTask {
    final DoctorVideoApplyActivity activity;
    private String doctorUserId;
    private String keyword;
    private String startTime;
    private String endTime;

	@Override
	public Object call() throws OperationFailedException, ParseException,
			JSONException {
        return loadComments();
    }

	@Override
	protected void onSuccess(Object arg0) throws NameNotFoundException {
        showDoctorList((List<CommentEntity>)arg0);
    }

	protected DoctorListTask(DoctorVideoApplyActivity activity,
			Activity context, String doctorUserId, String keyword, String startTime,
			String endTime) {
		super(context);
		this.activity = activity;
		this.doctorUserId = doctorUserId;
		this.keyword = keyword;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public List<CommentEntity> loadComments() throws OperationFailedException, ParseException, JSONException{
		// The request filter is a one-element list holding 6, and each page asks for 20 items.
		List<Integer> intList = new ArrayList<Integer>();
		intList.add(6);
		PagedResult<CommentEntity> pr = activity.mStub.getDoctorComments(keyword, 20 , activity.pageIndex,
				intList);
		activity.pageCount = pr.getPageCount();
		return pr.getList();
	}

	protected void showDoctorList(List<CommentEntity> list) throws NameNotFoundException {
		super.onSuccess(list);

		activity.refreshView.onFooterRefreshComplete();

		// 当前页已到总页数时不再加载更多
		if(activity.pageIndex >= activity.pageCount){
			activity.refreshView.setOnFooterRefreshListener(null);
		}

		// 加载之后将专家评价显示并加入评价列表中
		if(list != null && list.size() > 0){
			activity.evaluationLayout.setVisibility(View.VISIBLE);

			List<CommentEntity> listTemp = activity.listAdapter.getItems();

			// The old item count is the position the first new item will take, so later pages jump
			// to the start of the appended block; 20 existing items select position 20.
			if(activity.pageIndex > 1){
				activity.listView.setSelection(listTemp.size());
			}

			listTemp.addAll(list);
			activity.listAdapter.notifyDataSetChanged();

		}
	}

    @Override
    protected void onException(Exception e) {
        // Ends the footer refresh on failure as well, matching what showDoctorList does on
        // success.
        activity.refreshView.onFooterRefreshComplete();
            super.onException(e);
    }
}
