/*
 * Opens the ChoseMedical screen for the recipe shown in PrescriptionDetailActivity, passing the
 * patientId from that activity's intent, the recipe id and a type of 2.
 */
package com.talvetor.guahao.prescription;

import android.content.Intent;
import android.view.View;

import com.talvetor.guahao.reports.ChoseMedical;

class ChoseMedicalClickListener implements View.OnClickListener {
  final PrescriptionDetailActivity activity;
  
  ChoseMedicalClickListener(PrescriptionDetailActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.startActivity(new Intent(activity,
        ChoseMedical.class).putExtra("patientId", activity.getIntent().getStringExtra("patientId"))
      .putExtra("recipeId", activity.prescriptionList.getRecipeId()).putExtra("type", 2));    
  }
}
