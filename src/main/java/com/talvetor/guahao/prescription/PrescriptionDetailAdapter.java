/*
 * List adapter for the drug lines of one recipe; LoadPrescriptionDetailTask swaps in the loaded
 * list through setDetails and then notifies it.
 */
package com.talvetor.guahao.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionDetailAdapter extends BaseAdapter {

  /**
   * Starts as an empty list so getCount returns 0 before the first load finishes.
   */
  private List<PrescriptionDetailEntity> details = new ArrayList<PrescriptionDetailEntity>();

  private Context context;

  public PrescriptionDetailAdapter(Context context) {
    this.context = context;

  }

  public void setDetails(List<PrescriptionDetailEntity> details) {
    this.details = details;
  }

  @Override
  public int getCount() {
    return details.size();
  }

  @Override
  public Object getItem(int position) {
    return details.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int arg0, View arg1, ViewGroup arg2) {
    View view = null;
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflates a fresh row on every call instead of reusing arg1.
    view = inflater.inflate(R.layout.prescription_detail_listitem, null);
    TextView drugName = (TextView) view.findViewById(R.id.name);
    TextView drugNum = (TextView) view.findViewById(R.id.num);
    drugName.setText(details.get(arg0).getDrugName());
    // Joins quantity and unit after an x, e.g. drugNum 2 and drugUnit box give x2box.
    drugNum.setText("x"+details.get(arg0).getDrugNum()+details.get(arg0).getDrugUnit());
    return view;
  }
}
