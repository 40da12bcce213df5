/*
 * Long-press handler of the favourite list: it stores the pressed position for
 * FavDoctDeleteListener, then shows the remove dialog.
 */
package com.talvetor.guahao.fragment;

import android.view.View;
import android.widget.AdapterView;

class FavDoctLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavDoctListFragment fragment;

    FavDoctLongClickListener(FavDoctListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Remember the pressed item and ask whether to remove it
        fragment.mCurrentLongClickPosition = position;
        fragment.mDialog.show();
        // Returning true consumes the long press, so no regular item click follows it.
        return true;
    }
}
