/*
 * Shows the top-level message list. Each row has a caption, text, formatted time, a count badge
 * and an icon chosen by the message's transfer type. getView inflates a row or reuses one through
 * MessageListViewHolder, then binds the message at that position. It hands icon selection to
 * bindIcon, which for type 17 also loads a head image through the ImageLoader.
 */
package com.talvetor.guahao.message;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.util.DateUtil;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * getItem returns the message at the position, but getItemId returns 0 for every row, so rows
 * cannot be told apart by id.
 */
public class MessageListAdapter extends BaseAdapter {
  private List<BaseMessage> messages;
  private Resources resources;
  private LayoutInflater inflater;
  /**
   * Obtained once in the constructor from ImageLoader.getInstance with the given context, and used
   * only for type 17 icons.
   */
  private ImageLoader imageLoader;

  public MessageListAdapter(Context context, List<BaseMessage> messages) {
    this.messages = messages;
    this.resources = context.getResources();
    this.inflater = LayoutInflater.from(context);
    this.imageLoader = ImageLoader.getInstance(context);
  }

  @Override
  public int getCount() {
    return messages.size();
  }

  @Override
  public Object getItem(int i) {
    return messages.get(i);
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MessageListViewHolder holder = null;
    // A null convertView means a new row: the layout is inflated and its five child views are
    // cached in the holder kept in the tag.
    if (convertView == null) {
      holder = new MessageListViewHolder(this);
      convertView = inflater.inflate(R.layout.item_message_list, null);
      holder.icon = (ImageView) convertView.findViewById(R.id.message_list_icon);
      holder.caption = (TextView) convertView.findViewById(R.id.message_list_caption);
      holder.context = (TextView) convertView.findViewById(R.id.message_list_context);
      holder.time = (TextView) convertView.findViewById(R.id.message_list_time);
      holder.num = (TextView) convertView.findViewById(R.id.message_list_num);
      convertView.setTag(holder);
    } else {
      holder = (MessageListViewHolder) convertView.getTag();
    }

    BaseMessage msg = messages.get(position);
    holder.caption.setText(msg.get_caption());
    holder.context.setText(msg.getContext());
    holder.time.setText(DateUtil.formatTime(msg.getDate()));
    // The badge shows only for a positive count; for example 3 shows "3", while 0 hides it. The
    // else branch is needed because a recycled row may still show a badge.
    if (msg.get_num() > 0) {
      holder.num.setVisibility(View.VISIBLE);
      // Adding the empty string turns the int into text, because setText(int) would treat the
      // number as a resource id.
      holder.num.setText("" + msg.get_num());
    } else {
      holder.num.setVisibility(View.GONE);
    }
    bindIcon(holder.icon, msg);
    return convertView;
  }

  // picks the list icon by the message's transfer type
  private void bindIcon(ImageView icon, BaseMessage msg) {
    // Types 3, 4, 13 and 6 each get their own icon. Types 5, 7 and 12 share the consult icon, and
    // 15, 16, 18 and 20 share the video icon. The default label sits in the middle, but Java still
    // takes it only when no case matches, so 17 and 19 keep their own branches.
    switch (msg.getTransferType()) {
      case 3:
        icon.setImageResource(R.drawable.icon_message_appointment);
        break;
      case 4:
        icon.setImageResource(R.drawable.icon_message_case);
        break;
      case 13:
        icon.setImageResource(R.drawable.icon_message_before_consult);
        break;
      case 6:
        icon.setImageResource(R.drawable.icon_message_doctor_apply);
        break;
      case 5:
      case 7:
      case 12:
        icon.setImageResource(R.drawable.icon_message_consult);
        break;
      default:
        icon.setImageResource(R.drawable.icon_message_common);
        break;
      case 15:
      case 16:
      case 18:
      case 20:
        icon.setImageResource(R.drawable.icon_message_video_consult);
        break;
      case 17:
        // The placeholder photo is set before displayImage is called, so the row does not keep its
        // earlier icon. Without a URL, the placeholder stays.
        String headImageUrl = msg.getHeadImageUrl();
        icon.setImageResource(R.drawable.doctor_photo);
        if (headImageUrl != null) {
          imageLoader.displayImage(ElargeUrlUtils.elargeUrlCopy(headImageUrl), icon);
        } else {
          icon.setImageResource(R.drawable.doctor_photo);
        }
        break;
      case 19:
        icon.setImageResource(R.drawable.message_weiyi_icon);
        break;
    }
  }



}
