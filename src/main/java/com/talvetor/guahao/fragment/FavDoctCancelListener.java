/*
 * Cancel button of the remove-favourite dialog: it only closes fragment.mDialog, leaving the list
 * and the favourites unchanged.
 */
package com.talvetor.guahao.fragment;

import android.content.DialogInterface;

class FavDoctCancelListener implements DialogInterface.OnClickListener {
    final FavDoctListFragment fragment;

    FavDoctCancelListener(FavDoctListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss the dialog
        fragment.mDialog.dismiss();
    }
}
