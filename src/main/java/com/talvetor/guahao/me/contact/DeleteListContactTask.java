/*
 * Deletes the contact at the fragment's last long-pressed position on a background thread, then
 * shows a success toast and refreshes the list.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.guahao.util.ToastUtils;

import org.json.JSONException;

class DeleteListContactTask extends ProgressAsyncTask<String> {
    final BaseContactListFragment fragment;

    public DeleteListContactTask(BaseContactListFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public String call() throws OperationFailedException, JSONException {
        // The index comes from mCurrentLongClickPosition, which ContactLongClickListener sets
        // before the dialog opens, and it is read only when the task runs.
        ContactEntity contact = fragment.items.get(fragment.mCurrentLongClickPosition);
        fragment.mStub.deleteContact(contact.getContactId());
        // The result string carries nothing: null is returned, and onSuccess uses it only to call
        // the base method.
        return null;
    }

    @Override
    protected void onSuccess(String b) throws PackageManager.NameNotFoundException {
        super.onSuccess(b);
        ToastUtils.showToast(getActivity(), "删除就诊人成功");
        // 从服务器删除，更新列表
        fragment.refresh();
    }
}
