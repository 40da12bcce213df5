/*
 * Confirm button of the remove-favourite dialog. It closes the dialog, then starts UnfavoriteTask
 * for the item at the position that FavDoctLongClickListener stored, passing that item's
 * getDoctorName() value.
 */
package com.talvetor.guahao.fragment;

import android.content.DialogInterface;

class FavDoctDeleteListener implements DialogInterface.OnClickListener {
    final FavDoctListFragment fragment;

    FavDoctDeleteListener(FavDoctListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.mDialog.dismiss();

        new UnfavoriteTask(fragment, fragment.getActivity(), fragment.items.get(
                fragment.mCurrentLongClickPosition).getDoctorName()).execute();

    }
}
