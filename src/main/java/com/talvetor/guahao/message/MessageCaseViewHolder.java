/*
 * Holds one case row's icon, text views, parent layout and divider, so MessageCaseAdapter looks
 * them up once per inflated row.
 */
package com.talvetor.guahao.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MessageCaseViewHolder {
  final MessageCaseAdapter adapter;
  ImageView icon;
  TextView title, msgTime, statusMsg, hospital, action, dept, doctor, date;
  LinearLayout parent;
  ImageView line;

  MessageCaseViewHolder(MessageCaseAdapter adapter) {
    this.adapter = adapter;
  }
}
