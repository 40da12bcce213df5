/*
 * Maps the tapped popup row to a diagnosis status. Row 0 shows 已确诊 with code "1", and row 1 shows
 * 未确诊 with code "2". Any other row leaves both unchanged, and the popup is dismissed in every
 * case.
 */
package com.talvetor.guahao;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.view.PopupListWindow;

class DiagnosisStatusClickListener implements AdapterView.OnItemClickListener {

    final DiseaseSituationDetailActivity activity;
    final PopupListWindow adapter;

    DiagnosisStatusClickListener(DiseaseSituationDetailActivity activity, PopupListWindow adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {
            case 0:
                activity.statusView.setText("已确诊");
                activity.statusCode = "1";
                break;
            case 1:
                activity.statusView.setText("未确诊");
                activity.statusCode = "2";
                break;
        }
        adapter.dismiss();
    }
}
