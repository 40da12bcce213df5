/*
 * Keeps the case-history fragment's selection state in step with the item the user scrolls to. It
 * records the chosen contact's patient id and index, then redraws the row of indicator dots so
 * that only the matching one shows the selected image.
 */
package com.talvetor.guahao.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talvetor.guahao.server.entity.CaseContactEntity;
import com.talvetor.plat.changzhou.R;

class CaseContactSelectListener implements AdapterView.OnItemSelectedListener {
    final CaseHistoryFragment2 fragment;

    CaseContactSelectListener(CaseHistoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions can run past count, so the modulo maps them into 0..count-1, e.g. 7
        // with count 3 gives 1. count must be nonzero.
        position = position % fragment.adapter.count;
        // patientId and selectNo live on the fragment, so later requests use whichever contact was
        // selected last.
        fragment.patientId = fragment.list.get(position).getPatientId();
        fragment.selectNo = position;
        // Each child of select_point is cast to ImageView. The child whose index equals the
        // wrapped position gets the selected drawable, so position 1 of 3 lights the second dot.
        for (int i = 0; i < fragment.select_point.getChildCount(); i++) {
            if (i == position) {
                ((ImageView) fragment.select_point.getChildAt(i))
                        .setImageResource(R.drawable.case_contact_selected);
            } else {
                ((ImageView) fragment.select_point.getChildAt(i))
                        .setImageResource(R.drawable.case_contact_unselect);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
