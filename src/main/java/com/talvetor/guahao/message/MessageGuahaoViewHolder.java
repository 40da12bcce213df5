/*
 * Holds one guahao row's child views, including a second tagIcon image, so MessageGuahaoAdapter
 * looks them up once per inflated row.
 */
package com.talvetor.guahao.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MessageGuahaoViewHolder {
  final MessageGuahaoAdapter adapter;
  TextView title, msgTime, statusMsg, hospital, action, dept, doctor, date;
  ImageView icon, tagIcon;
  LinearLayout parent;

  MessageGuahaoViewHolder(MessageGuahaoAdapter adapter) {
    this.adapter = adapter;
  }
}
