/*
 * Fetches the organ list for the activity's hospitalId in the background and builds the organ
 * pager from it. On success it installs an OrganPagerAdapter on the activity's viewPager with the
 * activity as page listener, and on the first opening asks for the sex through SexChooseActivity;
 * on failure it shows a toast with the error message and closes the activity.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import java.util.List;

import org.json.JSONException;

class OrganLoadTask extends ProgressAsyncTask {

	final OrganChooseActivity activity;

	protected OrganLoadTask(OrganChooseActivity activity, Activity impl) {
		super(impl);
		this.activity = activity;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadOrgans();
	}

	public List<OrganEntity> loadOrgans() throws OperationFailedException,
			JSONException {
		return activity.mStub.getOrgans(activity.hospitalId);
	}

	@Override
	protected void onSuccess(Object obj) throws PackageManager.NameNotFoundException {
		handleOrgans((List<OrganEntity>) obj);
	}

	protected void handleOrgans(List<OrganEntity> organs)
			throws PackageManager.NameNotFoundException {
		super.onSuccess(organs);
		OrganPagerAdapter organPagerAdapter = new OrganPagerAdapter(
				activity.getSupportFragmentManager(), organs, activity.hospitalId);
		activity.viewPager.setAdapter(organPagerAdapter);
		activity.viewPager.setOnPageChangeListener(activity);
		//第一次进到这个页面显示男女选择框
		if(activity.prefs.getBoolean("organ_first_open", true)){
			activity.prefs.edit().putBoolean("organ_first_open", false).commit();
			activity.startActivityForResult(new Intent(activity, SexChooseActivity.class), 1);
		}
		
	}

	@Override
	protected void onException(Exception ex) {
		super.onException(ex);
		ToastUtils.showToast(activity, ErrorMessages.getErrorMessage(ex));

		activity.finish();
	}
}
