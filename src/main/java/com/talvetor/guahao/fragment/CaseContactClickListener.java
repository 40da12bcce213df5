/*
 * Opens the detail-list screen for the contact the user taps in the case-history fragment, passing
 * that contact as an intent extra. It reads the fragment's adapter count and list directly, so
 * both must be set before the first tap.
 */
package com.talvetor.guahao.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.CaseHistoryDetailListActivity;
import com.talvetor.guahao.server.entity.ContactEntity;

class CaseContactClickListener implements AdapterView.OnItemClickListener {
    final CaseHistoryFragment2 fragment;

    CaseContactClickListener(CaseHistoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Wraps the position into 0..count-1 the same way the select listener does.
        position = position % fragment.adapter.count;
        // A null or empty list means there is nothing to open, so the tap is ignored.
        if (fragment.list == null || fragment.list.size() <= 0) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), CaseHistoryDetailListActivity.class);
        intent.putExtra("ContactEntity", (ContactEntity) fragment.list.get(position));
        fragment.startActivity(intent);
    }

}
