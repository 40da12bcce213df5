/*
 * Handles the confirm button of a delete dialog held by BaseContactListFragment: it dismisses the
 * fragment's mDialog, then starts DeleteListContactTask with the fragment and its activity.
 */
package com.talvetor.guahao.me.contact;

import android.content.DialogInterface;

class DeleteContactClickListener implements DialogInterface.OnClickListener {
    final BaseContactListFragment fragment;

    DeleteContactClickListener(BaseContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface s, int which) {
        fragment.mDialog.dismiss();
        new DeleteListContactTask(fragment, fragment.getActivity()).execute();
    }
}
