/*
 * Fetches one page of follow-up consultation alerts for MessageAfterConsultActivity through its
 * push manager, using the activity's page and pageSize. The result is written back into that
 * activity's fields: rows are appended or the empty text is shown, the total is stored, and
 * loading is cleared. onException steps page back and also clears loading, so a failed or
 * successful load both leave the next request free to run.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.dao.AfterConsultAlert;
import com.talvetor.guahao.server.entity.PagedResult;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

class AfterConsultLoadTask extends ProgressAsyncTask
{
    final MessageAfterConsultActivity activity;

	@Override
	public Object call() {
		return loadAlerts();
	}

	@Override
	protected void onSuccess(Object o) throws PackageManager.NameNotFoundException {
		onAlertsLoaded((PagedResult<AfterConsultAlert>) o);
	}
    
    protected AfterConsultLoadTask(MessageAfterConsultActivity activity,Activity act1){
        super(act1);
        this.activity=activity;
    }
    
    public PagedResult<AfterConsultAlert> loadAlerts() {
        return activity.pushManager.getAfterConsultAlerts(activity.page,activity.pageSize);
    }

    protected void onAlertsLoaded(PagedResult<AfterConsultAlert> result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // New rows are appended rather than replacing the list, so earlier pages stay visible; the
        // empty text is set only when no alert has been loaded at all.
        if(result.getList()!=null&&result.getList().size()>0){
            activity.alerts.addAll(result.getList());
            activity.adapter.notifyDataSetChanged();
        }else if(result!=null&&activity.alerts.size()==0){
            activity.emptyView.setText(activity.getString(R.string.no_case_msg));
        }
        
        activity.total=result.getTotal();
        activity.loading=false;
    }
    
    @Override
    protected void onException(Exception e) {
        super.onException(e);
        // Moving page back by one makes the next load ask for the same page again instead of
        // skipping it.
        activity.page--;
        activity.loading=false;
    }
}
