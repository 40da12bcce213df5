/*
 * Holds one after-consultation row's child views, so AfterConsultAdapter.getView looks them up
 * once per inflated row rather than on every bind.
 */
package com.talvetor.guahao.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AfterConsultViewHolder {
  final AfterConsultAdapter adapter;
  TextView title, msgTime, statusMsg, hospital, action;
  TextView dept, doctor, date;
  ImageView icon;
  LinearLayout parent;
  ImageView line;

  AfterConsultViewHolder(AfterConsultAdapter adapter) {
    this.adapter = adapter;
  }
}
