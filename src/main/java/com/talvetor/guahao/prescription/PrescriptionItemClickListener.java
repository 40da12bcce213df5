/*
 * Handles a tap on a recipe row inside one prescription's nested list. It opens
 * PrescriptionDetailActivity with that prescription, the tapped recipe, the patient id and the
 * adapter's hospital id as extras.
 */
package com.talvetor.guahao.prescription;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PrescriptionItemClickListener implements AdapterView.OnItemClickListener {
  final PrescriptionListAdapter adapter;
  
  final int position;
  
  PrescriptionItemClickListener(PrescriptionListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position ;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
    Intent intent = new Intent(adapter.context,PrescriptionDetailActivity.class);
    intent.putExtra("prescriptionEntity", adapter.prescriptions.get(position));
    // position picks the prescription fixed when the row was built; position2 is the tapped recipe
    // within that prescription's items.
    intent.putExtra("recipe", adapter.prescriptions.get(position).getItems().get(position2));
    intent.putExtra("patientId",adapter.prescriptions.get(position).getPatientId());
    intent.putExtra("hospId",adapter.hospitalId);
    adapter.context.startActivity(intent);
  }
}
