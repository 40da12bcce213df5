/*
 * Binds a list of after-consultation alerts to rows of a shared message-list layout, and opens the
 * consulting list when a row's action label is tapped. getView inflates a row or reuses one,
 * caching its child views in an AfterConsultViewHolder stored in the row's tag. It then fills the
 * title, content and time, and hides the hospital, department, doctor and date fields. The adapter
 * is the click listener for every action label. Each label carries its row position as its tag, so
 * onClick can find the alert again in the same list.
 */
package com.talvetor.guahao.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.consult.ConsultingListActivity;
import com.talvetor.guahao.dao.AfterConsultAlert;
import com.talvetor.guahao.push.db.MessageQueryHelper;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class AfterConsultAdapter extends BaseAdapter implements View.OnClickListener {
  
  private Activity activity;
  /**
   * The constructor stores this list by reference, so the caller's changes show up after
   * notifyDataSetChanged; getCount returns its size.
   */
  private List<AfterConsultAlert> alerts;

  @Inject
  private ServerApi mStub;


  public AfterConsultAdapter(Activity activity, List<AfterConsultAlert> alerts) {
    this.activity = activity;
    this.alerts = alerts;
  }

  @Override
  public int getCount() {
    return alerts.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AfterConsultViewHolder holder;
    // With no recycled row, the layout is inflated and each child view is looked up once and kept
    // in the holder; a recycled row gets its holder back from the tag.
    if(convertView == null) {
      holder = new AfterConsultViewHolder(this);
      convertView = LayoutInflater.from(activity).inflate(R.layout.guohao_message_list_item,
          null);
      holder.title = (TextView) convertView.findViewById(R.id.tv_title);
      holder.msgTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
      holder.statusMsg = (TextView) convertView.findViewById(R.id.tv_status_msg);
      holder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
      holder.action = (TextView) convertView.findViewById(R.id.tv_action);
      holder.dept = (TextView) convertView.findViewById(R.id.tv_dept);
      holder.doctor = (TextView) convertView.findViewById(R.id.tv_doct);
      holder.date = (TextView) convertView.findViewById(R.id.tv_date);
      holder.icon = (ImageView) convertView.findViewById(R.id.item_guahao_message_icon);
      holder.parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
      holder.line = (ImageView) convertView.findViewById(R.id.iv_line);
      convertView.setTag(holder);
    } else {
      holder = (AfterConsultViewHolder) convertView.getTag();
    }
    // These views are set on every bind, not only on inflate, so new and recycled rows look the
    // same.
    holder.line.setVisibility(View.GONE);
    holder.parent.setBackgroundResource(R.drawable.suifang_message_item_bg);
    AfterConsultAlert alert = alerts.get(position);
    setIconBackground(holder.icon);
    holder.title.setText(alert.get_userName() + " 医生");
    holder.action.setText("去查看详情");
    // The else branch clears the text because a recycled row would otherwise still show the
    // content of the alert it last displayed.
    if(!StringUtils.isEmpty(alert.get_content())) {
      holder.statusMsg.setText(alert.get_content());
    } else {
      holder.statusMsg.setText("");
    }
    holder.hospital.setVisibility(View.GONE);
    holder.dept.setVisibility(View.GONE);
    holder.doctor.setVisibility(View.GONE);
    holder.date.setVisibility(View.GONE);
    // the position is read back in onClick
    holder.action.setTag(position);
    holder.action.setOnClickListener(this);
    // The else branch clears the time for the same reason: a reused row must not keep the previous
    // alert's time.
    if(!StringUtils.isEmpty(alert.get_date())) {
      holder.msgTime.setText(DateUtil.formatTime(alert.get_date()));
    } else {
      holder.msgTime.setText("");
    }
    return convertView;
  }

  private void setIconBackground(ImageView imageView) {
    imageView.setBackgroundResource(R.drawable.message_suifang);
  }

  @Override
  public void onClick(View v) {
    // The label text is compared with the literal set in getView, so changing one string without
    // the other stops navigation.
    String action = ((TextView) v).getText().toString();
    int position = (Integer) v.getTag();
    // The tagged position must still be inside alerts; if the list shrank after the row was bound,
    // List.get throws IndexOutOfBoundsException.
    AfterConsultAlert alert = alerts.get(position);
    if("去查看详情".equals(action)) {
      // MessageQueryHelper converts the alert before it is passed to ConsultingListActivity's
      // intent factory.
      activity.startActivity(ConsultingListActivity.createIntent(activity, MessageQueryHelper.convertAlert(alert)));
    }
    
  }

}
