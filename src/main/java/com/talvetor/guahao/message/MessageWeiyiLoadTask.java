/*
 * Loads the page of WeiYiMessage rows named by MessageWeiyiActivity.currentPage and folds the
 * result back into that activity. onPageLoaded takes the page number and total pages from the
 * server, appends the rows or shows the empty text, then clears loading. onException steps
 * currentPage back and clears loading.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.WeiYiMessage;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

class MessageWeiyiLoadTask extends ProgressAsyncTask
{
    final MessageWeiyiActivity activity;

	@Override
	public Object call() {
		return loadWeiyiMessages();
	}

	@Override
	protected void onSuccess(Object o) throws PackageManager.NameNotFoundException {
		onPageLoaded((PagedResult<WeiYiMessage>) o);
	}
    
    protected MessageWeiyiLoadTask(MessageWeiyiActivity activity, Activity act) 
    {
        super(act);
        this.activity=activity;
    }
    
    public PagedResult<WeiYiMessage> loadWeiyiMessages() {
        return activity.pushManager.getWeiYiMessages(activity.currentPage, activity.pageSize);
    }
    
    protected void onPageLoaded(PagedResult<WeiYiMessage> result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // The server's page number overrides the one requested, and totalPages sets the limit for
        // later loadNextPage calls.
        activity.currentPage=result.getPageNo();
        activity.totalPages=result.getTotalPage();
        if(result.getList()!=null&&result.getList().size()>0){
           activity.messages.addAll(result.getList());
           activity.adapter.notifyDataSetChanged();
        }else if(result!=null&&activity.messages.size()==0){
            activity.emptyText.setText(activity.getString(R.string.no_consult_msg));
        }
        activity.loading=false;
    }
    
    @Override
    protected void onException(Exception e)  
    {
        super.onException(e);
        // Undoing the increment made before the load lets the same page be requested again on the
        // next scroll.
        activity.currentPage--;
        activity.loading=false;
    }
}
