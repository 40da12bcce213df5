/*
 * Loads the user's contacts through the activity's stub and applies them to MyContactActivity. It
 * stores the list, writes the header count, switches between the empty tip and the list, and hands
 * the list to the adapter before refreshing it.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.ArrayList;

import org.json.JSONException;

class LoadMyContactsTask extends ProgressAsyncTask {
	
	final MyContactActivity activity;
	
	protected LoadMyContactsTask(MyContactActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadContacts();
	}

	@Override
	protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
		showContacts((ArrayList<ContactEntity>) result);
	}
	
	public ArrayList<ContactEntity> loadContacts() throws OperationFailedException, JSONException {
		return activity.stub.getContacts();
	}

	protected void showContacts(ArrayList<ContactEntity> result) throws PackageManager.NameNotFoundException {
		// The activity's list is replaced even when the result is null.
		activity.contacts = result;
		super.onSuccess(result);
		// Example: six contacts show the full message, four show four added with two remaining,
		// and null counts as zero with six remaining.
		if(result != null && result.size() == 6) {
		    activity.headerTitle.setText("已添加6位就诊人，无法继续添加");
		}else {
		    int count = result == null ? 0 : result.size();
		    activity.headerTitle.setText("已添加"+count+"位就诊人，还能添加"+(6-count)+"位就诊人");
		}
		// A null or empty result shows the empty tip and hides the list.
		if (result != null && result.size() != 0) {
		    activity.emptyTipView.setVisibility(View.GONE);
		    activity.listView.setVisibility(View.VISIBLE);
		} else {
	        activity.emptyTipView.setVisibility(View.VISIBLE);
	        activity.listView.setVisibility(View.GONE);
		}
		// The adapter keeps this same list, so the refresh redraws from it.
		activity.adapter.setContacts(result);
		activity.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onException(Exception e) {
		super.onException(e);
	};
}
