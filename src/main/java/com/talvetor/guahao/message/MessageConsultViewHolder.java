/*
 * Holds one consult row's child views, including the numText label, so MessageConsultAdapter looks
 * them up once per inflated row.
 */
package com.talvetor.guahao.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MessageConsultViewHolder {
  final MessageConsultAdapter adapter;
  TextView title, msgTime, statusMsg, hospital, action, dept, doctor, date, numText;
  ImageView icon;
  LinearLayout parent;

  MessageConsultViewHolder(MessageConsultAdapter adapter) {
    this.adapter = adapter;
  }
}
