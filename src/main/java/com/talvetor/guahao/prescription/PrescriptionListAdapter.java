/*
 * Adapter for the prescription list: one row per prescription, with the patient name and a nested
 * NoScrollListView of its recipes. LoadPrescriptionListTask supplies the list. Each row gets its
 * own PrescriptionListItemAdapter and a PrescriptionItemClickListener bound to the row's position;
 * that listener reads the package-private fields directly.
 */
package com.talvetor.guahao.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.PrescriptionEntity;
import com.talvetor.guahao.view.NoScrollListView;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class PrescriptionListAdapter extends BaseAdapter {

  List<PrescriptionEntity> prescriptions;

  Context context;

  /**
   * Passed on as the hospId extra when a recipe is opened.
   */
  String hospitalId;

  public PrescriptionListAdapter(Context context, String hospitalId) {
    this.context = context;
    this.hospitalId = hospitalId;
  }

  public void setPrescriptions(List<PrescriptionEntity> prescriptions) {
    this.prescriptions = prescriptions;
  }

  @Override
  public int getCount() {
    // The list is null until the first successful load, so no rows are reported then.
    return prescriptions == null ? 0 : prescriptions.size();
  }

  @Override
  public Object getItem(int position) {
    return prescriptions.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = null;
    LayoutInflater inflater = LayoutInflater.from(context);
    // A new row, inner adapter and click listener are built on every call, since convertView is
    // never reused.
    view = inflater.inflate(R.layout.queryprescriptionlistactivity_listitem,null);
    TextView patientName = (TextView) view.findViewById(R.id.name);
    patientName.setText(prescriptions.get(position).getPatientName());
    NoScrollListView recipeListView = (NoScrollListView) view.findViewById(R.id.noScrollListView);
    PrescriptionListItemAdapter prescriptionListItemAdapter = new PrescriptionListItemAdapter(
        prescriptions.get(position).getItems(),context);
    recipeListView.setAdapter(prescriptionListItemAdapter);
    recipeListView
        .setOnItemClickListener(new PrescriptionItemClickListener(this, position));
    return view;
  }
}
