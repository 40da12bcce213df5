/*
 * Turns a tap on a row into a save: type 1 runs SaveReportTask and type 2 runs SaveRecipeTask,
 * each with that row's getPrognosis value.
 */
package com.talvetor.guahao.reports;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.server.entity.DiseaseSituationEntity;

class ChoseMedicalItemClickListener implements AdapterView.OnItemClickListener {
    final ChoseMedical activity;

    ChoseMedicalItemClickListener(ChoseMedical medical) {
        this.activity = medical;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes diseaseList directly, so this relies on the adapter showing that
        // same list in the same order.
        if (activity.diseaseList != null && activity.type == 1) {
            //保存报告
            new SaveReportTask(activity, activity, activity.diseaseList.getList().get(position).getPrognosis()).execute();
        }

        if (activity.diseaseList != null && activity.type == 2) {
            //保存处方
            new SaveRecipeTask(activity, activity, activity.diseaseList.getList().get(position).getPrognosis()).execute();
        }
    }
}
