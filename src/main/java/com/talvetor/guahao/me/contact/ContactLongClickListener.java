/*
 * Long-press handler for the contact list that records the pressed position in the fragment and
 * then shows the fragment's shared dialog.
 */
package com.talvetor.guahao.me.contact;

import android.view.View;
import android.widget.AdapterView;

class ContactLongClickListener implements AdapterView.OnItemLongClickListener {
    final BaseContactListFragment fragment;

    ContactLongClickListener(BaseContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position is stored before the dialog opens because DeleteListContactTask reads
        // mCurrentLongClickPosition to pick the contact it deletes.
        fragment.mCurrentLongClickPosition = position;
        fragment.mDialog.show();
        return true;
    }
}
