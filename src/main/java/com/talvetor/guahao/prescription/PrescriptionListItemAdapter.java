package com.talvetor.guahao.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * The recipes of one patient inside a PrescriptionListAdapter row: each shows its fee date and the
 * prescribing expert.
 */
class PrescriptionListItemAdapter extends BaseAdapter {

  private final List<PrescriptionListEntity> recipes;

  private final Context context;

  PrescriptionListItemAdapter(List<PrescriptionListEntity> recipes, Context context) {
    this.recipes = recipes;
    this.context = context;
  }

  @Override
  public int getCount() {
    return recipes.size();
  }

  @Override
  public Object getItem(int position) {
    return recipes.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.gh_fragment_casehistory_item, null);
    }
    TextView dateView = (TextView) convertView.findViewById(R.id.casehistory_date);
    TextView expertView = (TextView) convertView.findViewById(R.id.casehistory_patientNname);
    dateView.setText(recipes.get(position).getFeeDate());
    expertView.setText(recipes.get(position).getExpertName());
    return convertView;
  }
}
